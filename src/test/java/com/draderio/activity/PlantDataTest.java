/*
 * Drives the plant screens under Robolectric and checks what they show against plant.json as
 * loaded from StandIn.ws, so expected values come from the data file instead of being written into
 * the tests. Before each test, signIn logs in as user 1001 and loads that plant's entry. The
 * helpers read a TextView by id, pick a date through the dialog, pull a chart's dataset out by
 * reflection and find a history column by its title. Screens fill in asynchronously, so each check
 * first waits in StandIn.await for a visible sign that the answer has been shown. offline points
 * the HTTP proxy at a closed port while its steps run and restores StandIn's port afterwards.
 */
package com.draderio.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draderio.StandIn;
import com.draderio.utils.SharedPreferencesUtils;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plant's water readings, their history by date and the intake monitoring. */
@RunWith(RobolectricTestRunner.class)
public class PlantDataTest {

    /**
     * Reloaded in signIn before every test, so a test that changes it cannot affect the next one.
     */
    private JSONObject plant;

    @Before
    public void signIn() {
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
        plant = StandIn.ws.load("plant.json").getJSONObject("plants").getJSONObject("1001");
    }

    /**
     * The stand-in's reading of a measure on that day (0 today, -1 yesterday) and two-hour slot, as
     * the app writes it (org.json drops a whole number's ".0").
     */
    private String reading(String measure, int day, int slot) {
        // Finds the first entry whose day matches; a day with no entry fails the test with an
        // AssertionError instead of returning null.
        for (Object o : plant.getJSONArray("readings")) {
            if (((JSONObject) o).getIntValue("day") == day) {
                // The regex only strips a trailing ".0", so "30.0" becomes "30", while "3.05" and
                // "2.10" stay as they are.
                return ((JSONObject) o).getJSONArray(measure).getString(slot).replaceAll("\\.0$", "");
            }
        }
        throw new AssertionError("no readings on day " + day);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the date button and picks that day in the date dialog. */
    static void pick(Activity a, int button, LocalDate date) {
        a.findViewById(button).performClick();
        // Assumes the click has just shown a DatePickerDialog; any other latest dialog fails the
        // cast.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so March (value 3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button delivers the date to the screen's listener, just as a user
        // confirming the dialog would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static XYMultipleSeriesDataset chart(ViewGroup box) throws Exception {
        // GraphicalView keeps its dataset in a private field, so reflection reads it from the
        // box's first child, which must be the chart view.
        Field dataset = GraphicalView.class.getDeclaredField("dataset");
        dataset.setAccessible(true);
        return (XYMultipleSeriesDataset) dataset.get(box.getChildAt(0));
    }

    /** The history column titled with that measure's name. */
    private static View column(ViewGroup table, String name) {
        for (int i = 0; i < table.getChildCount(); i++) {
            // Compares the whole title text, so the name must match exactly.
            if (text(table.getChildAt(i), R.id.tv_title).equals(name)) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no column " + name);
    }

    @Test
    public void realTimeDataShowsTheCurrentReadings() {
        SSSJ_XActivity a = Robolectric.buildActivity(SSSJ_XActivity.class).setup().get();
        // Waits until the field also checked below has its unit appended, which shows the answer
        // has been rendered.
        StandIn.await(() -> text(a, R.id.textview_6).endsWith("mg/L"));
        // Readings come in two-hour slots, so the hour divided by 2 gives the slot: at 13:45 the
        // slot is 6.
        int slot = LocalTime.now().getHour() / 2;
        assertEquals(reading("zinc", 0, slot) + "mg/L", text(a, R.id.textview_1));
        assertEquals(reading("cod", 0, slot) + "mg/L", text(a, R.id.textview_6));
        // Tapping this field shows the nickel reading in count, without the unit suffix.
        a.findViewById(R.id.textview_3).performClick();
        assertEquals(reading("nickel", 0, slot), text(a, R.id.count));
    }

    @Test
    public void historyShowsThePickedDayAndItsOnlineData() {
        SZJC_LSCXActivity a = Robolectric.buildActivity(SZJC_LSCXActivity.class).setup().get();
        ViewGroup table = a.findViewById(R.id.ll_content);
        // Waits for all seven columns of the first load before picking a date, so the wait below
        // reads the picked day's values.
        StandIn.await(() -> table.getChildCount() == 7);
        pick(a, R.id.btn_date, LocalDate.now().minusDays(1));
        // tv1 to tv12 hold slots 0 to 11, so tv12 of this column carries yesterday's zinc value
        // for slot 11.
        StandIn.await(() -> text(column(table, "锌"), R.id.tv12).equals(reading("zinc", -1, 11)));
        View cod = column(table, "化学需氧量");
        assertEquals(reading("cod", -1, 0), text(cod, R.id.tv1));
        // The first column's tv12 reads "22:00", matching slot 11 at two hours per slot (11 × 2 =
        // 22).
        assertEquals("22:00", text(table.getChildAt(0), R.id.tv12));

        // btn_right must start SSSJ_XActivity2, and the day's data reaches it through the intent,
        // since the second screen is built from that intent alone.
        a.findViewById(R.id.btn_right).performClick();
        Intent online = shadowOf(a).getNextStartedActivity();
        assertEquals(SSSJ_XActivity2.class.getName(), online.getComponent().getClassName());
        Activity b = Robolectric.buildActivity(SSSJ_XActivity2.class, online).setup().get();
        // The second screen shows yesterday's slot-0 cyanogen reading, which shows the picked date
        // was carried over.
        assertEquals(reading("cyanogen", -1, 0) + "mg/L", text(b, R.id.textview_2));
    }

    /** Runs the steps with the stand-in out of reach (the proxy points at a closed port), as on a network error. */
    static <T> T offline(Supplier<T> steps) throws IOException {
        // Port 0 lets the system choose a free port; closing the socket right away leaves nothing
        // listening there, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            return steps.get();
        } finally {
            // Runs in finally, so the proxy port is set back to StandIn's port even when the steps
            // throw.
            System.setProperty("http.proxyPort", String.valueOf(StandIn.ws.port()));
        }
    }

    @Test
    public void historyWithoutAnAnswerOpensNoOnlineData() throws IOException {
        // The screen must be built inside offline, because its first request goes out during
        // setup.
        SZJC_LSCXActivity a = offline(() -> {
            SZJC_LSCXActivity h = Robolectric.buildActivity(SZJC_LSCXActivity.class).setup().get();
            // The toast shows that the failed request has been handled before offline restores the
            // proxy.
            StandIn.await(() -> ShadowToast.shownToastCount() > 0);
            return h;
        });
        // With no answer there is nothing to pass on, so the tap must start no activity.
        a.findViewById(R.id.btn_right).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aDayWithoutReadingsShowsTheServiceMessage() {
        SZJC_LSCXActivity a = Robolectric.buildActivity(SZJC_LSCXActivity.class).setup().get();
        StandIn.await(() -> ((ViewGroup) a.findViewById(R.id.ll_content)).getChildCount() == 7);
        // The date is thirty days back, and the test expects the screen to show only the service's
        // toast for that day.
        pick(a, R.id.btn_date, LocalDate.now().minusDays(30));
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该日期暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** Time and value of the latest samples the stand-in has taken of that device by now. */
    private String[] latestSample(int id) {
        // Stays null when the device has no sample at or before now.
        String[] latest = null;
        for (Object o : plant.getJSONArray("intake")) {
            JSONObject dev = (JSONObject) o;
            for (Object s : dev.getJSONArray("samples")) {
                JSONObject sample = (JSONObject) s;
                // day is an offset from today and time is an ISO local time, so day -1 and "23:00"
                // mean yesterday at 23:00.
                LocalDateTime at = LocalDate.now().plusDays(sample.getIntValue("day"))
                        .atTime(LocalTime.parse(sample.getString("time")));
                // Later matches overwrite earlier ones, so the result is the last qualifying
                // sample in the file's order.
                if (dev.getIntValue("id") == id && !at.isAfter(LocalDateTime.now())) {
                    // Formats the value with three decimals, so 1.5 becomes "1.500", the form the
                    // screen is expected to show.
                    latest = new String[]{sample.getString("time"), String.format("%.3f", sample.getDouble("value"))};
                }
            }
        }
        return latest;
    }

    @Test
    public void intakeMonitoringShowsTheTypesDevicesAndSamples() {
        ShuiZhiJianZeNewActivity a = Robolectric.buildActivity(ShuiZhiJianZeNewActivity.class).setup().get();
        ViewGroup table = a.findViewById(R.id.ll_szjc_new_biao);
        GridView grid = a.findViewById(R.id.gv_szjc);
        // Row 1's tv5 reads "A" for the first category; waiting for it as well as the seven rows
        // keeps the later checks from running against a half-filled table.
        StandIn.await(() -> table.getChildCount() == 7 && text(table.getChildAt(1), R.id.tv5).equals("A"));
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(text(a, R.id.tv_szjc_new_msg_title).contains("1号进水口"));
        String[] latest = latestSample(11);
        // Row 6 is expected to show device 11's latest sample, its time in tv2 and its value in
        // tv3, and the same value in the message box.
        assertEquals(latest[0], text(table.getChildAt(6), R.id.tv2));
        assertEquals(latest[1], text(table.getChildAt(6), R.id.tv3));
        assertEquals(latest[1], text(a, R.id.tv_szjc_new_msg_size));

        // Switching to the second category reloads the table (tv5 becomes "B") and the grid, whose
        // first device is then expected to be device 21.
        a.findViewById(R.id.tv_szjc_new_msg_cate2).performClick();
        StandIn.await(() -> text(table.getChildAt(1), R.id.tv5).equals("B"));
        assertEquals("调节池出水", ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("dev_name"));
        assertEquals(latestSample(21)[0], text(table.getChildAt(6), R.id.tv2));

        a.findViewById(R.id.text_title_lishi).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(ShuiZhiJianZeNew_LSCXActivity.class.getName(), history.getComponent().getClassName());
        ShuiZhiJianZeNew_LSCXActivity b = Robolectric.buildActivity(ShuiZhiJianZeNew_LSCXActivity.class, history).setup().get();
        ViewGroup all = b.findViewById(R.id.ll_szjc_new_biao);
        // The history screen's last row must match device 21's latest sample time, so the device
        // chosen in the first screen travels in the intent.
        StandIn.await(() -> all.getChildCount() > 1
                && text(all.getChildAt(all.getChildCount() - 1), R.id.tv2).equals(latestSample(21)[0]));
        assertEquals("调节池出水", text(b, R.id.tv_szjc_title));

        // the session lapses before the user taps another device
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "lapsed");
        GridView devices = b.findViewById(R.id.gv_szjc);
        // getView with a null convertView builds a fresh cell for position 1; performItemClick
        // only needs some view, a position and an id.
        devices.performItemClick(devices.getAdapter().getView(1, null, devices), 1, 1);
        // progressDialogs returning to null shows the refused request has closed its dialog.
        StandIn.await(() -> ShadowToast.shownToastCount() > 0 && b.progressDialogs == null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intakeDevicesOpenOnceTheListFailedBefore() {
        // the service fails the list (no plant for this user yet), then answers for the plant's user
        StandIn.login(RuntimeEnvironment.getApplication(), "1002", "13900000002");
        ShuiZhiJianZeNewActivity a = Robolectric.buildActivity(ShuiZhiJianZeNewActivity.class).setup().get();
        // The first list request fails for user 1002 and shows the service's message toast.
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("暂无该用户的水厂数据", ShadowToast.getTextOfLatestToast());
        // Logs back in as the plant's user before tapping the second category, so the retried
        // request succeeds on the same screen instance.
        StandIn.login(RuntimeEnvironment.getApplication(), "1001", "13900000001");
        a.findViewById(R.id.tv_szjc_new_msg_cate2).performClick();
        ViewGroup table = a.findViewById(R.id.ll_szjc_new_biao);
        StandIn.await(() -> table.getChildCount() == 7 && text(table.getChildAt(1), R.id.tv5).equals("B"));
        GridView grid = a.findViewById(R.id.gv_szjc);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(text(a, R.id.tv_szjc_new_msg_title).contains("总排口"));
        // The item click starts another request; the test ends only after its progress dialog has
        // been cleared.
        StandIn.await(() -> a.progressDialogs == null);
    }

    @Test
    public void qualityChartsDrawTheDayAndATappedValueAlone() throws Exception {
        ShuiZhiJianZeActivity a = Robolectric.buildActivity(ShuiZhiJianZeActivity.class).setup().get();
        StandIn.await(() -> text(a, R.id.textview_6).endsWith("mg/L"));
        ViewGroup top = a.findViewById(R.id.layout_top_k);
        ViewGroup bottom = a.findViewById(R.id.layout_bottom_k);
        // Each chart starts with three series; zinc is series 0 of the top chart and cod is series
        // 2 of the bottom chart, each at slot 0.
        assertEquals(3, chart(top).getSeriesCount());
        assertEquals(3, chart(bottom).getSeriesCount());
        // A delta of 0 requires an exact match with the reading parsed from the file.
        assertEquals(Double.parseDouble(reading("zinc", 0, 0)), chart(top).getSeriesAt(0).getY(0), 0);
        assertEquals(Double.parseDouble(reading("cod", 0, 0)), chart(bottom).getSeriesAt(2).getY(0), 0);
        assertEquals("锌", text(a, R.id.textview_1_1));

        // Tapping textview_5 redraws the bottom chart with only the copper series, while the top
        // chart keeps all three.
        a.findViewById(R.id.textview_5).performClick();
        XYMultipleSeriesDataset alone = chart(bottom);
        assertEquals(1, alone.getSeriesCount());
        assertEquals("铜", alone.getSeriesAt(0).getTitle());
        assertEquals(Double.parseDouble(reading("cu", 0, 0)), alone.getSeriesAt(0).getY(0), 0);
        assertEquals(3, chart(top).getSeriesCount());
    }

    @Test
    public void aLapsedSessionLeadsToTheLogIn() {
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "lapsed");
        ShuiZhiJianZeActivity a = Robolectric.buildActivity(ShuiZhiJianZeActivity.class).setup().get();
        // The refused session is expected to finish the screen and start LoginActivity.
        StandIn.await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
