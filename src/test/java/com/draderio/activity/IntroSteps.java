package com.draderio.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draderio.StandIn;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the introduction and partner tests share: follow a screen to the next, read and click views. */
final class IntroSteps {

    private IntroSteps() {
    }

    /** Awaits the activity that from starts, checks it is a screen, and opens it with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Awaits the list's rows from the stand-in, then returns their count. */
    static int rows(Activity a, int listId) {
        StandIn.await(() -> {
            AdapterView<?> list = a.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return ((AdapterView<?>) a.findViewById(listId)).getAdapter().getCount();
    }

    /** The text a row of the list shows in its view textId. */
    static String rowText(Activity a, int listId, int position, int textId) {
        AdapterView<?> list = a.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    static void clickRow(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
