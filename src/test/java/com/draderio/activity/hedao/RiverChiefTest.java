/*
 * Covers the river chief's screens: the HeDaoActivity hub with its river grid, the five-waters
 * screens with their texts, standards and news, and a complaint with a picked photo. chief saves a
 * session through StandIn.login and the user type, and the hub loads its grid from the service for
 * that user. The grid and cell helpers wait for the adapter and build cells with getView, so
 * clicks go to listeners the adapter attaches to each cell. The complaint test relays the picker's
 * results by hand and then checks the file the service stored.
 */
package com.draderio.activity.hedao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draderio.StandIn;
import com.draderio.activity.LoginActivity;
import com.draderio.activity.R;
import com.draderio.utils.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import me.iwf.photopicker.PickRelayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The river chief's hub HeDaoActivity with its river grid; the five waters; a complaint's photos. */
@RunWith(RobolectricTestRunner.class)
public class RiverChiefTest {

    @Before
    public void standIn() {
        // Started before each test, so every screen has a service to answer it.
        StandIn.start();
    }

    /** Logs a river chief in as LoginActivity leaves him: session and user type. */
    static void chief(String userId, String name, int type) {
        StandIn.login(RuntimeEnvironment.getApplication(), userId, name);
        // The user type is stored as a string; each test passes the type of chief whose grid it
        // checks.
        SharedPreferencesUtils.saveUserType(RuntimeEnvironment.getApplication(), String.valueOf(type));
    }

    private static GridView grid(Activity hub) {
        GridView grid = hub.findViewById(R.id.gv_he_first);
        // The adapter is set only after the answer arrives, so callers can use it right away.
        StandIn.await(() -> grid.getAdapter() != null);
        return grid;
    }

    private static View cell(GridView grid, int position) {
        // A null convertView builds a fresh cell with its listeners attached, not the view
        // currently on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** A cell's river name (the adapter gives the name and the two boxes their position as id). */
    private static TextView name(View cell) {
        // Depends on the cell layout: the name is the first child of the cell's first child.
        return (TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void hubShowsTheChiefsRiversAndOpensTheirScreens() {
        chief("1301", "13900000030", 3);
        Activity hub = Robolectric.buildActivity(HeDaoActivity.class).setup().get();
        GridView grid = grid(hub);

        assertEquals("南河", text(hub, R.id.text_title));
        // The grid holds nine rivers; cells 0 and 1 get different quality drawables, and cell 2
        // shows the unavailable text instead of a value.
        assertEquals(9, grid.getAdapter().getCount());
        View nanhe = cell(grid, 0);
        View beixi = cell(grid, 1);
        assertEquals("3.6mg/L", text(nanhe, R.id.tv_he_first_size));
        assertEquals(R.drawable.bg_oval_sz_ii, shadowOf(nanhe.findViewById(R.id.tv_he_first_color).getBackground())
                .getCreatedFromResId());
        assertEquals("北溪", name(beixi).getText().toString());
        assertEquals(R.drawable.bg_oval_sz_iii, shadowOf(beixi.findViewById(R.id.tv_he_first_color).getBackground())
                .getCreatedFromResId());
        assertEquals("暂不可用", text(cell(grid, 2), R.id.tv_he_first_size));

        // Tapping a name opens HeSysActivity with that river's member_id and the "name" tag.
        name(beixi).performClick();
        Intent river = shadowOf(hub).getNextStartedActivity();
        assertEquals(HeSysActivity.class.getName(), river.getComponent().getClassName());
        assertEquals("3102", river.getStringExtra("member_id"));
        assertEquals("name", river.getStringExtra("heDaoTag"));

        // Each quality-class label opens HeWuActivity with its class in the rank extra.
        hub.findViewById(R.id.tv_he_first_IV).performClick();
        Intent standards = shadowOf(hub).getNextStartedActivity();
        assertEquals(HeWuActivity.class.getName(), standards.getComponent().getClassName());
        assertEquals("IV", standards.getStringExtra("rank"));

        // btn_right logs out: it starts LoginActivity once the request is done and finishes the
        // hub.
        hub.findViewById(R.id.btn_right).performClick();
        StandIn.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void districtChiefOpensOnlyTheFirstRiversValues() {
        chief("1401", "13900000040", 4);
        Activity hub = Robolectric.buildActivity(HeDaoActivity.class).setup().get();
        GridView grid = grid(hub);

        View xigang = cell(grid, 2);
        assertEquals("西港", name(xigang).getText().toString());
        assertEquals("暂不可用", text(xigang, R.id.tv_he_first_size));
        // The value box is found by its "size" tag; for a river with no value the tap only shows a
        // toast and starts nothing.
        xigang.findViewWithTag("size").performClick();
        assertEquals("暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());

        // For the first river, the same tap opens the screen with the "size" tag.
        cell(grid, 0).findViewWithTag("size").performClick();
        Intent river = shadowOf(hub).getNextStartedActivity();
        assertEquals("3101", river.getStringExtra("member_id"));
        assertEquals("size", river.getStringExtra("heDaoTag"));
    }

    @Test
    public void expiredSessionSendsTheChiefToLogIn() {
        chief("1301", "13900000030", 3);
        // A saved token the service refuses makes the hub send the user to LoginActivity and
        // finish.
        SharedPreferencesUtils.saveUserToken(RuntimeEnvironment.getApplication(), "expired");
        Activity hub = Robolectric.buildActivity(HeDaoActivity.class).setup().get();
        StandIn.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void fiveWatersShowTheirTextsStandardsAndNews() {
        chief("1401", "13900000040", 4);
        Activity wu = Robolectric.buildActivity(HeWuActivity.class).setup().get();
        // Waits until the service's intro text is shown before tapping.
        StandIn.await(() -> text(wu, R.id.tv_jie).startsWith("治污水、防洪水"));

        wu.findViewById(R.id.iv_jie_pai).performClick();
        Intent entry = shadowOf(wu).getNextStartedActivity();
        assertEquals("pai", entry.getStringExtra("jie"));
        Activity jie = Robolectric.buildActivity(HeWuJieActivity.class, entry).setup().get();
        StandIn.await(() -> text(jie, R.id.tv_wu_jie_content).length() > 0);
        assertEquals("五水共治—排涝水", text(jie, R.id.text_title));
        assertEquals("畅通排涝通道，改造易涝片区的泵站和管网。", text(jie, R.id.tv_wu_jie_content));
        // Tapping another item swaps the content text in place on the same screen.
        jie.findViewById(R.id.ll_wu_jie_bao).performClick();
        assertEquals("保护水源，改造供水管网，保障城乡供水安全。", text(jie, R.id.tv_wu_jie_content));

        wu.findViewById(R.id.ll_wu_biao).performClick();
        // Runs the work the tab click posted to the main looper before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup standards = wu.findViewById(R.id.ll_wu_biao_table_one);
        assertEquals("高锰酸盐（MG/L）", text(standards.getChildAt(1), R.id.tv0));

        wu.findViewById(R.id.ll_wu_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView news = wu.findViewById(R.id.lv_new);
        StandIn.await(() -> news.getAdapter() != null);
        assertEquals(2, news.getAdapter().getCount());
        View first = news.getAdapter().getView(0, null, news);
        // The four leading spaces are part of the text the adapter sets.
        assertEquals("    东城区完成南河沿岸十二个排污口截污纳管改造。", text(first, R.id.tv_item_new_content));
        news.performItemClick(first, 0, 0);
        Intent detail = shadowOf(wu).getNextStartedActivity();
        assertEquals(WuNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Counts StandIn's request threads before the article opens, as a baseline.
        long threads = StandIn.requestThreads();
        ActivityController<WuNewsDetailActivity> screen = Robolectric.buildActivity(WuNewsDetailActivity.class, detail).setup();
        Activity article = screen.get();
        assertEquals("东城区完成南河沿岸十二个排污口截污纳管改造。", text(article, R.id.tv_new));
        ImageView picture = article.findViewById(R.id.iv_new);
        // The picture has loaded once the drawable no longer comes from the empty_photo resource.
        StandIn.await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);
        screen.pause().stop().destroy();
        // After the screen is destroyed, the thread count must fall back to the baseline, so the
        // screen's requests end with it.
        StandIn.await(() -> StandIn.requestThreads() <= threads);
    }

    /** Native graphics, where the picked photo is really decoded into its thumbnail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintSendsThePhotosPickedAndTheStandInStoresThem() throws Exception {
        chief("1501", "13900000050", 5);
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage read access lets the picker flow go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity tou = Robolectric.buildActivity(HeDaoTouActivity.class).setup().get();
        GridView photos = tou.findViewById(R.id.gv_images);
        // Tapping the first cell starts the photo picker for a result.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);

        Intent picker = shadowOf(tou).getNextStartedActivityForResult().intent;
        Activity relay = Robolectric.buildActivity(PickRelayActivity.class, picker).setup().get();
        // PickRelayActivity in turn starts the gallery for a result, so both steps are answered by
        // hand below.
        Intent gallery = shadowOf(relay).getNextStartedActivityForResult().intent;
        // nanoTime makes the name unique, so the upload found later belongs to this run.
        File photo = new File(app.getCacheDir(), "complaint" + System.nanoTime() + ".png");
        byte[] picture = Files.readAllBytes(StandIn.ws.dataDir.resolve("img/static/data/river/nanhe.png"));
        Files.write(photo.toPath(), picture);
        // The gallery's answer goes to the relay first, and the relay's own result code and intent
        // are then passed on to the complaint screen.
        shadowOf(relay).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(tou).receiveResult(picker, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());
        // The 48x48 picture at a tenth of its size.
        assertEquals(4, ((Bitmap) photos.getAdapter().getItem(0)).getWidth());

        tou.findViewById(R.id.btn_right).performClick();
        // Submitting finishes the screen once the upload has been answered.
        StandIn.await(tou::isFinishing);
        assertEquals("您已提交成功", ShadowToast.getTextOfLatestToast());
        try (Stream<Path> stored = Files.list(StandIn.ws.dataDir.resolve("img/upload/report"))) {
            // The stored file is found by its name suffix; get() fails the test if none matches.
            Path upload = stored.filter(f -> f.toString().endsWith(photo.getName())).findFirst().get();
            // The stored bytes must equal the picked file exactly.
            assertArrayEquals(picture, Files.readAllBytes(upload));
        }
    }
}
