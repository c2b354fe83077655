/*
 * Robolectric tests of the introduction screen ZNHActivity2, its application form SQJRActivity,
 * the industry news list and details, and the river and water-saving screens that open
 * ImagesPagerNewActivity. StandIn.start runs before each test. The IntroSteps helpers follow each
 * started intent into the next screen and read list rows. Stored applications are checked through
 * IntroCalls.data(StandIn.ws): the test notes the size of its "applications" array before a submit
 * and reads the entry at that index afterwards. Tests that open screens with background work
 * destroy them and wait for StandIn.requestThreads to fall back to the earlier count.
 */
package com.draderio.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draderio.StandIn;
import com.draderio.webservice.IntroCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.draderio.activity.IntroSteps.clickRow;
import static com.draderio.activity.IntroSteps.next;
import static com.draderio.activity.IntroSteps.rowText;
import static com.draderio.activity.IntroSteps.rows;
import static com.draderio.activity.IntroSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Introduction and application, industry news, river governance and water-saving pictures. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * The three picture URLs the introduction hands to the pager in its "image_urls" extra,
     * compared in this order.
     */
    private static final String[] INTELLIGENT = {"http://app.images.example/upload/intelligent/znh1.png",
            "http://app.images.example/upload/intelligent/znh2.png", "http://app.images.example/upload/intelligent/znh3.png"};

    @Before
    public void standIn() {
        // Runs before every test; these screens do not sign in.
        StandIn.start();
    }

    @Test
    public void introductionShowsItsPicturesAndOpensThemInThePager() {
        ZNHActivity2 intro = Robolectric.buildActivity(ZNHActivity2.class).setup().get();
        // The pager view is looked up only after this wait, because it may not be in place
        // straight after setup.
        StandIn.await(() -> intro.findViewById(R.id.vp_images) != null);
        ViewPager pictures = intro.findViewById(R.id.vp_images);
        // One page for each of the three introduction pictures.
        assertEquals(3, pictures.getAdapter().getCount());
        // the first picture comes from the stand-in's image host
        StandIn.await(() -> pictures.getChildCount() > 0 && ((ImageView) pictures.getChildAt(0)).getDrawable() != null);

        // Clicking ll1 starts ImagesPagerActivity; next() captures that intent and builds the
        // pager from it.
        intro.findViewById(R.id.ll1).performClick();
        ImagesPagerActivity pager = next(intro, ImagesPagerActivity.class);
        assertArrayEquals(INTELLIGENT, pager.getIntent().getStringArrayExtra("image_urls"));
        // The title counts pages from one, so the first of three pictures reads "1/3".
        assertEquals("1/3", text(pager, R.id.text_title));
    }

    @Test
    public void introductionPicturesStayWhenTheScreenIsRecreated() {
        // The controller is kept, and not just the activity, so the screen can be recreated below.
        ActivityController<ZNHActivity2> intro = Robolectric.buildActivity(ZNHActivity2.class).setup();
        StandIn.await(() -> intro.get().findViewById(R.id.vp_images) != null);
        // recreate() destroys the activity and builds a new instance; get() then returns the new
        // one, whose pager must still hold all 3 pictures.
        ViewPager pictures = intro.recreate().get().findViewById(R.id.vp_images);
        assertEquals(3, pictures.getAdapter().getCount());
    }

    /**
     * Fills all four fields and taps submit, then returns at once; each caller decides what to
     * await, either finishing or a toast.
     */
    private static SQJRActivity applyForm(String company, String name, String mobile, String level) {
        ZNHActivity2 intro = Robolectric.buildActivity(ZNHActivity2.class).setup().get();
        intro.findViewById(R.id.btn_right).performClick();
        SQJRActivity apply = next(intro, SQJRActivity.class);
        ((EditText) apply.findViewById(R.id.et_comname)).setText(company);
        ((EditText) apply.findViewById(R.id.et_name)).setText(name);
        ((EditText) apply.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) apply.findViewById(R.id.et_level)).setText(level);
        apply.findViewById(R.id.btn_add).performClick();
        return apply;
    }

    private static JSONArray applications() {
        // Reads the service's stored data directly, without going through the app.
        return IntroCalls.data(StandIn.ws).getJSONArray("applications");
    }

    @Test
    public void applicationIsStoredWithTheCompanyTyped() {
        // The new application should land at index "before", the old size.
        int before = applications().size();
        SQJRActivity apply = applyForm("清源环保有限公司", "李明", "13911112222", "省级");
        // The form finishes only after the service has accepted the submit, so afterwards the
        // stored entry can be read.
        StandIn.await(apply::isFinishing);
        assertEquals("您已成功提交", ShadowToast.getTextOfLatestToast());
        JSONObject stored = applications().getJSONObject(before);
        assertEquals("清源环保有限公司", stored.getString("company"));
        assertEquals("李明", stored.getString("user_name"));
        assertEquals("13911112222", stored.getString("mobile"));
        assertEquals("省级", stored.getString("level"));
    }

    @Test
    public void applicationWithAnEmptyFieldOrBadMobileIsNotStored() {
        int before = applications().size();
        // An empty name is rejected at once, so the toast is checked here without any wait.
        SQJRActivity apply = applyForm("清源环保有限公司", "", "13911113333", "省级");
        assertEquals("数据不可为空", ShadowToast.getTextOfLatestToast());

        // A second form on a new screen; the mobile number does not have the form of a mobile
        // phone number.
        apply = applyForm("清源环保有限公司", "王芳", "0571-123", "市级");
        // The first case already showed one toast, so "> 1" waits for the second one.
        StandIn.await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // The screen stays open, and the array size is unchanged, so neither attempt was stored.
        assertFalse(apply.isFinishing());
        assertEquals(before, applications().size());
    }

    @Test
    public void industryNewsRowOpensItsText() {
        HYZXActivity news = Robolectric.buildActivity(HYZXActivity.class).setup().get();
        // rows() waits until the list has rows; the news list should hold three.
        assertEquals(3, rows(news, R.id.lv_content));
        // Row index 2 is the third item; its text view shows that item's text.
        assertEquals("膜生物反应器在中小型污水站的应用成本持续下降。", rowText(news, R.id.lv_content, 2, R.id.tv_hyzx_text));

        // Row 1 is the second item; its details below carry "upload/news/news2.png".
        clickRow(news, R.id.lv_content, 1);
        // The baseline is taken before the details screen exists, so only threads it starts count
        // above it.
        long threads = StandIn.requestThreads();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(IndustryNewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the details screen can be paused, stopped and destroyed below.
        ActivityController<IndustryNewsDetailsActivity> opened = Robolectric.buildActivity(IndustryNewsDetailsActivity.class, intent).setup();
        IndustryNewsDetailsActivity details = opened.get();
        assertEquals("    工业园区污水集中处理设施提标改造项目陆续开工，智能化运维成为标配。",
                text(details, R.id.tv_industry_news_details));
        // The image is passed on as a relative path in the "imgUrl" extra.
        assertEquals("upload/news/news2.png", details.getIntent().getStringExtra("imgUrl"));
        // leaving the screen ends the threads it started
        opened.pause().stop().destroy();
        StandIn.await(() -> StandIn.requestThreads() <= threads);
    }

    @Test
    public void riverAndWaterSavingScreensOpenTheirPictures() {
        HDZLNewActivity river = Robolectric.buildActivity(HDZLNewActivity.class).setup().get();
        // The river screen starts the pager by itself, with no click, and finishes itself, as the
        // next assertion checks.
        ImagesPagerNewActivity pager = next(river, ImagesPagerNewActivity.class);
        assertTrue(river.isFinishing());
        assertEquals("河道治理", text(pager, R.id.text_title));
        assertArrayEquals(new String[]{"http://img.example/upload/river/hdzl1.png", "http://img.example/upload/river/hdzl2.png"},
                pager.getIntent().getStringArrayExtra("image_urls"));

        ZXJSNewActivity saving = Robolectric.buildActivity(ZXJSNewActivity.class).setup().get();
        // The same pager class serves the water-saving screen, with its own title and three
        // picture URLs.
        pager = next(saving, ImagesPagerNewActivity.class);
        assertEquals("在线节水", text(pager, R.id.text_title));
        String[] urls = pager.getIntent().getStringArrayExtra("image_urls");
        assertEquals(3, urls.length);
        assertEquals("http://app.waterapp.example/upload/watersave/zxjs1.png", urls[0]);
    }
}
