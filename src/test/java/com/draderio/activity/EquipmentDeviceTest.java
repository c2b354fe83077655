/*
 * Robolectric tests of SBYXActivitymeng's device tabs (pumps, valves, pools, pressure, flow and
 * meters) and of the detail and history screens these open, signed in as user 1001 against
 * StandIn's web service, with EquipmentDashboardTest's helpers. system() builds the intent that
 * TestActivity sends for a system, and systemA opens it for system A on one tab. The pump tests
 * drive the control panel through control(), which waits for the icon the answer sets, and
 * reload(), which sends the pump-list broadcast and waits until the given lists' first items
 * change. The history tests read the hourly values with values() and change the day with pick().
 * The recreation test checks that each tab keeps its system and first row, and that Volley's
 * threads end.
 */
package com.draderio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.draderio.StandIn;
import com.draderio.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import static com.draderio.activity.EquipmentDashboardTest.await;
import static com.draderio.activity.EquipmentDashboardTest.cell;
import static com.draderio.activity.EquipmentDashboardTest.drawn;
import static com.draderio.activity.EquipmentDashboardTest.frames;
import static com.draderio.activity.EquipmentDashboardTest.next;
import static com.draderio.activity.EquipmentDashboardTest.open;
import static com.draderio.activity.EquipmentDashboardTest.recreate;
import static com.draderio.activity.EquipmentDashboardTest.rows;
import static com.draderio.activity.EquipmentDashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pumps, valves, pools and the readings' histories of a system, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentDeviceTest {

    @Before
    public void signIn() {
        // As in the dashboard tests, the login comes first, then frames are paused for the whole
        // test.
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
        EquipmentDashboardTest.pauseFrames();
    }

    /** SBYXActivitymeng's intent as TestActivity makes it for a system. */
    private static Intent system(String key, String title, String text) {
        // The picture path comes from the lowercased key, so "A" gives "equipment/system_a.png",
        // the path the dashboard test saw in TestActivity's intent.
        return new Intent(RuntimeEnvironment.getApplication(), SBYXActivitymeng.class)
                .putExtra("imgPath", "equipment/system_" + key.toLowerCase() + ".png").putExtra("title", title)
                .putExtra("pageCode", 0).putExtra("system", key).putExtra("deviceText", text);
    }

    /** SBYXActivitymeng as TestActivity opens it for system A, on the given tab. */
    private static SBYXActivitymeng systemA(int tab) {
        // The description is left empty; the tab's click and one frame show that tab's page, whose
        // rows still have to be awaited.
        SBYXActivitymeng a = open(SBYXActivitymeng.class, system("A", "电镀废水处理系统", ""));
        a.findViewById(tab).performClick();
        frames();
        return a;
    }

    private static void tap(AdapterView<?> rows, int i) {
        // The row view is built fresh by getView, and both position and id are i, which is what
        // the item click listener receives.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> data(Intent intent) {
        // The data extra holds a list of maps; the cast is unchecked.
        return (List<Map<String, Object>>) intent.getSerializableExtra("data");
    }

    @Test
    public void savedPasswordOpensTheSystemsPumps() throws InterruptedException {
        TestPwdActivity pwd = open(TestPwdActivity.class, new Intent());
        EditText field = pwd.findViewById(R.id.edit_test_pwd);
        field.setText("654321");
        pwd.findViewById(R.id.btn_test).performClick();
        // The wrong password starts nothing and raises a toast; the saved password opens
        // SBYXActivitymeng on page code 10.
        assertEquals("密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pwd).getNextStartedActivity());
        field.setText("123456");
        pwd.findViewById(R.id.btn_test).performClick();
        Intent intent = next(pwd, SBYXActivitymeng.class);
        assertEquals(10, intent.getIntExtra("pageCode", 0));

        SBYXActivitymeng a = Robolectric.buildActivity(SBYXActivitymeng.class, intent).setup().get();
        // The stand-in answers only between these turns, so the turn that shows the pump page taps 详情
        // before the pump list is in.
        long end = System.currentTimeMillis() + 15000;
        boolean tapped = false;
        while (!tapped && System.currentTimeMillis() < end) {
            // Both the frame and the tap run while the lock on StandIn.ws is held, so the service
            // cannot answer in the middle of that turn.
            synchronized (StandIn.ws) {
                frames();
                if (a.findViewById(R.id.btn_right) != null) {
                    assertEquals("详情", text(a, R.id.btn_right));
                    a.findViewById(R.id.btn_right).performClick();
                    tapped = true;
                }
            }
            // The sleep happens outside the lock, which gives the service a chance to answer
            // between turns.
            Thread.sleep(20);
        }
        assertTrue(tapped);
        // The tap made before the list arrived starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Row 5 shows the unused entry; rows 0 and 4 are the first and last pumps.
        AdapterView<?> pumps = rows(a, R.id.view_tpye_image);
        assertEquals("1#提升泵", cell(pumps, 0, R.id.type_name));
        assertEquals("反冲洗泵", cell(pumps, 4, R.id.type_name));
        assertEquals("暂未使用", cell(pumps, 5, R.id.type_name));
        // Tapped again once the list has loaded, the details button starts BengXiangQingActivity
        // with the first pump's data.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("1#提升泵", data(next(a, BengXiangQingActivity.class)).get(0).get("name"));
    }

    @Test
    public void pumpsOpenTheirDetailsAndSwitch() {
        SBYXActivitymeng a = systemA(R.id.sbyx_layout_beng);
        AdapterView<?> pumps = rows(a, R.id.view_tpye_image);
        // Tapping row 2 opens that pump's details; afterwards the list shows the same pump at row
        // 0, so the tapped pump moves to the top.
        tap(pumps, 2);
        BengXiangQingActivity details = open(BengXiangQingActivity.class, next(a, BengXiangQingActivity.class));
        assertEquals("加药泵", cell(details.findViewById(R.id.read_list), 0, R.id.tv_name));
        assertEquals("加药泵", cell(pumps, 0, R.id.type_name));

        // After btn_right, tapping row 2 puts that pump into the control panel instead of opening
        // details; row 2 is now the other lift pump.
        a.findViewById(R.id.btn_right).performClick();
        tap(pumps, 2);
        assertEquals("2#提升泵", text(a, R.id.type_name));
        control(a, R.id.text_open, R.drawable.yuxingbangimgae);
        control(a, R.id.text_close, R.drawable.yingzhibang_image);

        // After a start, a fresh list shows pump 1 as running; text_jiting's click must then leave
        // both pumps 1 and 0 with the stopped icon.
        control(a, R.id.text_open, R.drawable.yuxingbangimgae);
        assertEquals(R.drawable.yuxingbangimgae, pumpIcon(1));
        a.findViewById(R.id.text_jiting).performClick();
        StandIn.await(() -> pumpIcon(1) == R.drawable.yingzhibang_image);
        assertEquals(R.drawable.yingzhibang_image, pumpIcon(0));
    }

    /** The icon a newly opened pump list shows for pump i of system A. */
    private static int pumpIcon(int i) {
        // Each call opens a new screen, so the icon reflects the service's current answer and not
        // an older list.
        AdapterView<?> pumps = rows(systemA(R.id.sbyx_layout_beng), R.id.view_tpye_image);
        return drawn(((ImageView) pumps.getAdapter().getView(i, null, pumps).findViewById(R.id.image_type)).getDrawable());
    }

    /** Row to bound, as scrolling does, to the view that showed row from. */
    private static View rebound(AdapterView<?> rows, int from, int to) {
        // Passing row from's view as convertView copies how scrolling recycles a row; the callers
        // check that binding row to clears what from left behind.
        return rows.getAdapter().getView(to, rows.getAdapter().getView(from, null, rows), rows);
    }

    @Test
    public void recycledRowsOfUnavailableDevicesKeepNoReadingOrIcon() {
        // Row 3 of the pressure and meter lists shows an empty reading even when bound over row
        // 0's view.
        assertEquals("", text(rebound(rows(systemA(R.id.sbyx_layout_yali), R.id.view_tpye_image), 0, 3), R.id.text_level));
        assertEquals("", text(rebound(rows(systemA(R.id.sbyx_layout_yibiao), R.id.view_tpye_image), 0, 3), R.id.text_level));

        SBYXActivitymeng a = systemA(R.id.sbyx_layout_beng);
        tap(rows(a, R.id.view_tpye_image), 0);
        AdapterView<?> pumps = open(BengXiangQingActivity.class, next(a, BengXiangQingActivity.class)).findViewById(R.id.read_list);
        // Row 5 of the pump details, bound over row 0's view, has no state drawable at all.
        assertEquals(0, drawn(((ImageView) rebound(pumps, 0, 5).findViewById(R.id.image_state)).getDrawable()));
    }

    @Test
    public void aPumpThatNeverRanIsTheOneItsPanelShowsAndStarts() {
        SBYXActivitymeng a = open(SBYXActivitymeng.class, system("B", "零排放系统", ""));
        a.findViewById(R.id.sbyx_layout_beng).performClick();
        AdapterView<?> pumps = rows(a, R.id.view_tpye_image);
        a.findViewById(R.id.btn_right).performClick();
        // Row 2 of system B's pumps goes into the panel and is started; a newly opened screen must
        // then show that row with the running icon.
        tap(pumps, 2);
        assertEquals("备用泵", text(a, R.id.type_name));
        control(a, R.id.text_open, R.drawable.yuxingbangimgae);
        SBYXActivitymeng b = open(SBYXActivitymeng.class, system("B", "零排放系统", ""));
        b.findViewById(R.id.sbyx_layout_beng).performClick();
        AdapterView<?> again = rows(b, R.id.view_tpye_image);
        assertEquals(R.drawable.yuxingbangimgae, drawn(((ImageView) again.getAdapter().getView(2, null, again)
                .findViewById(R.id.image_type)).getDrawable()));
    }

    @Test
    public void pumpPanelWithoutAListSwitchesNothing() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // A socket bound to port 0 gets a free local port, and closing it leaves nothing listening
        // there, so pointing the proxy at that port makes every request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        SBYXActivitymeng a;
        try {
            a = systemA(R.id.sbyx_layout_beng);
            await(() -> "连接服务器失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With no pump list, none of the panel's buttons may raise a different toast; the latest
        // one is still the connection failure.
        a.findViewById(R.id.btn_right).performClick();
        a.findViewById(R.id.text_open).performClick();
        a.findViewById(R.id.text_close).performClick();
        frames();
        assertEquals("连接服务器失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    /** The broadcast that reloads a pump list; each list given shows its new rows, and its panel the first pump. */
    private static void reload(Activity a, AdapterView<?>... shown) {
        // The first items are kept by identity and compared with !=, so a reload that returns
        // equal rows as new objects still counts as changed.
        Object[] before = Arrays.stream(shown).map(list -> list.getAdapter().getItem(0)).toArray();
        a.sendBroadcast(new Intent("com.draderio.receiver.beng"));
        await(() -> IntStream.range(0, shown.length).allMatch(i -> shown[i].getAdapter().getItem(0) != before[i]));
        for (AdapterView<?> list : shown) {
            // Each list's screen must show the first pump in its panel after the reload.
            assertEquals("1#提升泵", text(list.getRootView(), R.id.type_name));
        }
    }

    /**
     * Taps a control of the pump panel and waits for the icon its answer sets. The icon is cleared
     * first: the stand-in keeps the pumps' states, so the panel may show that icon already.
     */
    private static void control(Activity a, int button, int icon) {
        a.findViewById(R.id.image_state).setBackground(null);
        a.findViewById(button).performClick();
        // The wait ends only when the state view's background was created from the expected
        // resource; it fails after StandIn.await's 15 seconds.
        await(() -> drawn(a.findViewById(R.id.image_state).getBackground()) == icon);
    }

    @Test
    public void mixerTurnsOnlyWhileRunningAndReloadsReachOnlyTheListShown() {
        ActivityController<SBYXActivitymeng> c = Robolectric.buildActivity(SBYXActivitymeng.class,
                system("A", "电镀废水处理系统", "")).setup();
        SBYXActivitymeng a = c.get();
        a.findViewById(R.id.sbyx_layout_beng).performClick();
        AdapterView<?> pumps = rows(a, R.id.view_tpye_image);
        c.pause().resume(); // back from another screen
        // The animation on image_zhuan shows whether the mixer, row 3, is turning.
        View mixer = a.findViewById(R.id.image_zhuan);
        a.findViewById(R.id.btn_right).performClick();
        tap(pumps, 3);
        control(a, R.id.text_open, R.drawable.yuxingbangimgae);
        // After the start and a reload, selecting row 3 again must turn the mixer.
        reload(a, pumps);
        tap(pumps, 3);
        assertNotNull(mixer.getAnimation());

        // stopped elsewhere, then reloaded here; then stopped here
        SBYXActivitymeng b = systemA(R.id.sbyx_layout_beng);
        AdapterView<?> other = rows(b, R.id.view_tpye_image);
        b.findViewById(R.id.btn_right).performClick();
        tap(other, 3);
        control(b, R.id.text_close, R.drawable.yingzhibang_image);
        reload(a, pumps, other);
        tap(pumps, 3);
        assertNull(mixer.getAnimation());

        // Stopping from a's own panel clears the animation directly, without a reload.
        control(a, R.id.text_open, R.drawable.yuxingbangimgae);
        reload(a, pumps, other);
        tap(pumps, 3);
        assertNotNull(mixer.getAnimation());
        control(a, R.id.text_close, R.drawable.yingzhibang_image);
        assertNull(mixer.getAnimation());

        // the valves replace the pump page, whose receiver goes with it; b's pump page reloads
        a.findViewById(R.id.sbyx_layout_fa).performClick();
        // Waiting for a's valve rows makes sure the pump page has been replaced before the
        // broadcast is sent.
        rows(a, R.id.view_tpye_image);
        reload(a, other);
    }

    @Test
    public void startingAFaultyPumpIsRefusedAndItStaysFaulty() {
        SBYXActivitymeng a = systemA(R.id.sbyx_layout_beng);
        AdapterView<?> pumps = rows(a, R.id.view_tpye_image);
        a.findViewById(R.id.btn_right).performClick();
        // Row 4 is the faulty pump; its start is refused with a toast, and both the panel and a
        // new list keep its fault icon.
        tap(pumps, 4);
        a.findViewById(R.id.text_open).performClick();
        await(() -> "设备故障，无法启动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.gybgzzt_image, drawn(a.findViewById(R.id.image_state).getBackground()));
        assertEquals(R.drawable.gybgzzt_image, drawn(((ImageView) rows(systemA(R.id.sbyx_layout_beng),
                R.id.view_tpye_image).getAdapter().getView(4, null, pumps).findViewById(R.id.image_type)).getBackground()));
    }

    @Test
    public void deviceListOfAnExpiredSessionSendsTheUserToLogIn() {
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "expired");
        // An expired token on the valve tab makes the screen finish and start LoginActivity.
        SBYXActivitymeng a = systemA(R.id.sbyx_layout_fa);
        await(a::isFinishing);
        next(a, LoginActivity.class);
    }

    @Test
    public void valvesAndPoolsOpenTheirDetails() {
        SBYXActivitymeng a = systemA(R.id.sbyx_layout_fa);
        AdapterView<?> valves = rows(a, R.id.view_tpye_image);
        assertEquals("进水阀", cell(valves, 0, R.id.type_name));
        // Tapping valve row 1 opens its details and moves that valve to row 0, so tapping row 0
        // next opens the same valve.
        tap(valves, 1);
        Intent details = next(a, FaXiangQingActivity.class);
        assertEquals("回流阀", data(details).get(0).get("dev_name"));
        assertEquals("回流阀", cell(valves, 0, R.id.type_name));
        tap(valves, 0);
        assertEquals("回流阀", data(next(a, FaXiangQingActivity.class)).get(0).get("dev_name"));
        open(FaXiangQingActivity.class, details); // re-created with the same intent, as after a rotation
        AdapterView<?> rows = open(FaXiangQingActivity.class, details).findViewById(R.id.read_list);
        // The expected date is formatted in the default time zone from the same epoch
        // milliseconds, so the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1784880000000L)), cell(rows, 0, R.id.item_date));
        assertEquals("09:30", cell(rows, 0, R.id.item_up_date));

        // On the pool tab, row 2 opens pool details whose first row carries the pool's name and
        // amount.
        SBYXActivitymeng b = systemA(R.id.sbyx_layout_shuiwei);
        tap(rows(b, R.id.view_tpye_image), 2);
        AdapterView<?> pools = open(ShuiWeiXaingQingActivity.class, next(b, ShuiWeiXaingQingActivity.class))
                .findViewById(R.id.read_list);
        assertEquals("沉淀池", cell(pools, 0, R.id.type_name));
        assertEquals("4986T", cell(pools, 0, R.id.item_yue_chuli));
    }

    /** The values a history screen lists, from 0:00 to 22:00. */
    private static List<String> values(LiShiXiangQingActivity h) {
        AdapterView<?> list = h.findViewById(R.id.read_list);
        List<String> values = new ArrayList<>();
        // Counting starts at row 1, so row 0 is left out; a full day gives twelve values, as the
        // first history check expects.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            values.add(cell(list, i, R.id.textview_clcs));
        }
        return values;
    }

    private static void pick(LiShiXiangQingActivity h, LocalDate day) {
        h.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Calling onClick with BUTTON_POSITIVE passes the picked date on as pressing the positive
        // button would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void readingsOpenTheirDeviceHistoryAndPickedDays() {
        SBYXActivitymeng a = systemA(R.id.sbyx_layout_yali);
        AdapterView<?> gauges = rows(a, R.id.view_tpye_image);
        // Row 1 is tapped first and moves to the top, so tapping row 0 next opens the same gauge,
        // YL02, with equal data.
        tap(gauges, 1);
        Intent history = next(a, LiShiXiangQingActivity.class);
        tap(gauges, 0);
        Intent again = next(a, LiShiXiangQingActivity.class);
        assertEquals("YL02", again.getStringExtra("number"));
        assertEquals(history.getSerializableExtra("data"), again.getSerializableExtra("data"));
        LiShiXiangQingActivity h = open(LiShiXiangQingActivity.class, history);
        // The current reading is 285, followed by twelve hourly values for today.
        assertEquals("285", text(h, R.id.text_value));
        assertEquals(Arrays.asList("289", "283", "281", "287", "284", "280", "292", "290", "279", "287", "286", "294"),
                values(h));
        // Picking yesterday must replace the values; the wait ends when the first reads 291, and
        // the twelfth must then read 287.
        pick(h, LocalDate.now().minusDays(1));
        await(() -> values(h).get(0).equals("291"));
        assertEquals("287", values(h).get(11));

        SBYXActivitymeng b = systemA(R.id.sbyx_layout_liuliang);
        tap(rows(b, R.id.view_tpye_image), 0);
        Intent flow = next(b, LiShiXiangQingActivity.class);
        // The current reading travels as a map in the current extra, its value a number equal to
        // 12.6.
        assertEquals(12.6, ((Map<?, ?>) flow.getSerializableExtra("current")).get("value"));
        assertEquals("12.2", values(open(LiShiXiangQingActivity.class, flow)).get(0));
    }

    @Test
    public void meterAndFlowOpenedFromTheDashboardLeadWithTheirOwnHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSBYXActivity.class)
                .putExtra("code", "3").putExtra("flag", "A").putExtra("number", "YB03");
        OtherSBYXActivity a = open(OtherSBYXActivity.class, intent);
        AdapterView<?> meters = rows(a, R.id.view_tpye_image);
        assertEquals("电导率仪", cell(meters, 0, R.id.tv_name));
        tap(meters, 0);
        LiShiXiangQingActivity h = open(LiShiXiangQingActivity.class, next(a, LiShiXiangQingActivity.class));
        assertEquals("860", text(h, R.id.text_value));
        assertEquals("830", values(h).get(0));
        // Two days back the first value reads 841; five days back every value is empty.
        pick(h, LocalDate.now().minusDays(2));
        await(() -> values(h).get(0).equals("841"));
        pick(h, LocalDate.now().minusDays(5));
        await(() -> values(h).get(0).isEmpty());
        assertTrue(values(h).stream().allMatch(String::isEmpty));

        OtherSBYXActivity b = open(OtherSBYXActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OtherSBYXActivity.class).putExtra("code", "1").putExtra("flag", "B").putExtra("number", "LB05"));
        AdapterView<?> flows = rows(b, R.id.view_tpye_image);
        assertEquals("二级进水", cell(flows, 0, R.id.tv_name));
        tap(flows, 0);
        assertEquals("1.7", values(open(LiShiXiangQingActivity.class, next(b, LiShiXiangQingActivity.class))).get(0));
        // Tapping flow row 3 moves it to the top, so row 0 then opens the same flow data.
        tap(flows, 3);
        Intent tapped = next(b, LiShiXiangQingActivity.class);
        tap(flows, 0);
        assertEquals(tapped.getSerializableExtra("data"), next(b, LiShiXiangQingActivity.class).getSerializableExtra("data"));
    }

    @Test
    public void devicePagesKeepTheirSystemWhenTheScreenIsRecreatedAndLeaveNoThreads() {
        // The thread count before the test is the level that must be reached again at the end.
        long threads = StandIn.requestThreads();
        ActivityController<SBYXActivitymeng> c = Robolectric.buildActivity(SBYXActivitymeng.class,
                system("B", "零排放系统", "反渗透两级浓缩")).setup();
        frames();
        c = recreate(c);
        // Every fragment of the recreated screen keeps the system's title and description from the
        // intent.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            assertEquals("零排放系统", text(f.getView(), R.id.text_title));
            assertEquals("反渗透两级浓缩", text(f.getView(), R.id.tv_sbyx_brief));
        }
        int[] tabs = {R.id.sbyx_layout_beng, R.id.sbyx_layout_fa, R.id.sbyx_layout_shuiwei, R.id.sbyx_layout_yali,
                R.id.sbyx_layout_liuliang, R.id.sbyx_layout_yibiao};
        // names[i] is the view id that holds the device name on tab i; the first three tabs use
        // type_name and the last three tv_name.
        int[] names = {R.id.type_name, R.id.type_name, R.id.type_name, R.id.tv_name, R.id.tv_name, R.id.tv_name};
        String[] first = {"高压泵", "浓水阀", "原水箱", "一级进水压力", "一级进水", "进水PH"};
        // For each tab: select it, wait for rows, recreate, then the first row must match
        // first[i], the device that system B lists first.
        for (int i = 0; i < tabs.length; i++) {
            c.get().findViewById(tabs[i]).performClick();
            frames();
            rows(c.get(), R.id.view_tpye_image);
            c = recreate(c);
            assertEquals(first[i], cell(rows(c.get(), R.id.view_tpye_image), 0, names[i]));
        }

        Intent meter = new Intent(RuntimeEnvironment.getApplication(), OtherSBYXActivity.class)
                .putExtra("code", "3").putExtra("flag", "B").putExtra("number", "MB03");
        // A meter screen for system B is loaded, recreated and must still list its own first
        // meter.
        ActivityController<OtherSBYXActivity> other = Robolectric.buildActivity(OtherSBYXActivity.class, meter).setup();
        rows(other.get(), R.id.view_tpye_image);
        other = recreate(other);
        assertEquals("进水ORP", cell(rows(other.get(), R.id.view_tpye_image), 0, R.id.tv_name));
        // Both screens are destroyed, and the wait passes once Volley's threads are back to their
        // count before the test or fewer.
        other.pause().stop().destroy();
        c.pause().stop().destroy();
        await(() -> StandIn.requestThreads() <= threads);
    }
}
