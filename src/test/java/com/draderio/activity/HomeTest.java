/*
 * Robolectric tests of the FrameActivity home screen, opened with a "userRole" extra after each
 * test signs in through StandIn.login. The title, date and news ticker arrive from background
 * requests, so each test awaits the text before asserting on it. Clicking the ticker leads to a
 * NewsActivity list. The real-time data tile opens its screen for role 1 and shows a toast for
 * roles 2 and 3. Destroying the screen must bring StandIn.requestThreads back to the count taken
 * before it opened.
 */
package com.draderio.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draderio.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen FrameActivity as the log-in screens open it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signedIn() {
        // Runs before every test, so each home screen finds a signed-in user and token in the
        // app's preferences.
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
    }

    private static FrameActivity home(int role) {
        // setup() takes the activity through create, start and resume, so its loads have already
        // been sent when the test gets it.
        return Robolectric.buildActivity(FrameActivity.class, new Intent().putExtra("userRole", role)).setup().get();
    }

    @Test
    public void titleDateAndNoticesFromTheService() {
        FrameActivity home = home(1);
        TextView title = home.findViewById(R.id.tv_home_title);
        TextView ticker = home.findViewById(R.id.tv_news);
        // The title and ticker stay empty until the service answers, so asserting without this
        // wait would read empty text.
        StandIn.await(() -> title.getText().length() > 0 && ticker.getText().length() > 0);
        assertEquals("环保智能化—东城电镀园区污水处理站", title.getText().toString());
        // The expected date is formatted at test time with the same MM月dd日 pattern, so it is the
        // current month and day.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()),
                ((TextView) home.findViewById(R.id.tv_frame_date)).getText().toString());
        assertEquals("本周六凌晨两点至四点系统升级，期间数据暂停更新。", ticker.getText().toString());

        ticker.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not see this one.
        Intent news = shadowOf(home).getNextStartedActivity();
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        // Building NewsActivity from the captured intent opens the screen exactly as the ticker
        // asked for it; its list must hold 4 notices.
        assertEquals(4, ((ListView) list.findViewById(R.id.lv_news)).getAdapter().getCount());
    }

    @Test
    public void contractedTilesOpenTheirScreensOthersAreToldNo() {
        FrameActivity contracted = home(1);
        contracted.findViewById(R.id.tv_frame_real_time_data).performClick();
        assertEquals(SSSJ_XActivity.class.getName(),
                shadowOf(contracted).getNextStartedActivity().getComponent().getClassName());

        // Roles 2 and 3 both take the refusal path: no activity is started, and the latest toast
        // carries the refusal text.
        for (int role : new int[]{2, 3}) {
            FrameActivity other = home(role);
            other.findViewById(R.id.tv_frame_real_time_data).performClick();
            assertNull(shadowOf(other).getNextStartedActivity());
            assertEquals("您还不是签约用户！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void closingTheHomeScreenEndsItsRequestThreads() {
        // The baseline is taken before the screen exists, so any threads the screen starts show up
        // above it.
        long threads = StandIn.requestThreads();
        ActivityController<FrameActivity> home = Robolectric.buildActivity(FrameActivity.class,
                new Intent().putExtra("userRole", 1)).setup();
        TextView title = home.get().findViewById(R.id.tv_home_title);
        // Waiting for the title makes sure the request threads have really started before the
        // screen is torn down.
        StandIn.await(() -> title.getText().length() > 0);
        home.pause().stop().destroy();
        // The check is "<=" and not equality because other threads may also end while the test
        // waits.
        StandIn.await(() -> StandIn.requestThreads() <= threads);
    }
}
