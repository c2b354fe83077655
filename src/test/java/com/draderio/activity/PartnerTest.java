/*
 * Robolectric tests that walk the partner screens from start to end. The first path starts at
 * CompanyPartnerActivity1, whose three tabs cover company categories, products and completed
 * projects, and leads through list screens to IntroduceDetailsActivity. The second path starts at
 * CompanyPartnerActivity's directory and leads through HZSZSActivity and HZSZSCateActivity to a
 * company's about, video and cases screens. Each test clicks rows with the IntroSteps helpers,
 * picks up the activity the click started, and waits with StandIn.await for the loaded text before
 * it asserts. StandIn.start runs before each test. One test tracks Volley NetworkDispatcher
 * threads to check that leaving a tab or screen ends them.
 */
package com.draderio.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.draderio.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static com.draderio.activity.IntroSteps.clickRow;
import static com.draderio.activity.IntroSteps.next;
import static com.draderio.activity.IntroSteps.rowText;
import static com.draderio.activity.IntroSteps.rows;
import static com.draderio.activity.IntroSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner show (companies, products, completed projects) and the partner directory. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    /**
     * Runs before each test, so each one begins from StandIn.start; the hard-coded names and texts
     * asserted below are the values the screens load after it.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * Picks up the IntroduceDetailsActivity that from started, then waits until its title view
     * shows title. The title appears only after a load, so reading the view straight after next
     * could find it empty. The company, product and project paths all end on this one screen
     * class.
     */
    private static IntroduceDetailsActivity details(android.app.Activity from, String title) {
        IntroduceDetailsActivity details = next(from, IntroduceDetailsActivity.class);
        StandIn.await(() -> title.equals(text(details, R.id.text_title)));
        return details;
    }

    @Test
    public void companyCategoryListsItsCompaniesAndACompanyItsProducts() {
        CompanyPartnerActivity1 show = Robolectric.buildActivity(CompanyPartnerActivity1.class).setup().get();
        // Two company categories load into the grid; row 0 is the one opened next.
        assertEquals(2, rows(show, R.id.gv_frgment_partner));
        assertEquals("设备制造", rowText(show, R.id.gv_frgment_partner, 0, R.id.tv_content));
        clickRow(show, R.id.gv_frgment_partner, 0);

        // Category 0's company list holds two companies; row 1's name is checked but row 0 is
        // opened.
        CompanyPartnerListActivity list = next(show, CompanyPartnerListActivity.class);
        assertEquals(2, rows(list, R.id.lv_company_partner_list));
        assertEquals("恒清水处理科技有限公司", rowText(list, R.id.lv_company_partner_list, 1, R.id.tv_item_company_name));
        clickRow(list, R.id.lv_company_partner_list, 0);

        IntroduceDetailsActivity company = details(list, "江南环保设备有限公司");
        assertEquals("专注污水处理泵阀与加药设备二十年。", text(company, R.id.tv_company_details));
        LinearLayout products = company.findViewById(R.id.ll_company_products);
        // The product tiles are added to the layout after the company screen opens, so the test
        // waits for both before it reads tile 1.
        StandIn.await(() -> products.getChildCount() == 2);
        assertEquals("计量泵JM-2", ((TextView) products.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // the tile's picture is the one the stand-in's image host serves
        ImageView picture = products.getChildAt(1).findViewById(R.id.iv_item_grid_logo);
        // Waits until the tile's drawable is a bitmap that Robolectric records as created from
        // bytes, which shows the picture was decoded from loaded data and not taken from a
        // resource.
        StandIn.await(() -> shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromBytes() != null);
        // The tile itself takes the click and opens the product on the same details screen class.
        products.getChildAt(1).performClick();

        IntroduceDetailsActivity product = details(company, "计量泵JM-2");
        assertEquals("隔膜计量泵，用于精确加药。", text(product, R.id.tv_product_details));
    }

    @Test
    public void productCategoryListsItsProductsWithDetails() {
        CompanyPartnerActivity1 show = Robolectric.buildActivity(CompanyPartnerActivity1.class).setup().get();
        // Switches the show to its product tab; that list has two categories, and row 1 is opened.
        show.findViewById(R.id.ll_great_product).performClick();
        assertEquals(2, rows(show, R.id.lv_great_product));
        clickRow(show, R.id.lv_great_product, 1);

        ProductListActivity list = next(show, ProductListActivity.class);
        // That category has exactly one product, so row 0 is the only row.
        assertEquals(1, rows(list, R.id.lv_product_list));
        assertEquals("在线COD分析仪", rowText(list, R.id.lv_product_list, 0, R.id.tv_item_company_name));
        clickRow(list, R.id.lv_product_list, 0);

        IntroduceDetailsActivity product = details(list, "在线COD分析仪");
        assertEquals("重铬酸钾法在线监测，周期20分钟。", text(product, R.id.tv_product_details));
    }

    @Test
    public void completedProjectOpensItsDetails() {
        CompanyPartnerActivity1 show = Robolectric.buildActivity(CompanyPartnerActivity1.class).setup().get();
        // The project tab holds three projects; row 1 has pictures and row 2 has none, so the test
        // covers both kinds of details screen.
        show.findViewById(R.id.ll_completion_project).performClick();
        assertEquals(3, rows(show, R.id.gv_completion_project));
        clickRow(show, R.id.gv_completion_project, 1);

        IntroduceDetailsActivity project = details(show, "南河镇生活污水一体化设备");
        assertEquals("五座一体化设备，服务人口一万二千人。", text(project, R.id.tv_project_details));

        // a project without pictures shows its name and text with the placeholder picture
        assertEquals("北岸泵站改造", rowText(show, R.id.gv_completion_project, 2, R.id.tv_content));
        clickRow(show, R.id.gv_completion_project, 2);
        project = details(show, "北岸泵站改造");
        assertEquals("三台潜污泵更换为变频机组。", text(project, R.id.tv_project_details));
        // With no picture to load, the logo keeps the empty_photo resource, which Robolectric
        // reports as the drawable's source resource id.
        assertEquals(R.drawable.empty_photo, shadowOf(((ImageView) project.findViewById(R.id.iv_product_details_logo))
                .getDrawable()).getCreatedFromResId());
    }

    /** The details screen that from opened, built so it can be recreated, once it shows title. */
    private static ActivityController<IntroduceDetailsActivity> opened(Activity from, String title) {
        // Unlike details, this builds the screen from the intent that from started last and keeps
        // the ActivityController, so a test can later recreate or destroy it.
        ActivityController<IntroduceDetailsActivity> details = Robolectric.buildActivity(IntroduceDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        StandIn.await(() -> title.equals(text(details.get(), R.id.text_title)));
        return details;
    }

    /** The details screen after the system recreates it (rotation), once it shows title again. */
    private static IntroduceDetailsActivity recreated(Activity from, String title) {
        // recreate returns a new instance, so its title is awaited again instead of relying on the
        // wait inside opened.
        IntroduceDetailsActivity details = opened(from, title).recreate().get();
        StandIn.await(() -> title.equals(text(details, R.id.text_title)));
        return details;
    }

    @Test
    public void detailsOfAProjectProductOrCompanyStayWhenTheScreenIsRecreated() {
        // Runs the project, product and company paths in turn on one show, recreating each details
        // screen once it is open.
        CompanyPartnerActivity1 show = Robolectric.buildActivity(CompanyPartnerActivity1.class).setup().get();
        show.findViewById(R.id.ll_completion_project).performClick();
        // The row count is not asserted here; the other tests already check it.
        rows(show, R.id.gv_completion_project);
        clickRow(show, R.id.gv_completion_project, 1);
        IntroduceDetailsActivity project = recreated(show, "南河镇生活污水一体化设备");
        assertEquals("五座一体化设备，服务人口一万二千人。", text(project, R.id.tv_project_details));

        // The show stays on whichever tab was clicked last, which is why the company tab is
        // clicked again before the company path.
        show.findViewById(R.id.ll_great_product).performClick();
        rows(show, R.id.lv_great_product);
        clickRow(show, R.id.lv_great_product, 1);
        ProductListActivity products = next(show, ProductListActivity.class);
        rows(products, R.id.lv_product_list);
        clickRow(products, R.id.lv_product_list, 0);
        IntroduceDetailsActivity product = recreated(products, "在线COD分析仪");
        assertEquals("重铬酸钾法在线监测，周期20分钟。", text(product, R.id.tv_product_details));

        show.findViewById(R.id.ll_company_partner).performClick();
        rows(show, R.id.gv_frgment_partner);
        clickRow(show, R.id.gv_frgment_partner, 0);
        CompanyPartnerListActivity companies = next(show, CompanyPartnerListActivity.class);
        rows(companies, R.id.lv_company_partner_list);
        clickRow(companies, R.id.lv_company_partner_list, 0);
        IntroduceDetailsActivity company = recreated(companies, "江南环保设备有限公司");
        LinearLayout tiles = company.findViewById(R.id.ll_company_products);
        // The recreated screen's layout is a new one, so the two product tiles are awaited again
        // before tile 1 is read.
        StandIn.await(() -> tiles.getChildCount() == 2);
        assertEquals("计量泵JM-2", ((TextView) tiles.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }

    /** The Volley network threads now running that known does not hold; they are added to it. */
    private static Set<Thread> started(Set<Thread> known) {
        // Keeps only threads that are NetworkDispatcher instances and that known.add reports as
        // new, and known grows as a side effect. A second call therefore returns only threads
        // started since the first. Example: known holds A and the live dispatchers are A and B;
        // the result is {B} and known becomes {A, B}.
        Set<Thread> started = new HashSet<>();
        // getAllStackTraces lists only the threads alive at this moment, so a dispatcher that
        // started and ended between two calls is never seen.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher && known.add(t)) {
                started.add(t);
            }
        }
        return started;
    }

    /** Whether four of the threads, a Volley queue's network threads, end within three seconds. */
    private static boolean queueEnds(Set<Thread> threads) throws InterruptedException {
        // The deadline is three seconds ahead, and the loop polls every 10 ms.
        long end = System.currentTimeMillis() + 3000;
        // Counts the threads that are no longer alive. A set holding fewer than four threads can
        // never reach four and returns false at the deadline; in a larger set, any four that end
        // are enough.
        while (threads.stream().filter(t -> !t.isAlive()).count() < 4) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    /** Each screen or tab that loads pictures runs a queue of four network threads; leaving it ends them. */
    @Test
    public void leftPartnerTabsAndScreensEndTheirPictureThreads() throws InterruptedException {
        // Seeds known with every dispatcher already running before the show is built, so none of
        // them is counted against these screens.
        Set<Thread> known = started(new HashSet<>());
        CompanyPartnerActivity1 show = Robolectric.buildActivity(CompanyPartnerActivity1.class).setup().get();
        rows(show, R.id.gv_frgment_partner);
        // Threads started while the company-category tab loaded; after the switch to the product
        // tab they must end.
        Set<Thread> tab = started(known);
        show.findViewById(R.id.ll_great_product).performClick();
        rows(show, R.id.lv_great_product);
        assertTrue("the company categories' picture threads end", queueEnds(tab));
        // Taken once the product tab has loaded, so this set holds only the threads started since
        // the previous call, which are the product tab's.
        tab = started(known);
        show.findViewById(R.id.ll_completion_project).performClick();
        rows(show, R.id.gv_completion_project);
        assertTrue("the product categories' picture threads end", queueEnds(tab));
        tab = started(known);
        show.findViewById(R.id.ll_company_partner).performClick();
        rows(show, R.id.gv_frgment_partner);
        assertTrue("the projects' picture threads end", queueEnds(tab));

        // The result is dropped on purpose. The call absorbs the threads that the re-shown company
        // tab started, so the list set below holds only the company list screen's threads.
        started(known);
        clickRow(show, R.id.gv_frgment_partner, 0);
        ActivityController<CompanyPartnerListActivity> companies = Robolectric.buildActivity(
                CompanyPartnerListActivity.class, shadowOf(show).getNextStartedActivity()).setup();
        rows(companies.get(), R.id.lv_company_partner_list);
        // Threads the company list started while loading its rows.
        Set<Thread> list = started(known);
        clickRow(companies.get(), R.id.lv_company_partner_list, 0);
        ActivityController<IntroduceDetailsActivity> details = opened(companies.get(), "江南环保设备有限公司");
        LinearLayout tiles = details.get().findViewById(R.id.ll_company_products);
        StandIn.await(() -> tiles.getChildCount() == 2);
        // Taken after the tiles appear, so the details screen has already started its picture
        // loading.
        Set<Thread> screen = started(known);
        // Destroying the details screen must end its own queue while the list screen is still
        // alive; the list is destroyed afterwards and checked second.
        details.destroy();
        assertTrue("the company's picture threads end", queueEnds(screen));
        companies.destroy();
        assertTrue("the company list's picture threads end", queueEnds(list));

        show.findViewById(R.id.ll_great_product).performClick();
        rows(show, R.id.lv_great_product);
        // Absorbs the threads the product tab started, so the list set holds only the product
        // list's threads.
        started(known);
        clickRow(show, R.id.lv_great_product, 1);
        ActivityController<ProductListActivity> products = Robolectric.buildActivity(
                ProductListActivity.class, shadowOf(show).getNextStartedActivity()).setup();
        rows(products.get(), R.id.lv_product_list);
        list = started(known);
        clickRow(products.get(), R.id.lv_product_list, 0);
        details = opened(products.get(), "在线COD分析仪");
        screen = started(known);
        details.destroy();
        assertTrue("the product's picture threads end", queueEnds(screen));
        products.destroy();
        assertTrue("the product list's picture threads end", queueEnds(list));

        show.findViewById(R.id.ll_completion_project).performClick();
        rows(show, R.id.gv_completion_project);
        // Absorbs the project tab's threads before the project details screen opens.
        started(known);
        clickRow(show, R.id.gv_completion_project, 1);
        details = opened(show, "南河镇生活污水一体化设备");
        screen = started(known);
        details.destroy();
        assertTrue("the project's picture threads end", queueEnds(screen));
    }

    @Test
    public void directoryLeadsFromCategoryToCompanyVideoAndCases() {
        CompanyPartnerActivity partners = Robolectric.buildActivity(CompanyPartnerActivity.class).setup().get();
        // ll_parter1 opens the directory's category screen.
        partners.findViewById(R.id.ll_parter1).performClick();

        HZSZSActivity categories = next(partners, HZSZSActivity.class);
        assertEquals(2, rows(categories, R.id.lv_content));
        assertEquals("工程施工", rowText(categories, R.id.lv_content, 1, R.id.tv_name));
        clickRow(categories, R.id.lv_content, 1);

        HZSZSCateActivity companies = next(categories, HZSZSCateActivity.class);
        assertEquals("工程施工", text(companies, R.id.text_title));
        assertEquals(1, rows(companies, R.id.lv_content));
        assertEquals("华建水务工程有限公司", rowText(companies, R.id.lv_content, 0, R.id.tv_name));
        clickRow(companies, R.id.lv_content, 0);

        CompanyAboutActivity about = next(companies, CompanyAboutActivity.class);
        // The about screen's fields are read only after its title shows the company name.
        StandIn.await(() -> "华建水务工程有限公司".equals(text(about, R.id.text_title)));
        assertEquals("市政与工业污水处理工程总承包。", text(about, R.id.tv_company_details));
        // The second row's first entry, tv_compony_line2_1, is also what the cases screen shows
        // first after ll_line2 is clicked.
        assertEquals("生态湿地", text(about, R.id.tv_compony_line1_3));
        assertEquals("南河综合整治", text(about, R.id.tv_compony_line2_1));

        // The header opens the video screen, which shows the company description and receives the
        // video address as the detailsvideo extra.
        about.findViewById(R.id.ll_company_head).performClick();
        CompanyDetailsActivity video = next(about, CompanyDetailsActivity.class);
        assertEquals("市政与工业污水处理工程总承包。", text(video, R.id.tv_details_text));
        assertEquals("http://app.example/upload/video/c31.mp4", video.getIntent().getStringExtra("detailsvideo"));

        // ll_line2 opens the cases screen, which lists the company's cases in tv_details1 onward.
        about.findViewById(R.id.ll_line2).performClick();
        CompanyproductActivity cases = next(about, CompanyproductActivity.class);
        assertEquals("南河综合整治", text(cases, R.id.tv_details1));
        assertEquals("西湖印染厂", text(cases, R.id.tv_details4));
    }
}
