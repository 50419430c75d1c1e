/*
 * Reaches the seller's order search the way a user does: from the idle page opened with both tag
 * extras set to 1, through its search tile, until the four orders are listed. One test searches by
 * a full order number and follows the single hit through to the order detail, which must offer the
 * ship button. The other picks the search-by-time way without dates and expects a toast and an
 * untouched list of four.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J23: a seller order found by its number, from the my page's order tiles. */
public class IdleOrdersSearchResultActivity1Test extends AppTest {

    @Test
    public void orderFoundByItsNumberShowsItsDetail() throws Exception {
        IdleOrdersSearchResultActivity1 search = search();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);

        ((EditText) search.findViewById(R.id.et_search_order)).setText("2406010000041022");
        search.findViewById(R.id.iv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Gives the main looper 100 ms to run the row's posted binding before texts reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(list).contains("待发货"));

        // Each order row holds its own ListView of goods; tapping the first goods item opens that
        // order's detail.
        ListView goods = (ListView) list.getChildAt(0).findViewById(R.id.showAllList);
        goods.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent toDetail = shadowOf(search).getNextStartedActivity();
        // The intent must carry the order id rather than the order number that was searched.
        assertEquals("4102", toDetail.getStringExtra("order_id"));
        final IdleOrderDetailActivity detail = Robolectric.buildActivity(IdleOrderDetailActivity.class, toDetail).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("订单号：2406010000041022"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Hermes 爱马仕 Picotin 18 菜篮子包 金棕色"));
        assertTrue(texts(detail.findViewById(R.id.rl_bottom_button)).contains("发货"));
    }

    @Test
    public void orderSearchByTimeWithoutDatesAsksForThem() throws Exception {
        IdleOrdersSearchResultActivity1 search = search();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);

        search.findViewById(R.id.ll_GoodsHead).performClick();
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) ways.getContentView().findViewById(R.id.lv)).performItemClick(null, 2, 2);
        search.findViewById(R.id.iv_search).performClick();
        // Asserted straight after the click with no wait, so the missing-dates check must run on
        // the click itself, before any request.
        assertEquals("请选择开始时间和结束时间", ShadowToast.getTextOfLatestToast());
        settle(300);
        // Four rows after settling means no search replaced the list.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** The seller's order search, opened from the my page's order tile, with its four orders listed. */
    private IdleOrdersSearchResultActivity1 search() throws Exception {
        // Logs in before the idle page starts, so the order search opens as that seller.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MyIdleActivity.class);
        tile.putExtra("INTENT_TAG1", 1);
        tile.putExtra("INTENT_TAG2", 1);
        // Both tag extras set to 1 are what the my page's order tile passes to reach the seller's
        // side.
        MyIdleActivity idle = Robolectric.buildActivity(MyIdleActivity.class, tile).setup().get();
        idle.findViewById(R.id.ll_search).performClick();

        // The search screen is built from the intent the idle page recorded, not started by
        // Robolectric itself.
        IdleOrdersSearchResultActivity1 search = Robolectric.buildActivity(IdleOrdersSearchResultActivity1.class,
                shadowOf(idle).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        // Callers may rely on all four orders being listed before they act.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return search;
    }
}
