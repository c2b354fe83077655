/*
 * Drives HePaiActivity and the screens it starts under Robolectric, checking the latest water
 * ranking, a picked day's ranking, the complaint list and its detail, and the benchmark river with
 * its search by address. Every test starts from the sign-in done in chief(). tab() opens the
 * screen and switches tab, and loaded() waits for a list's adapter before any row is read. row()
 * builds rows straight from the adapter, so assertions read the adapter's data. Screens started by
 * a click are caught as intents with shadowOf and then built from those intents.
 */
package com.draderio.activity.hedao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draderio.StandIn;
import com.draderio.activity.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rankings HePaiActivity: water rank and its history, complaints, benchmark rivers. */
@RunWith(RobolectricTestRunner.class)
public class RiverRankingTest {

    @Before
    public void chief() {
        StandIn.start();
        // Signs in as user 1301 with chief type 3, the same call RiverSystemTest uses for the
        // chief allowed to command pumps; the complaints and rivers asserted below are this
        // chief's.
        RiverChiefTest.chief("1301", "13900000030", 3);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter build a fresh row on each call, so a
        // row read after a change shows the current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static ListView loaded(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Reading a count or a row before an adapter is attached would hit null, so every list is
        // awaited first.
        StandIn.await(() -> list.getAdapter() != null);
        return list;
    }

    private static Activity tab(int tab) {
        Activity pai = Robolectric.buildActivity(HePaiActivity.class).setup().get();
        loaded(pai, R.id.lv_he_pai_shui); // the first tab's answer needs its fragment still shown
        pai.findViewById(tab).performClick();
        // Idling the main looper lets the work posted by the tab click run before the caller looks
        // up the new tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return pai;
    }

    @Test
    public void latestRankingAndAPickedDaysRanking() {
        Activity pai = Robolectric.buildActivity(HePaiActivity.class).setup().get();
        ListView ranks = loaded(pai, R.id.lv_he_pai_shui);
        // Fourteen rows in the latest ranking; rows 1 and 2 carry the first two districts, with
        // the day in the time column.
        assertEquals(14, ranks.getAdapter().getCount());
        assertEquals("2026-12-10", text(row(ranks, 1), R.id.tv_pai_shui_time));
        assertEquals("西湖区", text(row(ranks, 1), R.id.tv_pai_shui_unit));
        assertEquals("东城区", text(row(ranks, 2), R.id.tv_pai_shui_unit));

        pai.findViewById(R.id.btn_right).performClick();
        Intent search = shadowOf(pai).getNextStartedActivity();
        assertEquals(PaiShuiLSSJActivity.class.getName(), search.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(PaiShuiLSSJActivity.class, search).setup().get();
        // The history screen opens on a day with no ranking, so its first answer is the no-ranking
        // toast rather than a list.
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该日暂无排名", ShadowToast.getTextOfLatestToast());

        history.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 11 is the twelfth month, which the row below shows as
        // 12, with the day unpadded.
        picker.updateDate(2026, 11, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView day = loaded(history, R.id.lv_he_pai_shui);
        // The picked day has ten rows, so row 9 is the last district.
        assertEquals(10, day.getAdapter().getCount());
        assertEquals("2026-12-9", text(row(day, 1), R.id.tv_pai_shui_time));
        assertEquals("东城区", text(row(day, 1), R.id.tv_pai_shui_unit));
        assertEquals("临安区", text(row(day, 9), R.id.tv_pai_shui_unit));
    }

    @Test
    public void complaintsOfTheChiefsRiversOpenTheirDetailWithPhotos() {
        Activity pai = tab(R.id.ll_pai_tou);
        ListView complaints = loaded(pai, R.id.lv_he_pai_tou);
        assertEquals(2, complaints.getAdapter().getCount());
        View second = row(complaints, 1);
        assertEquals("北溪", text(second, R.id.tv_pai_tou_place));
        assertEquals("已责令养殖场停止排放并限期整改。", text(second, R.id.tv_pai_tou_content));

        // Clicking the first complaint starts the detail screen with that complaint's id as the
        // string extra complain_id.
        complaints.performItemClick(row(complaints, 0), 0, 0);
        Intent open = shadowOf(pai).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("complain_id"));
        Activity detail = Robolectric.buildActivity(PaiTouDetailActivity.class, open).setup().get();
        GridView photos = detail.findViewById(R.id.gv_tou_detail_imgs);
        StandIn.await(() -> photos.getAdapter() != null);
        assertEquals("李女士", text(detail.getWindow().getDecorView(), R.id.tv_tou_detail_user_name));
        assertEquals("南河", text(detail.getWindow().getDecorView(), R.id.tv_tou_detail_hedao_name));
        assertEquals("已组织保洁船清理漂浮物。", text(detail.getWindow().getDecorView(), R.id.tv_tou_detail_deal_result));
        // The photo grid's items are the photo paths as plain strings, compared here in order.
        assertEquals(Arrays.asList("river/complain1a.png", "river/complain1b.png"),
                Arrays.asList(photos.getAdapter().getItem(0), photos.getAdapter().getItem(1)));
    }

    @Test
    public void complaintOfAnotherChiefsRiverIsRefused() {
        // Complaint 3 is not one of the two listed for this chief; opened directly by id, the
        // detail screen must answer with the not-found toast.
        Intent open = new Intent().putExtra("complain_id", "3");
        Robolectric.buildActivity(PaiTouDetailActivity.class, open).setup();
        StandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("投诉不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void benchmarkRiverAndTheSearchByAddress() {
        Activity pai = tab(R.id.ll_pai_biao);
        GridView pictures = pai.findViewById(R.id.gv_pai_biao_imgs);
        StandIn.await(() -> pictures.getAdapter() != null);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals("南河：岸线整治后水质常年稳定在III类，成为东城区标杆河道。",
                text(pai.getWindow().getDecorView(), R.id.tv_pai_biao_content));

        pai.findViewById(R.id.btn_right).performClick();
        Intent search = shadowOf(pai).getNextStartedActivity();
        // The search screen receives the three district names as a string list extra, and the
        // spinner below walks them by position.
        assertEquals(Arrays.asList("东城区", "西湖区", "临安区"), search.getStringArrayListExtra("address"));
        Activity byAddress = Robolectric.buildActivity(PaiBiaoSearchActivity.class, search).setup().get();
        Spinner places = byAddress.findViewById(R.id.spinner_pai_biao_search);
        TextView content = byAddress.findViewById(R.id.tv_pai_biao_content);
        // The first district's river shows before any selection is made, so the search starts at
        // position 0.
        StandIn.await(() -> content.getText().toString().startsWith("南河"));
        places.setSelection(1);
        // The same grid and text view are reused as the selection changes: the second district has
        // one picture and the third none, so a count of 0 shows the grid emptied rather than left
        // holding the earlier picture.
        StandIn.await(() -> content.getText().toString().startsWith("龙泓涧"));
        GridView found = byAddress.findViewById(R.id.gv_pai_biao_imgs);
        assertEquals("river/stand_xh1.png", found.getAdapter().getItem(0));
        assertEquals(1, found.getAdapter().getCount());
        places.setSelection(2);
        StandIn.await(() -> content.getText().toString().startsWith("锦溪"));
        assertEquals(0, found.getCount());
    }
}
