/*
 * Drives HeSysActivity under Robolectric for pump control, online monitoring with its day history,
 * and river details, after the sign-in each test does through chief(). chief() also stores a
 * member id and a river name, which the screen opened without extras uses for its pump grid; the
 * monitoring and detail tests pass member_id, river_name and heDaoTag as extras instead. A pump's
 * state is read from the resource id its icon background was created from. pumps() reopens the
 * screen so that a change can be checked after a fresh load. pick() drives the date dialog and
 * column() reads the monitoring tables.
 */
package com.draderio.activity.hedao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderio.StandIn;
import com.draderio.activity.R;
import com.draderio.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The river system HeSysActivity: pumps, online monitoring and its history, river details. */
@RunWith(RobolectricTestRunner.class)
public class RiverSystemTest {

    @Before
    public void standIn() {
        // Unlike RiverRankingTest, the sign-in is left to each test, because the tests sign in as
        // different chief types.
        StandIn.start();
    }

    /** A chief whose hub has left his first river as the current one. */
    private static void chief(String userId, String name, int type) {
        RiverChiefTest.chief(userId, name, type);
        // Member id 3101 and river 南河 are what the screen opened without extras lists pumps for,
        // as the pump names asserted below show.
        SharedPreferencesUtils.saveMemberId(RuntimeEnvironment.getApplication(), "3101");
        SharedPreferencesUtils.saveRiverName(RuntimeEnvironment.getApplication(), "南河");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static GridView pumps() {
        Activity sys = Robolectric.buildActivity(HeSysActivity.class).setup().get();
        GridView pumps = sys.findViewById(R.id.gv_he_sys_zy);
        // Counts, names and icons are read only after the grid has its adapter.
        StandIn.await(() -> pumps.getAdapter() != null);
        return pumps;
    }

    private static View pump(GridView pumps, int position) {
        // A null recycled view builds each pump view afresh from the adapter, so the icon reflects
        // the current selection and state.
        return pumps.getAdapter().getView(position, null, pumps);
    }

    private static int picture(View pump) {
        // Pump state is compared through this resource id: one drawable for a plain pump, one for
        // a selected pump and one for a pump the start command has reached.
        return shadowOf(pump.findViewById(R.id.iv_sys_zy_beng).getBackground()).getCreatedFromResId();
    }

    /** The readings of the column a table headed with the given label. */
    private static List<String> column(ViewGroup table, String label) {
        // Each child of the table is one column whose tv1 holds the label and tv2 to tv7 hold six
        // readings; a label that is not found fails the test with its name instead of returning an
        // empty list.
        for (int c = 0; c < table.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) table.getChildAt(c);
            if (text(column, R.id.tv1).equals(label)) {
                List<String> values = new ArrayList<>();
                for (int id : new int[]{R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7}) {
                    values.add(text(column, id));
                }
                return values;
            }
        }
        throw new AssertionError("no column " + label);
    }

    private static void pick(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog takes zero-based months, so a call with month 12 sets 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void townChiefStartsAndSwitchesSelectedPumpsInTheStandIn() {
        chief("1301", "13900000030", 3);
        GridView pumps = pumps();
        assertEquals(9, pumps.getAdapter().getCount());
        assertEquals("南河2号泵", text(pump(pumps, 1), R.id.tv_he_first_name));
        assertEquals(R.drawable.gybtzzt_image, picture(pump(pumps, 1)));
        // Clicking pumps 1 and 2 selects both and switches pump 1 to the selected icon.
        pumps.performItemClick(pump(pumps, 1), 1, 0);
        pumps.performItemClick(pump(pumps, 2), 2, 0);
        assertEquals(R.drawable.gybtzzt_image_sel2, picture(pump(pumps, 1)));
        pumps.getRootView().findViewById(R.id.tv_he_sys_zy_start).performClick();
        // The answer to the start command arrives later, so the test waits for pump 1's icon to
        // change rather than asserting at once.
        StandIn.await(() -> picture(pump(pumps, 1)) == R.drawable.gybyxzt_image);

        // A reopened screen loads state afresh: pumps 1 and 2 now show as started, pump 0 already
        // was, and pump 3 was not chosen and stays plain.
        GridView again = pumps();
        assertEquals(R.drawable.gybyxzt_image, picture(pump(again, 1)));
        assertEquals(R.drawable.gybyxzt_image, picture(pump(again, 2)));
        assertEquals(R.drawable.gybyxzt_image, picture(pump(again, 0)));
        assertEquals(R.drawable.gybtzzt_image, picture(pump(again, 3)));
        assertEquals("自", text(pump(again, 1), R.id.tv_dev_status));
        again.performItemClick(pump(again, 1), 1, 0);
        again.getRootView().findViewById(R.id.tv_he_sys_zy_hand).performClick();
        // The status switches from 自 to 手 after the hand command, and a further fresh screen still
        // shows 手, so the mode change was kept and not only drawn.
        StandIn.await(() -> text(pump(again, 1), R.id.tv_dev_status).equals("手"));
        assertEquals("手", text(pump(pumps(), 1), R.id.tv_dev_status));
    }

    /** Waits for a command's answer: a toast past the given count, or the pump shown unselected. */
    private static void answered(GridView pumps, int position, int toasts) {
        // The toast count is passed in so that only a toast newer than those already shown ends
        // the wait.
        StandIn.await(() -> ShadowToast.shownToastCount() > toasts
                || picture(pump(pumps, position)) == R.drawable.gybtzzt_image);
    }

    @Test
    public void aStopReachesOnlyThePumpsChosenOnScreen() {
        chief("1301", "13900000030", 3);
        GridView pumps = pumps();
        View stop = pumps.getRootView().findViewById(R.id.tv_he_sys_zy_stop);
        // The saved token is replaced so the next stop is refused with the login-expired toast;
        // calling chief() again afterwards restores a sign-in that the second stop succeeds with.
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "expired");
        pumps.performItemClick(pump(pumps, 1), 1, 0);
        stop.performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        chief("1301", "13900000030", 3);
        // Pump 1 stays selected across the refused stop, so this click stops it without choosing
        // it again.
        stop.performClick();
        // One toast has been shown already, so the wait ends on a newer toast or once pump 1 shows
        // plain.
        answered(pumps, 1, 1);
        assertEquals(R.drawable.gybtzzt_image, picture(pump(pumps, 1)));

        View all = pumps.getRootView().findViewById(R.id.tv_he_sys_zy_selall);
        all.performClick();
        all.performClick();
        pumps.performItemClick(pump(pumps, 0), 0, 0);
        stop.performClick();
        answered(pumps, 3, 1);
        // After select-all is clicked twice and pump 0 is clicked, a freshly loaded screen must
        // still show pump 0 as started once the stop is answered.
        assertEquals(R.drawable.gybyxzt_image, picture(pump(pumps(), 0)));

        Activity sys = (Activity) pumps.getContext();
        // Pump 0 is selected, then the screen goes to another tab and back; the new grid shows
        // pump 0 with its started icon rather than as selected.
        pumps.performItemClick(pump(pumps, 0), 0, 0);
        sys.findViewById(R.id.ll_sys_he).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sys.findViewById(R.id.ll_sys_zeng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView shown = sys.findViewById(R.id.gv_he_sys_zy);
        StandIn.await(() -> shown.getAdapter() != null);
        assertEquals(R.drawable.gybyxzt_image, picture(pump(shown, 0)));
        shown.performItemClick(pump(shown, 3), 3, 0);
        shown.getRootView().findViewById(R.id.tv_he_sys_zy_stop).performClick();
        answered(shown, 3, 1);
        // Stopping pump 3 from the new grid must leave pump 0 started, which a fresh screen
        // confirms.
        assertEquals(R.drawable.gybyxzt_image, picture(pump(pumps(), 0)));
    }

    @Test
    public void pumpCommandsNeedATownChiefAndAChosenPump() {
        chief("1401", "13900000040", 4);
        GridView pumps = pumps();
        pumps.performItemClick(pump(pumps, 0), 0, 0);
        pumps.getRootView().findViewById(R.id.tv_he_sys_zy_stop).performClick();
        // The type 4 chief is refused before any request, so the permission toast is checked
        // without a wait.
        assertEquals("您没有操作权限", ShadowToast.getTextOfLatestToast());

        chief("1301", "13900000030", 3);
        pumps = pumps();
        // For the type 3 chief, a stop with nothing chosen and a click on pump 8 each answer at
        // once with a toast instead of a command.
        pumps.getRootView().findViewById(R.id.tv_he_sys_zy_stop).performClick();
        assertEquals("您还没有选择泵", ShadowToast.getTextOfLatestToast());
        pumps.performItemClick(pump(pumps, 8), 8, 0);
        assertEquals("暂不可用", ShadowToast.getTextOfLatestToast());

        SharedPreferencesUtils.saveMemberId(RuntimeEnvironment.getApplication(), "");
        Activity none = Robolectric.buildActivity(HeSysActivity.class).setup().get();
        none.findViewById(R.id.tv_he_sys_zy_selall).performClick();
        // With an empty member id the screen has no pumps; after select-all it still shows the
        // no-data message.
        assertEquals("暂无数据", text(none, R.id.tv_he_sys_zy_nomsg));
    }

    @Test
    public void onlineMonitoringShowsTheLatestDayAndAPickedDay() {
        chief("1301", "13900000030", 3);
        // heDaoTag size opens the monitoring view for the river given in the extras, and the title
        // comes from river_name.
        Intent open = new Intent().putExtra("heDaoTag", "size").putExtra("member_id", "3101").putExtra("river_name", "南河");
        Activity sys = Robolectric.buildActivity(HeSysActivity.class, open).setup().get();
        ViewGroup now = sys.findViewById(R.id.ll_sys_zxjc_content);
        // Five columns mark a complete table; each column carries six readings that column() reads
        // by label.
        StandIn.await(() -> now.getChildCount() == 5);
        assertEquals("南河", text(sys, R.id.text_title));
        assertEquals(Arrays.asList("3.5", "3.4", "3.6", "3.7", "3.5", "3.6"), column(now, "CODMN高锰酸盐"));
        assertEquals(Arrays.asList("7.4", "7.3", "7.5", "7.6", "7.4", "7.3"), column(now, "DO溶解氧"));

        sys.findViewById(R.id.btn_right).performClick();
        Intent search = shadowOf(sys).getNextStartedActivity();
        Activity history = Robolectric.buildActivity(Sys_ZXJC_LSSJActivity.class, search).setup().get();
        // The history screen first asks about a day with no readings, so it opens with the no-data
        // toast.
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该日暂无监测数据", ShadowToast.getTextOfLatestToast());
        pick(history, 2026, 12, 9);
        ViewGroup day = history.findViewById(R.id.ll_sys_zxjc_lssj_content);
        StandIn.await(() -> day.getChildCount() == 5);
        assertEquals(Arrays.asList("3.7", "3.6", "3.8", "3.9", "3.8", "3.7"), column(day, "CODMN高锰酸盐"));
        // The toast count is taken before a day without data is picked, so only a new toast ends
        // the wait, and the previous day's table must then be emptied rather than kept.
        int toasts = ShadowToast.shownToastCount();
        pick(history, 2026, 12, 7);
        StandIn.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("该日暂无监测数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, day.getChildCount());
    }

    @Test
    public void riverDetailsWithTheirPicture() {
        chief("1301", "13900000030", 3);
        Intent open = new Intent().putExtra("heDaoTag", "name").putExtra("member_id", "3102").putExtra("river_name", "北溪");
        // The number of request threads is taken before the screen opens, to compare with it once
        // the screen is destroyed.
        long threads = StandIn.requestThreads();
        ActivityController<HeSysActivity> screen = Robolectric.buildActivity(HeSysActivity.class, open).setup();
        Activity sys = screen.get();
        // heDaoTag name opens the detail view of river 3102; the title turns to its name when the
        // details arrive, and the number, length and contact lines each carry their label as a
        // prefix.
        StandIn.await(() -> text(sys, R.id.text_title).equals("北溪"));
        assertEquals("河道编号 BX-0302", text(sys, R.id.tv_sys_hdxx_num));
        assertEquals("河道长度 6.8km", text(sys, R.id.tv_sys_hdxx_length));
        assertEquals("河道警长 赵志强", text(sys, R.id.tv_sys_hdxx_contact_police));
        ImageView picture = sys.findViewById(R.id.iv_sys_hdxx);
        // The picture starts as the empty_photo placeholder, so waiting for another resource id
        // waits for the river's own picture.
        StandIn.await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);
        screen.pause().stop().destroy();
        // Destroying the screen must let the thread count fall back to where it was, so no request
        // outlives the screen.
        StandIn.await(() -> StandIn.requestThreads() <= threads);
    }

    @Test
    public void riverOfAnotherChiefIsRefused() {
        chief("1301", "13900000030", 3);
        // Member id 3103 is not one of this chief's rivers and no river_name is passed; the screen
        // answers with the no-such-river toast.
        Intent open = new Intent().putExtra("heDaoTag", "name").putExtra("member_id", "3103");
        Robolectric.buildActivity(HeSysActivity.class, open).setup();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("没有该河道", ShadowToast.getTextOfLatestToast());
    }
}
