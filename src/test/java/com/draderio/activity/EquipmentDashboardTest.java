/*
 * Robolectric tests of the system dashboards (TestActivity, Test_ZXHSActivity, MainActivity), the
 * equipment tab screen, and the device picture and text screens, all signed in as user 1001
 * against StandIn's web service. The choreographer is paused before each test, so no frame runs
 * until frames() moves the main looper on by 20 ms; await wraps StandIn.await so that every poll
 * also moves frames on. The static helpers open, recreate, next, pager, page, rows, cell, text and
 * drawn are imported by EquipmentDeviceTest. Tests check the values the service's answers put on
 * screen and the extras each tile puts into the intent it starts. Two tests recreate screens from
 * saved state and wait until Volley's network threads fall back to their count before the test.
 */
package com.draderio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draderio.StandIn;
import com.draderio.fragment.FragmentDBPF;
import com.draderio.fragment.FragmentLPF;
import com.draderio.fragment.FragmentZSHY;
import com.draderio.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The systems' dashboards, the device picture and text, the older home, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentDashboardTest {

    @Before
    public void signIn() {
        // The login comes before any screen is built, so screens created in the test find the user
        // and token already saved.
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
        pauseFrames();
    }

    /** The screens animate without end, so frames run only as the tests let time pass (frames()). */
    static void pauseFrames() {
        // Pausing is global to the test, so it holds for every screen the test builds after it.
        ShadowChoreographer.setPaused(true);
    }

    static void frames() {
        // Each call moves the paused main looper's clock on by 20 ms and runs whatever falls due,
        // frames included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void await(BooleanSupplier condition) {
        // StandIn.await already runs 20 ms of the looper before each check, and frames() adds 20
        // ms more, so each poll moves the clock on by 40 ms.
        StandIn.await(() -> {
            frames();
            return condition.getAsBoolean();
        });
    }

    /**
     * setup() takes the activity through create, start and resume to visible; one frame then runs
     * the work it posted.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        frames();
        return a;
    }

    /** The screen made anew from its saved state, as Android makes it after a rotation or a process restore. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> recreate(ActivityController<T> c) {
        Bundle state = new Bundle();
        // The order pause, stop, save state, destroy follows Android's, so anything the screen
        // writes into the bundle on saving is kept.
        c.pause().stop().saveInstanceState(state).destroy();
        // The new activity is built from the old one's class and intent and set up with the saved
        // bundle, so it gets a non-null saved state as it would after a rotation. The cast is
        // unchecked because getClass gives only Class<? extends Activity>.
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) c.get().getClass(), c.getIntent()).setup(state);
        frames();
        return again;
    }

    static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so repeated calls check
        // successive starts. A screen that started nothing makes the next line throw.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static ViewPager pager(Activity a, int pages) {
        ViewPager pager = a.findViewById(R.id.vPager);
        // The wait ends only when the adapter exists and holds exactly the expected number of
        // pages; for example, pager(a, 3) needs all three system pages to be set.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return pager;
    }

    static View page(ViewPager pager, int i) {
        // Turning to page i and running one frame lets the pager attach the page's fragment before
        // its view is read.
        pager.setCurrentItem(i);
        frames();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The grid or list of a screen once the stand-in's rows are in. */
    static AdapterView<?> rows(Activity a, int id) {
        // The lookups are repeated inside the condition because the view may not exist yet. The
        // wait needs at least one row, so a list that arrives empty runs into the 15-second limit.
        await(() -> a.findViewById(id) != null && ((AdapterView<?>) a.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount() > 0);
        return a.findViewById(id);
    }

    /** The text a row's view shows in the given child. */
    static String cell(AdapterView<?> rows, int i, int id) {
        // A null convertView makes the adapter build a fresh row, so the text reflects row i's
        // data and not a recycled view.
        return text(rows.getAdapter().getView(i, null, rows), id);
    }

    static String text(Activity a, int id) {
        // The search covers the whole decor view, so views inside fragments in this window are
        // found as well.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The drawable resource an image shows (the picture loaded from the stand-in has none). */
    static int drawn(Drawable d) {
        // Robolectric records the resource a drawable was made from; null gives 0, so callers can
        // compare with a resource id without a null check.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void systemDashboardShowsEachSystemAndOpensItsScreens() {
        TestActivity a = open(TestActivity.class, new Intent());
        ViewPager pager = pager(a, 3);
        assertFalse("the successful reply keeps the user here", a.isFinishing());
        // Loading the dashboard also saves the meter maximum from the answer, 600, to shared
        // preferences.
        assertEquals(600, SharedPreferencesUtils.getYiBiaoMax(a));
        View zero = page(pager, 1);
        assertEquals("零排放系统", text(zero, R.id.tv_home_title));
        assertEquals("7.400", text(zero, R.id.tv_bottom5_value1)); // its first meter is dimmed (type 99)

        View first = page(pager, 0);
        assertEquals("电镀废水处理系统", text(first, R.id.tv_home_title));
        assertEquals("进水压力", text(first, R.id.tv_top4_name1));
        assertEquals("320", text(first, R.id.tv_top4_value1));
        assertEquals("反洗压力", text(first, R.id.tv_top4_name3));
        // The third top tile starts OtherSBYXActivity with the meter's code 4, system flag A and
        // number YL03.
        first.findViewById(R.id.rl_top4_content3).performClick();
        Intent device = next(a, OtherSBYXActivity.class);
        assertEquals("4", device.getStringExtra("code"));
        assertEquals("A", device.getStringExtra("flag"));
        assertEquals("YL03", device.getStringExtra("number"));
        first.findViewById(R.id.tv_top5_value2).performClick();
        assertEquals("SC02", next(a, OtherSBYXActivity.class).getStringExtra("number"));

        // The equipment tile passes system A, page 0 and the system's picture path to
        // SBYXActivitymeng.
        a.findViewById(R.id.sbyx_layout).performClick();
        Intent sbyx = next(a, SBYXActivitymeng.class);
        assertEquals("A", sbyx.getStringExtra("system"));
        assertEquals(0, sbyx.getIntExtra("pageCode", -1));
        assertEquals("equipment/system_a.png", sbyx.getStringExtra("imgPath"));
        a.findViewById(R.id.yxcb_layout).performClick();
        assertEquals("A", next(a, YXCBNewActivity.class).getStringExtra("data"));
        // tiles[i] pairs with screens[i]; next takes each start off the queue, so every turn of
        // the loop checks only its own tile's start.
        int[] tiles = {R.id.szjc_layout, R.id.ysj_layout, R.id.ll_gzsb, R.id.ll_jszc};
        Class<?>[] screens = {ShuiZhiJianZeNewActivity.class, SBBYActivity.class, GZSBActivity.class, JSZCActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            next(a, screens[i]);
        }

        // Opening the intent the tile built checks that OtherSBYXActivity, given code 4, shows its
        // own title and lists the tapped meter first.
        OtherSBYXActivity pressure = open(OtherSBYXActivity.class, device);
        assertEquals("压力表", text(pressure, R.id.text_title));
        assertEquals("反洗压力", cell(rows(pressure, R.id.view_tpye_image), 0, R.id.tv_name));
    }

    @Test
    public void recycledSystemScreenShowsOnlyTheRecycledSystem() {
        Test_ZXHSActivity a = open(Test_ZXHSActivity.class, new Intent());
        // This screen's pager holds a single page.
        ViewPager pager = pager(a, 1);
        View only = page(pager, 0);
        assertEquals("在线节水", text(only, R.id.tv_home_title));
        assertEquals("漂洗进水", text(only, R.id.tv_yali_right_title_1));
    }

    @Test
    @Config(qualifiers = "fr")
    public void recoveryRateShowsInALanguageThatSpacesItsPercentSign() {
        // The fr qualifier runs the screen under a French locale; the progress bar must still be
        // set to 28.
        Test_ZXHSActivity a = open(Test_ZXHSActivity.class, new Intent());
        View only = page(pager(a, 1), 0);
        assertEquals(28, ((ProgressBar) only.findViewById(R.id.pb_percent)).getProgress());
    }

    @Test
    public void dashboardWithoutAnAnswerOpensNoSystem() throws Exception {
        // The screen is built inside PlantDataTest.offline and awaited until progressDialogs is
        // null, so its loading has ended with no system data.
        TestActivity a = PlantDataTest.offline(() -> {
            TestActivity t = open(TestActivity.class, new Intent());
            await(() -> t.progressDialogs == null);
            return t;
        });
        // With no data, the equipment tile starts nothing, and the cost tile starts its screen
        // without a data extra.
        a.findViewById(R.id.sbyx_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.yxcb_layout).performClick();
        assertFalse(next(a, YXCBNewActivity.class).hasExtra("data"));
    }

    @Test
    public void dashboardOfAnExpiredSessionSendsTheUserToLogIn() {
        // With the saved token replaced by "expired", the screen must finish and start
        // LoginActivity.
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "expired");
        TestActivity a = open(TestActivity.class, new Intent());
        await(a::isFinishing);
        next(a, LoginActivity.class);
    }

    @Test
    public void devicePictureAndTextOpenTheirScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBYXActivitymeng.class)
                .putExtra("imgPath", "equipment/system_a.png").putExtra("title", "电镀废水处理系统")
                .putExtra("pageCode", 0).putExtra("system", "A").putExtra("deviceText", "调节池均质后破氰除重金属");
        SBYXActivitymeng a = open(SBYXActivitymeng.class, intent);
        ImageView picture = a.findViewById(R.id.iv_sbyx_big);
        // The image first shows R.drawable.abcd; the wait ends when a different drawable, the
        // loaded picture, has replaced it.
        await(() -> drawn(picture.getDrawable()) != R.drawable.abcd);
        picture.performClick();
        Intent big = next(a, HorizontalImageActivity.class);
        assertEquals("equipment/system_a.png", big.getStringExtra("imageurl"));
        HorizontalImageActivity horizontal = open(HorizontalImageActivity.class, big);
        ImageView full = horizontal.findViewById(R.id.ivImgBig);
        await(() -> drawn(full.getDrawable()) != R.drawable.abcd);
        // After one ACTION_DOWN at (50, 50) the image matrix must scale by 1.9; mapRadius(1f)
        // gives the matrix's scale for a unit radius.
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(1.9f, full.getImageMatrix().mapRadius(1f), 0.001f);

        a.findViewById(R.id.tv_sbyx_brief).performClick();
        // The brief text opens Device_Desc, which shows the deviceText extra given to
        // SBYXActivitymeng.
        Device_Desc desc = open(Device_Desc.class, next(a, Device_Desc.class));
        assertEquals("调节池均质后破氰除重金属", text(desc, R.id.tv_content));
    }

    @Test
    public void olderHomeShowsStandardZeroAndRecycledPages() {
        MainActivity a = open(MainActivity.class, new Intent());
        ViewPager pager = pager(a, 3);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // The older home's three pages are built from three different fragment classes, in this
        // order.
        assertTrue(pages.getItem(0) instanceof FragmentDBPF);
        assertTrue(pages.getItem(1) instanceof FragmentLPF);
        assertTrue(pages.getItem(2) instanceof FragmentZSHY);

        View standard = page(pager, 0);
        assertEquals("182.5T/d", text(standard, R.id.textview_tong));
        // The first page's text opens OtherSBYXActivity with code 2 and flag A, whose list begins
        // with the first pool.
        standard.findViewById(R.id.textview_tong).performClick();
        Intent pools = next(a, OtherSBYXActivity.class);
        assertEquals("2", pools.getStringExtra("code"));
        assertEquals("A", pools.getStringExtra("flag"));
        OtherSBYXActivity other = open(OtherSBYXActivity.class, pools);
        assertEquals("调节池", cell(rows(other, R.id.view_tpye_image), 0, R.id.type_name));

        View zero = page(pager, 1);
        assertEquals("产水PH", text(zero, R.id.tv_home_common_name2));
        assertEquals("6.8", text(zero, R.id.tv_home_common_value2));
        zero.findViewById(R.id.layout_left).performClick();
        // The second page's tile carries flag B and the third page's carries C, so each page
        // passes its own system's flag.
        assertEquals("B", next(a, OtherSBYXActivity.class).getStringExtra("flag"));

        View recycled = page(pager, 2);
        assertEquals("42.6T/d", text(recycled, R.id.textview_zhsc));
        recycled.findViewById(R.id.layout_next).performClick();
        assertEquals("C", next(a, OtherSBYXActivity.class).getStringExtra("flag"));
    }

    @Test
    public void equipmentTabsTurnPagesAndOfferTheUsersSystems() {
        SBYXActivity a = open(SBYXActivity.class, new Intent());
        // Waiting until progressDialogs is null lets the systems' request end before the tabs are
        // used.
        await(() -> a.progressDialogs == null);
        a.findViewById(R.id.sbyx_layout_fa).performClick();
        frames();
        // The valve tab turns the pager to index 2 and swaps the tab icons: fa_f on its own tab
        // and bang_t on the pump tab.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(R.drawable.fa_f, drawn(((ImageView) a.findViewById(R.id.sbyx_fa_img)).getDrawable()));
        assertEquals(R.drawable.bang_t, drawn(((ImageView) a.findViewById(R.id.sbyx_b_img)).getDrawable()));
        AlertDialog systems = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(systems);
        // Exactly one AlertDialog is showing, and it lists the user's three systems in this order.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count());
        assertArrayEquals(new String[]{"电镀废水处理系统", "零排放系统", "在线回收"},
                Arrays.stream(shadowOf(systems).getItems()).map(CharSequence::toString).toArray());
    }

    @Test
    public void dashboardAndTabPagesKeepTheirDataWhenTheScreenIsRecreatedAndLeaveNoThreads() {
        // The number of Volley network threads before the test is the level they must fall back to
        // at the end.
        long threads = StandIn.requestThreads();
        ActivityController<Test_ZXHSActivity> c = Robolectric.buildActivity(Test_ZXHSActivity.class).setup();
        // The page count is awaited before recreating, so the saved state holds the loaded page.
        pager(c.get(), 1);
        c = recreate(c);
        pager(c.get(), 1);
        assertEquals("在线节水", text(c.get(), R.id.tv_home_title));
        assertEquals("漂洗进水", text(c.get(), R.id.tv_yali_right_title_1));

        ActivityController<SBYXActivity> tabs = Robolectric.buildActivity(SBYXActivity.class).setup();
        await(() -> tabs.get().progressDialogs == null);
        ActivityController<SBYXActivity> again = recreate(tabs);
        assertEquals("设备运行", text(again.get(), R.id.text_title));
        assertEquals("1#提升泵", cell(rows(again.get(), R.id.view_tpye_image), 0, R.id.type_name));
        // Both screens are destroyed before the final wait; it passes once the network threads are
        // back to their earlier count or fewer.
        again.pause().stop().destroy();
        c.pause().stop().destroy();
        await(() -> StandIn.requestThreads() <= threads);
    }
}
