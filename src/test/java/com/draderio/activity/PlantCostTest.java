/*
 * Robolectric tests for the summary, running-cost and cost screens, with StandIn.login run before
 * each test. The summary test reads the day, week and month tables. It then uses jxl to check that
 * the Excel workbook attached to the share intent holds the same numbers in the matching cells.
 * Other tests cover a user with no plant, recreation, the summary history, and the cost pages
 * built from fragments and achartengine charts. Tables and charts fill after loading, so the tests
 * wait with StandIn.await; an expected row count, such as eight or ten, shows that a table is
 * complete.
 */
package com.draderio.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.draderio.StandIn;
import com.draderio.fragment.FragmentLeiJi;
import com.draderio.fragment.FragmentMingXi;
import com.draderio.fragment.HuiZongDayFragment;
import com.draderio.fragment.YYCB_First_fragment;
import com.draderio.fragment.YYCB_LSJL_Week_fragment;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;

import jxl.Sheet;
import jxl.Workbook;

import static com.draderio.activity.PlantDataTest.chart;
import static com.draderio.activity.PlantDataTest.pick;
import static com.draderio.activity.PlantDataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The summary tables and their Excel share, the running costs and the cost pages. */
@RunWith(RobolectricTestRunner.class)
public class PlantCostTest {

    /**
     * Signs in as user 1001 before each test; the tests about a user without a plant sign in again
     * as 1002 after this.
     */
    @Before
    public void signIn() {
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
    }

    /**
     * Returns the first fragment of the given type from the support fragment manager; if none is
     * attached, it throws AssertionError naming the class.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Child i of the table layout; in the tables read here, index 0 is the header row, so data
     * rows start at 1.
     */
    private static View row(Activity a, int table, int i) {
        return ((ViewGroup) a.findViewById(table)).getChildAt(i);
    }

    /** A table row's cells tv1..tv(n-1) that hold numbers add up to its summary cell tv(n). */
    private static void assertTotal(View row, int... cells) {
        // The last id is the summary cell and the others are summed. A blank cell counts as zero,
        // and any other text must parse as a number or the test fails. The 0.05 tolerance allows
        // for rounding in displayed values: cells 1.2 and 2.34 sum to 3.54, so a summary of 3.5
        // passes.
        double sum = 0;
        for (int i = 0; i < cells.length - 1; i++) {
            String t = text(row, cells[i]);
            sum += t.trim().isEmpty() ? 0 : Double.parseDouble(t);
        }
        assertEquals(sum, Double.parseDouble(text(row, cells[cells.length - 1])), 0.05);
    }

    @Test
    public void summaryShowsDayWeekMonthAndSharesThemAsExcel() throws Exception {
        HuiZongActivityNew a = Robolectric.buildActivity(HuiZongActivityNew.class).setup().get();
        // Ready when exactly one fragment is attached, the day fragment has a view, and the day
        // water table has its eight rows.
        StandIn.await(() -> a.getSupportFragmentManager().getFragments().size() == 1
                && fragment(a, HuiZongDayFragment.class).getView() != null
                && ((ViewGroup) a.findViewById(R.id.ll_content_day_sl)).getChildCount() == 8);
        View day = row(a, R.id.ll_content_day_yxcb, 1);
        assertEquals("纯水", text(day, R.id.tv0));
        // The result is unused; parseDouble throws if the cell is not a number, so this checks
        // that the day cost is numeric.
        Double.parseDouble(text(day, R.id.tv1));

        // ISO day of week, 1 for Monday to 7 for Sunday. The week header starts with Monday in
        // tv1, so today's cell is weekCells[weekday - 1]; on Wednesday, 3, it is tv3. tv8 is the
        // week total.
        int weekday = LocalDate.now().getDayOfWeek().getValue();
        a.findViewById(R.id.ll_w).performClick();
        assertEquals("星期一", text(row(a, R.id.ll_content_yxcb, 0), R.id.tv1));
        View week = row(a, R.id.ll_content_yxcb, 1);
        assertEquals("纯水", text(week, R.id.tv0));
        int[] weekCells = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        assertTotal(week, weekCells);
        String todayCost = text(week, weekCells[weekday - 1]);
        // Today's cost must be above zero, so the export check below compares a real value.
        assertTrue(Double.parseDouble(todayCost) > 0);

        a.findViewById(R.id.ll_m).performClick();
        assertEquals("1月", text(row(a, R.id.ll_content_sl, 0), R.id.tv1));
        View water = row(a, R.id.ll_content_sl, 7);
        assertEquals("中水", text(water, R.id.tv0));
        assertTotal(water, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8,
                R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13);
        // Index 0 is padding so that getMonthValue, 1 to 12, indexes the array directly; March, 3,
        // reads tv3. tv13, the row total, is left out.
        int[] monthCells = {0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8,
                R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12};
        String monthWater = text(water, monthCells[LocalDate.now().getMonthValue()]);

        a.findViewById(R.id.btn_huizong_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent; its EXTRA_STREAM is the
        // workbook file, opened here through the uri's path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        Workbook book = Workbook.getWorkbook(new File(file.getPath()));
        Sheet costWeek = book.getSheet("cumulative_week");
        // jxl's getCell takes the column first, then the row. The sheet is turned the other way
        // from the screen: column 1, headed LA, matches the screen's row 1, and today's value sits
        // in row 1 + weekday, so Wednesday is row 4.
        assertEquals("LA", costWeek.getCell(1, 0).getContents());
        assertEquals(todayCost, costWeek.getCell(1, 1 + weekday).getContents());
        Sheet waterMonth = book.getSheet("water_month");
        // In the same way, column 7 matches the screen's row 7, and the current month sits in row
        // 1 + month, so March is row 4.
        assertEquals("LG", waterMonth.getCell(7, 0).getContents());
        assertEquals(monthWater, waterMonth.getCell(7, 1 + LocalDate.now().getMonthValue()).getContents());
        book.close();

        // The history button starts HuiZongLSSJActivity, which is checked by the started
        // component's class name.
        a.findViewById(R.id.btn_huizong_search).performClick();
        assertEquals(HuiZongLSSJActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void summaryOfAUserWithoutAPlantKeepsItsTabsAndShareWorking() throws Exception {
        // Signs in again as 1002, a user for whom the screen shows the no-plant-data toast.
        StandIn.login(RuntimeEnvironment.getApplication(), "1002", "13900000002");
        HuiZongActivityNew a = Robolectric.buildActivity(HuiZongActivityNew.class).setup().get();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无该用户的水厂数据", ShadowToast.getTextOfLatestToast());
        // Both tabs are clicked after the toast to check that switching still works with nothing
        // loaded; the month water table then has no rows.
        a.findViewById(R.id.ll_w).performClick();
        a.findViewById(R.id.ll_m).performClick();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.ll_content_sl)).getChildCount());
        a.findViewById(R.id.btn_huizong_share).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Workbook book = Workbook.getWorkbook(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        // The export still produces a workbook with three sheets for this user.
        assertEquals(3, book.getNumberOfSheets());
        book.close();
    }

    @Test
    public void summaryRecreatedShowsTheSameDay() {
        ActivityController<HuiZongActivityNew> c = Robolectric.buildActivity(HuiZongActivityNew.class).setup();
        StandIn.await(() -> c.get().getSupportFragmentManager().getFragments().size() == 1
                && ((ViewGroup) c.get().findViewById(R.id.ll_content_day_sl)).getChildCount() == 8);
        // The day label shown before recreation, which the new instance must match.
        String day = text(c.get(), R.id.tv_huizong_day_time);
        c.recreate();
        HuiZongActivityNew b = c.get();
        // Ready when the new instance has its one fragment, eight cost rows and a filled first
        // cost cell.
        StandIn.await(() -> b.getSupportFragmentManager().getFragments().size() == 1
                && ((ViewGroup) b.findViewById(R.id.ll_content_day_yxcb)).getChildCount() == 8
                && !text(row(b, R.id.ll_content_day_yxcb, 1), R.id.tv1).isEmpty());
        assertEquals(day, text(b, R.id.tv_huizong_day_time));
        assertEquals("纯水", text(row(b, R.id.ll_content_day_yxcb, 1), R.id.tv0));
    }

    @Test
    public void summaryHistoryShowsThePickedDaysTables() {
        HuiZongLSSJActivity a = Robolectric.buildActivity(HuiZongLSSJActivity.class).setup().get();
        StandIn.await(() -> ((ViewGroup) a.findViewById(R.id.ll_content_sl)).getChildCount() == 8);
        // Picks yesterday through the date button with PlantDataTest.pick.
        pick(a, R.id.btn_date, LocalDate.now().minusDays(1));
        // yesterday 0:00-2:00 in plant.json: 纯水 costs (3.0 + 3.2) m³ × 5.226 元/m³, 化学沉淀's zinc reads 0.426
        StandIn.await(() -> text(row(a, R.id.ll_content_yxcb, 1), R.id.tv1).equals("32.4"));
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.ll_content_yxcb)).getChildCount());
        assertEquals("化学沉淀", text(row(a, R.id.ll_content_sz, 2), R.id.tv0));
        assertEquals("0.426", text(row(a, R.id.ll_content_sz, 2), R.id.tv1));
        assertEquals("6.2", text(row(a, R.id.ll_content_sl, 1), R.id.tv1));
        // The 6.2 in tv1 and the row's other cells must add up to its tv13 total.
        assertTotal(row(a, R.id.ll_content_sl, 1), R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6,
                R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13);
    }

    @Test
    public void runningCostShowsEachSystemsItems() {
        YXCBNewActivity a = Robolectric.buildActivity(YXCBNewActivity.class).setup().get();
        // Ready when the table has all eleven rows; row 0 holds the time 4:00, and the item rows
        // follow.
        StandIn.await(() -> ((ViewGroup) a.findViewById(R.id.ll_yxcb_new_biao)).getChildCount() == 11);
        GridView grid = a.findViewById(R.id.gv_yxcb);
        // This user has seven systems, and the first one is shown on open.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("纯水系统", text(a, R.id.tv_yxcb_title));
        assertEquals("4:00", text(row(a, R.id.ll_yxcb_new_biao, 0), R.id.tv1));
        assertEquals("PAC", text(row(a, R.id.ll_yxcb_new_biao, 1), R.id.tv1));
        // PAC reads 0.00 for the first system; the wait after the click relies on this to tell
        // when the second system's data has arrived.
        assertEquals("0.00", text(row(a, R.id.ll_yxcb_new_biao, 1), R.id.tv2));

        // Clicks position 1 with a view taken from the adapter. The table keeps eleven rows, so
        // the wait watches for the PAC cell to change from 0.00.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        StandIn.await(() -> ((ViewGroup) a.findViewById(R.id.ll_yxcb_new_biao)).getChildCount() == 11
                && !text(row(a, R.id.ll_yxcb_new_biao, 1), R.id.tv2).equals("0.00"));
        assertEquals("化学沉淀系统", text(a, R.id.tv_yxcb_title));
        // Row 9 of the second system's table is the KW-H item.
        assertEquals("KW-H", text(row(a, R.id.ll_yxcb_new_biao, 9), R.id.tv1));

        a.findViewById(R.id.text_title_lishi).performClick();
        assertEquals(YXCBNew_LSCXActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAPlantGetsTheServiceMessage() {
        StandIn.login(RuntimeEnvironment.getApplication(), "1002", "13900000002");
        YXCBNewActivity a = Robolectric.buildActivity(YXCBNewActivity.class).setup().get();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无该用户的水厂数据", ShadowToast.getTextOfLatestToast());
        // For user 1002 the grid holds six systems instead of seven.
        assertEquals(6, ((GridView) a.findViewById(R.id.gv_yxcb)).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void costPagesShowSeriesTotalsAndDetailsOfTheFirstSystem() throws Exception {
        // MainActivity starts it without extras
        YXCBActivity a = Robolectric.buildActivity(YXCBActivity.class).setup().get();
        // Waits for all three pages: ten detail rows, one chart view in the totals body, and the
        // first page's label showing its system.
        StandIn.await(() -> fragment(a, FragmentMingXi.class).getView() != null
                && ((ViewGroup) fragment(a, FragmentMingXi.class).getView().findViewById(R.id.ll_content)).getChildCount() == 10
                && ((ViewGroup) fragment(a, FragmentLeiJi.class).getView().findViewById(R.id.containerbody)).getChildCount() == 1
                && text(fragment(a, YYCB_First_fragment.class).getView(), R.id.textview_6).equals("综合废水"));

        View first = fragment(a, YYCB_First_fragment.class).getView();
        XYMultipleSeriesDataset top = chart(first.findViewById(R.id.layout_top_k));
        assertEquals("含锌废水", top.getSeriesAt(0).getTitle());
        // The top chart's first series has twelve points, and its first value must be above zero.
        assertEquals(12, top.getSeriesAt(0).getItemCount());
        assertTrue(top.getSeriesAt(0).getY(0) > 0);
        first.findViewById(R.id.textview_4).performClick();
        // textview_4 switches the bottom chart to a single series.
        assertEquals(1, chart(first.findViewById(R.id.layout_bottom_k)).getSeriesCount());

        // 纯水 (the first system) at 0:00 today: 3.2 m³ × 5.226 元/m³, of which electricity 3.2 × 1.8 × 0.85
        ViewGroup body = fragment(a, FragmentLeiJi.class).getView().findViewById(R.id.containerbody);
        XYSeries hours = chart(body).getSeriesAt(0);
        // One point for each hour from 0:00 through the current hour; at 14:05 there are 15.
        assertEquals(LocalTime.now().getHour() + 1, hours.getItemCount());
        // 3.2 × 5.226 = 16.7232, which the chart holds as 16.72; the delta is zero, so the
        // rounding must match exactly.
        assertEquals(16.72, hours.getY(0), 0);
        // tv_mncb switches the same body to the monthly chart; the series is read again from the
        // redrawn body, and its last x must be the current month.
        fragment(a, FragmentLeiJi.class).getView().findViewById(R.id.tv_mncb).performClick();
        XYSeries months = chart(body).getSeriesAt(0);
        assertEquals(LocalDate.now().getMonthValue(), months.getX(months.getItemCount() - 1), 0);

        ViewGroup details = fragment(a, FragmentMingXi.class).getView().findViewById(R.id.ll_content);
        boolean found = false;
        // Row 0 is a header, so the search starts at 1; the KW-H row holds 3.2 × 1.8 × 0.85 =
        // 4.896, shown as 4.9.
        for (int i = 1; i < details.getChildCount(); i++) {
            if (text(details.getChildAt(i), R.id.tv_title).equals("KW-H")) {
                assertEquals("4.9", text(details.getChildAt(i), R.id.tv1));
                found = true;
            }
        }
        // Fails if no row is titled KW-H, since the loop alone would pass on a missing row.
        assertTrue(found);

        first.findViewById(R.id.text_title_lishi).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(YYCB_LSJLActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is built from the intent just started. For this user it shows the
        // not-found toast, and the week tab shows a second toast while still attaching its
        // fragment.
        YYCB_LSJLActivity b = Robolectric.buildActivity(YYCB_LSJLActivity.class, history).setup().get();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("未找到该用户数据", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.tv_week).performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() > 1);
        assertNotNull(fragment(b, YYCB_LSJL_Week_fragment.class).getView());
    }

    @Test
    public void costScreenNothingStartsOpensAsTheHostWould() {
        // An explicit intent naming YYCBActivitymeng; a non-null resolveActivity shows the
        // manifest declares the screen.
        Intent launch = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), YYCBActivitymeng.class));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));
        YYCBActivitymeng a = Robolectric.buildActivity(YYCBActivitymeng.class, launch).setup().get();
        // Ready once the activity has cleared its progressDialogs field.
        StandIn.await(() -> a.progressDialogs == null);
        assertEquals(View.GONE, a.findViewById(R.id.yunxing_bottom).getVisibility());
        // The screen must stay open after loading and must not be finishing.
        assertNotEquals(true, a.isFinishing());
    }

    @Test
    public void costPagesKeepWorkingWhenTheScreenIsRecreated() {
        ActivityController<YXCBActivity> c = Robolectric.buildActivity(YXCBActivity.class).setup();
        StandIn.await(() -> pagesDrawn(c.get()));
        // Recreated through EquipmentDashboardTest.recreate; the pages must draw again on the new
        // instance.
        YXCBActivity a = EquipmentDashboardTest.recreate(c).get();
        StandIn.await(() -> pagesDrawn(a));
    }

    /** The details page has its ten rows and the totals page its chart. */
    private static boolean pagesDrawn(YXCBActivity a) {
        // Checks only the details view for null before the row counts are read.
        return fragment(a, FragmentMingXi.class).getView() != null
                && ((ViewGroup) fragment(a, FragmentMingXi.class).getView().findViewById(R.id.ll_content)).getChildCount() == 10
                && ((ViewGroup) fragment(a, FragmentLeiJi.class).getView().findViewById(R.id.containerbody)).getChildCount() == 1;
    }
}
