/*
 * Builds each of these screens through a full setup and checks that it opens. SJActivity's list is
 * checked for its row count, and BigImgActivity is given an image path, waited on until the image
 * replaces the placeholder, and tapped to close.
 */
package com.draderio.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.draderio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens that nothing in the app starts open as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void eachOpens() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(DDLLSSJActivity.class,
                PHLSSJActivity.class, ORPLSSJActivity.class, HZSYS.class, PHMianActivity.class)) {
            // Any exception during the create, start or resume lifecycle fails the test.
            assertNotNull(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView());
        }
        ListView table = Robolectric.buildActivity(SJActivity.class).setup().get().findViewById(R.id.lv_content);
        assertEquals(12 + 1, table.getAdapter().getCount());

        // StandIn is started only here, since only BigImgActivity loads anything over the network.
        StandIn.start();
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class,
                new Intent().putExtra("imgPath", "equipment/system_a.png")).setup().get();
        ImageView image = big.findViewById(R.id.iv_big_img);
        // Keeps the drawable shown before loading, so the wait below detects when the loaded image
        // replaces it.
        Object placeholder = image.getDrawable();
        StandIn.await(() -> image.getDrawable() != placeholder);
        // A tap on the image is expected to close the screen.
        image.performClick();
        assertTrue(big.isFinishing());
    }
}
