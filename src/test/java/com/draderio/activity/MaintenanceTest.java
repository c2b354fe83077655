/*
 * Robolectric tests of the maintenance screens against the service StandIn signs in to. They cover
 * fault reports with photos and the repair-rating tab (GZSBActivity), the maintenance calendar and
 * part tabs (SBBYActivity), alarms by day and JPush broadcasts (WarningActivity), and technical
 * document tabs (JSZCActivity). @Before signs in and keeps the token, so ask() can query the
 * service directly and confirm what a screen stored. Most steps click a tab or button and then
 * await a condition, because the data arrives on background requests. Tests that tear a screen
 * down compare StandIn.requestThreads with a count taken before the screen opened.
 */
package com.draderio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draderio.StandIn;
import com.draderio.adapter.WarnAdapter;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.widget.CentreProgressDialog;
import com.ui.calendar.DateEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance, fault reports, alarms, push and technical documents. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * The application under test; it owns the cache directory for photos and receives the push
     * broadcasts.
     */
    private Application app;
    /**
     * The signed-in user's token, read back from preferences after login; ask() sends it with
     * user_id 1001.
     */
    private String token;

    @Before
    public void signIn() {
        // StandIn.login stores the user and token for the app, so the token is read back
        // afterwards.
        app = RuntimeEnvironment.getApplication();
        StandIn.login(app, "1001", "13900000001");
        token = SharedPreferencesUtils.getUserToken(app);
    }

    /** A real picture file for the picker's answer. */
    private File photo(String name) throws Exception {
        // The nanoTime suffix gives each call its own file, so the two photos and repeated runs
        // never share a path.
        File f = new File(app.getCacheDir(), name + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40x30 bitmap written as PNG; PNG is lossless, so the quality argument has no
            // effect on the bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The stand-in's answer to a GET the app makes, asked directly. */
    private JSONObject ask(String query) throws Exception {
        // The same user_id and token the app sends, so the answer is what the signed-in user would
        // see.
        String url = "http://app.waterservice.example/index.php?" + query + "&user_id=1001&token=" + token;
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8 before fastjson parses it into a
            // JSONObject.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Native graphics, where a picked photo is really decoded into its thumbnail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faultReportWithPhotosIsStored() throws Exception {
        // Without read access granted, the grid's first cell would not lead to the photo picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(GZSBActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_images);
        // Clicking cell 0 of the empty grid is what starts the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(me.iwf.photopicker.PickRelayActivity.class.getName(), pick.getComponent().getClassName());
        File[] photos = {photo("pump"), photo("valve")};
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photos[0].getPath(), photos[1].getPath()));
        // receiveResult delivers the result to the activity as if the picker had returned both
        // paths under "SELECTED_PHOTOS".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        // Two thumbnails for the picked photos plus one further cell make 3.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // A tenth of the 40x30 picture.
            Bitmap thumbnail = (Bitmap) grid.getAdapter().getItem(i);
            assertEquals(4, thumbnail.getWidth());
            assertEquals(3, thumbnail.getHeight());
        }

        // nanoTime makes the description unique, so the report can be found among all the user's
        // reports.
        String description = "三号风机振动 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_name)).setText("东湖污水处理站");
        ((EditText) a.findViewById(R.id.et_gzms)).setText(description);
        // btn_right submits the form; the screen finishes only after the service accepts it.
        a.findViewById(R.id.btn_right).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("您已提交成功", ShadowToast.getTextOfLatestToast());

        JSONObject stored = null;
        // The loop keeps the last report whose description matches; if none matches, stored stays
        // null and the next line fails the test.
        for (Object o : ask("c=report&status=0").getJSONArray("retval")) {
            if (description.equals(((JSONObject) o).getString("description"))) {
                stored = (JSONObject) o;
            }
        }
        assertEquals("东湖污水处理站", stored.getString("company"));
        // The service records this report under category "1".
        assertEquals("1", stored.getString("category"));
        for (int i = 0; i < 2; i++) {
            String image = stored.getJSONArray("images").getString(i);
            // The uploaded file, saved by the service under the path named in "images", must hold
            // the same bytes as the picked photo.
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()),
                    Files.readAllBytes(Paths.get("stubs/webservice/data/img", image)));
        }
    }

    /** The tab loads again each time it is shown; closing the screen ends its tabs' request threads. */
    @Test
    public void repairRatingTabListsTheUsersRepairedReports() {
        // Baseline thread count before the screen opens.
        long threads = StandIn.requestThreads();
        ActivityController<GZSBActivity> screen = Robolectric.buildActivity(GZSBActivity.class).setup();
        GZSBActivity a = screen.get();
        // The check runs twice: the tab loads again each time it is shown, and it must still show
        // one row and not a doubled list.
        for (int shown = 0; shown < 2; shown++) {
            a.findViewById(R.id.sbyx_layout).performClick();
            // Idling the main looper runs the fragment switch to the other tab before the
            // repair-rating tab is clicked again.
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.szjc_layout).performClick();
            // The wait holds until the tab's fragment has a view and its list has rows.
            StandIn.await(() -> a.wxpj_fragment.getView() != null
                    && ((ListView) a.wxpj_fragment.getView().findViewById(R.id.lv_content)).getAdapter().getCount() > 0);
            ListView lv = a.wxpj_fragment.getView().findViewById(R.id.lv_content);
            assertEquals(1, lv.getAdapter().getCount());
            assertEquals("二号提升泵异响", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
        }
        // Pausing, stopping and destroying the screen ends its tabs' requests; the wait below
        // checks that the thread count drops.
        screen.pause().stop().destroy();
        StandIn.await(() -> StandIn.requestThreads() <= threads);
    }

    @Test
    public void emptyFaultReportIsRefusedAndTheFormStays() {
        // No description and no photos are filled in before the submit.
        Activity a = Robolectric.buildActivity(GZSBActivity.class).setup().get();
        a.findViewById(R.id.btn_right).performClick();
        // while the upload runs, the progress dialog covers the form, so submit can't be tapped again
        assertTrue(ShadowDialog.getLatestDialog() instanceof CentreProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refusal toast comes after the upload attempt, so it is awaited and not read at once.
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("请填写故障描述或上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The progress dialog is dismissed once the refusal is shown, and the form stays open for
        // another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A View-based twin of IntroSteps.text, for rows and fragments that are not activities.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void maintenanceCalendarShowsTodaysPastAndTappedPlans() {
        SBBYActivity a = Robolectric.buildActivity(SBBYActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        // The calendar pager gets its adapter only after the plans arrive.
        StandIn.await(() -> vp.getAdapter() != null);
        // Today's plans are joined one per line in tv_work.
        assertEquals("校准pH探头\n巡检鼓风机", text(a.findViewById(android.R.id.content), R.id.tv_work));
        Set<String> past = new HashSet<>();
        // Each child of the pager shows one past plan; a set is used because the order of the
        // children is not checked.
        for (int i = 0; i < vp.getChildCount(); i++) {
            past.add(text(vp.getChildAt(i), R.id.tv));
        }
        // Each past plan shows its date, two spaces and its task.
        assertEquals(new HashSet<>(Arrays.asList(LocalDate.now().minusDays(6) + "  更换加药泵膜片",
                LocalDate.now().minusDays(2) + "  清洗二沉池出水堰")), past);

        // A planned day of the shown month other than today is marked; tapping it shows its plan.
        GridView grid = a.findViewById(R.id.calendar_gridview);
        // A plan three days ahead is used only while it falls in the shown month; otherwise the
        // plan six days back is used. For example, on the 29th of a 31-day month, later is the 1st
        // of the next month, so laterShown is false.
        LocalDate later = LocalDate.now().plusDays(3);
        boolean laterShown = later.getMonth() == LocalDate.now().getMonth();
        LocalDate day = laterShown ? later : LocalDate.now().minusDays(6);
        // Walks the grid to the cell of this month with that day number; isSelfMonthDate skips
        // padding days from the neighbouring months, whose day numbers can repeat.
        int pos = 0;
        while (!(((DateEntity) grid.getAdapter().getItem(pos)).isSelfMonthDate
                && ((DateEntity) grid.getAdapter().getItem(pos)).day == day.getDayOfMonth())) {
            pos++;
        }
        View cell = grid.getAdapter().getView(pos, null, grid);
        // A day with a plan has the lv_biao_bg colour as its background.
        assertEquals(a.getResources().getColor(R.color.lv_biao_bg), ((ColorDrawable) cell.getBackground()).getColor());
        grid.performItemClick(cell, pos, pos);
        // Tapping the cell replaces tv_work with that day's plan, chosen by the same laterShown
        // case.
        assertEquals(laterShown ? "更换超滤膜组件" : "更换加药泵膜片",
                text(a.findViewById(android.R.id.content), R.id.tv_work));
    }

    /** The groups a part tab's fragment shows once the stand-in has answered. */
    private static LinearLayout groups(SBBYActivity a, Fragment f, int tab) {
        // Clicks the tab, then waits until the given fragment has a view whose ll_content holds at
        // least one group.
        a.findViewById(tab).performClick();
        StandIn.await(() -> f.getView() != null
                && ((LinearLayout) f.getView().findViewById(R.id.ll_content)).getChildCount() > 0);
        return f.getView().findViewById(R.id.ll_content);
    }

    @Test
    public void partTabsListTheirGroupsFiveRowsUntilShowAll() {
        SBBYActivity a = Robolectric.buildActivity(SBBYActivity.class).setup().get();
        LinearLayout instruments = groups(a, a.sec_fragment, R.id.sbyx_layout);
        assertEquals(2, instruments.getChildCount());
        View group = instruments.getChildAt(0);
        assertEquals("在线监测仪表", text(group, R.id.tv_title));
        ListView rows = group.findViewById(R.id.lv);
        // A group first shows five rows; the show-all button raises it to the full six.
        assertEquals(5, rows.getAdapter().getCount());
        group.findViewById(R.id.iv_showall).performClick();
        assertEquals(6, rows.getAdapter().getCount());
        View ph = rows.getAdapter().getView(0, null, rows);
        assertEquals("pH计", text(ph, R.id.tv_name));
        // The row shows the last update, the interval and the next due date as the service sends
        // them.
        assertEquals("2024-03-01", text(ph, R.id.update_time));
        assertEquals("90天", text(ph, R.id.update_interval));
        assertEquals("2024-05-30", text(ph, R.id.next_time));

        // Each remaining tab is paired with its own fragment; only its first group title is
        // checked.
        assertEquals("调节池", text(groups(a, a.gangti_fragment, R.id.yxcb_layout).getChildAt(0), R.id.tv_title));
        assertEquals("超滤系统", text(groups(a, a.mo_fragment, R.id.szjc_layout).getChildAt(0), R.id.tv_title));
        assertEquals("提升泵", text(groups(a, a.mif_fragment, R.id.fa_layout).getChildAt(0), R.id.tv_title));
        assertEquals("水质探头", text(groups(a, a.tt_fragment, R.id.fa_tt).getChildAt(0), R.id.tv_title));
    }

    /** Picks a day in WarningActivity's date dialog and waits for that day's answer. */
    private static void pickDay(WarningActivity a, LocalDate day) {
        // btn_date opens a DatePickerDialog, which the test reads back as the latest dialog.
        a.findViewById(R.id.btn_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog takes months from zero, so a March date passes 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // progressDialogs becomes null once the request for the picked day has ended.
        StandIn.await(() -> a.progressDialogs == null);
    }

    /** WarningActivity once today's two alarms show; the same load that onResume sent is dropped. */
    private static WarningActivity alarmsOfToday() {
        // The two alarms come from the load onResume starts when the screen opens.
        WarningActivity a = Robolectric.buildActivity(WarningActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_data);
        StandIn.await(() -> lv.getAdapter().getCount() == 2);
        // Pending requests are cancelled so a late answer to that load cannot overwrite the picked
        // days' results.
        a.mRequestQueue.cancelAll(request -> true);
        return a;
    }

    @Test
    public void alarmsOfTodayOfAPickedDayAndOfADayWithout() {
        WarningActivity a = alarmsOfToday();
        ListView lv = a.findViewById(R.id.lv_data);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals(LocalDate.now() + " 08:15:00", text(first, R.id.tv_time));
        assertEquals("1号提升泵过载", text(first, R.id.tv_remark));

        pickDay(a, LocalDate.now().minusDays(1));
        // The day before has one alarm, and the list stays visible.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("鼓风机出口压力低", text(lv.getAdapter().getView(0, null, lv), R.id.tv_remark));
        assertEquals(View.VISIBLE, lv.getVisibility());

        pickDay(a, LocalDate.now().minusDays(3));
        // On a day without alarms the list is hidden and the no-data text is shown.
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nodata).getVisibility());

        // a day the service refuses (before 1970, no Unix seconds): its message, and the screen is free again
        pickDay(a, LocalDate.of(1969, 12, 31));
        // pickDay's wait still ends after the refusal, so the progress dialog is gone and the
        // toast is the latest one.
        assertEquals("日期错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicePushReloadsTheAlarms() {
        WarningActivity a = alarmsOfToday();
        ListView lv = a.findViewById(R.id.lv_data);
        ((WarnAdapter) lv.getAdapter()).setList_data(new ArrayList<>());
        // The extras JSON with key "device" is what makes the alarms screen reload.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"device\"}"));
        StandIn.await(() -> lv.getAdapter().getCount() == 2);
    }

    /** A notification of another key, or a push broadcast without extras, opens the app's start. */
    @Test
    public void openedNotificationOpensItsScreen() {
        // With checkActivities on, starting an activity that cannot be resolved throws, so each
        // start below must name a real screen.
        shadowOf(app).checkActivities(true);
        // A received broadcast with no extras is sent first; the loop then reads the started
        // activities in order.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        String[][] keys = {{"maintenance", SBBYActivity.class.getName()},
                {"device", WarningActivity.class.getName()}, {"news", SplashActivity.class.getName()}};
        for (String[] key : keys) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"" + key[0] + "\"}"));
            // Idling the main looper runs the receiver before the started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Each key leads to its screen: maintenance to SBBYActivity, device to
            // WarningActivity, and news to SplashActivity.
            assertEquals(key[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Clicks a document tab of JSZCActivity and waits until its list is shown. */
    private static ListView tab(JSZCActivity a, int tab, int count) {
        // Clicks the tab, then waits until loading has ended and the shared list shows the
        // expected row count.
        a.findViewById(tab).performClick();
        ListView lv = a.findViewById(R.id.lv_content);
        StandIn.await(() -> a.progressDialogs == null && lv.getAdapter().getCount() == count);
        return lv;
    }

    @Test
    public void documentTabsListTheirTypeAndARowOpensItsImages() {
        JSZCActivity a = Robolectric.buildActivity(JSZCActivity.class).setup().get();
        // All tabs share lv_content, so the same ListView is read after each tab switch.
        ListView lv = tab(a, R.id.sbyx_layout, 2);
        assertEquals("A2O工艺运行手册", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
        tab(a, R.id.szjc_layout, 1);
        assertEquals("提升泵维护说明", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
        tab(a, R.id.yxcb_layout, 1);
        assertEquals("日常保养规程", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
        tab(a, R.id.fa_layout, 1);
        assertEquals("提标改造方案", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));

        // The row clicked belongs to the last tab shown, the plan documents.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent images = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagesPagerActivity.class.getName(), images.getComponent().getClassName());
        // The row's pictures are passed on as full URLs in "image_urls", in order.
        assertEquals(Arrays.asList("http://app.server.example/support/plan_1.png",
                        "http://app.server.example/support/plan_2.png"),
                Arrays.asList(images.getStringArrayExtra("image_urls")));

        Activity pager = Robolectric.buildActivity(ImagesPagerActivity.class, images).setup().get();
        // First of two pictures, so the pager title reads "1/2".
        assertEquals("1/2", text(pager.findViewById(android.R.id.content), R.id.text_title));
        ViewPager vp = pager.findViewById(R.id.vp_images);
        // The wait holds until the first page has a loaded picture.
        StandIn.await(() -> vp.getChildCount() > 0 && ((ImageView) vp.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void talkTabAfterTheConsultEntryLoadsThePlanDocuments() {
        JSZCActivity a = Robolectric.buildActivity(JSZCActivity.class).setup().get();
        // The consult entry starts a load of its own, so the test waits for it to end before
        // switching tabs.
        a.findViewById(R.id.ll_zxzx).performClick();
        StandIn.await(() -> a.progressDialogs == null);
        a.findViewById(R.id.talk_layout).performClick();
        StandIn.await(() -> a.progressDialogs == null);
        a.findViewById(R.id.fa_layout).performClick();
        ListView lv = a.findViewById(R.id.lv_content);
        // There is no wait after the plan tab's click, so its row must already be in place from
        // the loads the earlier taps started.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("提标改造方案", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
    }

    @Test
    public void expiredTokenSendsTheUserToLogIn() {
        // A token the service does not accept, stored before the screen reads it.
        SharedPreferencesUtils.saveUserToken(app, "expired");
        JSZCActivity a = Robolectric.buildActivity(JSZCActivity.class).setup().get();
        a.findViewById(R.id.sbyx_layout).performClick();
        // The redirect to log-in follows the refused request, so the started activity is awaited.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The documents screen closes itself as it sends the user to log in.
        assertTrue(a.isFinishing());
    }
}
