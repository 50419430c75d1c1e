/*
 * Robolectric tests of the seller's goods screen and its goods search. The first test opens the
 * on-sale page of the ViewPager, takes one goods item off the shelf, and checks that the sold-out
 * page gains it after a manual refresh. The other two tests use dateSearch, which opens the search
 * screen from MyIdleActivity, waits for six goods and picks a filter from a popup. They then run
 * the search with dates and without them. list finds a page's RecyclerView by its adapter class
 * rather than by its position in the view tree.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsOnSaleAdapter;
import com.rentator.zhende.adapter.SoldOutGoodsAdapter;
import com.rentator.zhende.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** J22: the seller's goods, from the my page's "我的闲置" tile. */
public class MyIdleActivityTest extends AppTest {

    @Test
    public void goodsTakenOffTheShelfMoveToSoldOut() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIdleActivity.class);
        // INTENT_TAG1 and INTENT_TAG2 are both 0 here; dateSearch starts the same screen without
        // them.
        intent.putExtra("INTENT_TAG1", 0);
        intent.putExtra("INTENT_TAG2", 0);
        MyIdleActivity activity = Robolectric.buildActivity(MyIdleActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_idleGoods);

        // Page 1 holds the on-sale list. list returns null until that page's view exists, so the
        // wait checks for null before reading the adapter.
        pager.setCurrentItem(1);
        waitFor(() -> list(pager, IdleGoodsOnSaleAdapter.class) != null
                && list(pager, IdleGoodsOnSaleAdapter.class).getAdapter().getItemCount() == 2);
        RecyclerView onSale = list(pager, IdleGoodsOnSaleAdapter.class);
        assertTrue(texts(onSale).contains("Chanel 香奈儿 Woc 链条钱包 黑色"));

        // Row 0's btn_soldOut takes its goods off the shelf. The backend must then hold
        // goods_state "0" for goods 401, and the on-sale count drops from 2 to 1.
        onSale.getChildAt(0).findViewById(R.id.btn_soldOut).performClick();
        waitFor(() -> list(pager, IdleGoodsOnSaleAdapter.class).getAdapter().getItemCount() == 1);
        assertEquals("0", backend.state().find("goods", "goods_id", "401").get("goods_state").getAsString());

        pager.setCurrentItem(2);
        // the page was built before the change: pull it to refresh
        ((SmartRefreshLayout) list(pager, SoldOutGoodsAdapter.class).getParent()).performRefresh();
        waitFor(() -> texts(list(pager, SoldOutGoodsAdapter.class)).contains("Chanel 香奈儿 Woc 链条钱包 黑色"));
        // The sold-out page must then hold two goods: the one just taken off the shelf and one
        // that was already there.
        assertEquals(2, list(pager, SoldOutGoodsAdapter.class).getAdapter().getItemCount());
    }

    @Test
    public void goodsSearchedByUploadDateAreThoseAddedOnTheDaysAsTheAppShowsThem() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is forced to UTC for this search and restored in finally. This
        // keeps the days the app shows and filters on independent of the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            IdleGoodsSearchResultActivity1 search = dateSearch();
            RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
            ((TextView) search.findViewById(R.id.et_dateStart)).setText("2024-05-22");
            ((TextView) search.findViewById(R.id.et_dateEnd)).setText("2024-05-23");
            search.findViewById(R.id.iv_search).performClick();
            // 401 was added on 2024-05-23 at 21:33 and 402 on 2024-05-22 at 17:46, as the app shows them
            waitFor(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void goodsSearchByUploadDateWithoutDatesAsksForThem() throws Exception {
        IdleGoodsSearchResultActivity1 search = dateSearch();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        // With no dates set, the search is refused with the "请选择日期" toast. The settle lets the
        // list change if it were going to, and the count must still be the six goods dateSearch
        // waited for.
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** 我的闲置's goods search, its six goods listed and the upload-date filter chosen. */
    private IdleGoodsSearchResultActivity1 dateSearch() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIdleActivity.class);
        MyIdleActivity idle = Robolectric.buildActivity(MyIdleActivity.class, intent).setup().get();
        // ll_search starts the search screen. Its Intent is read from the shadow and replayed into
        // a built IdleGoodsSearchResultActivity1.
        idle.findViewById(R.id.ll_search).performClick();
        IdleGoodsSearchResultActivity1 search = Robolectric.buildActivity(IdleGoodsSearchResultActivity1.class,
                shadowOf(idle).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        search.findViewById(R.id.ll_GoodsHead).performClick();
        // The filter choices open in a PopupWindow, read back as the application's latest one.
        // Position 2 of its list is the upload-date choice the javadoc names.
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) filters.getContentView().findViewById(R.id.lv)).performItemClick(null, 2, 2);
        return search;
    }

    /** The list under the view whose adapter is of the given class, once the pager built it. */
    static RecyclerView list(View root, Class<?> adapterClass) {
        // Searches depth-first in child order. The first RecyclerView whose adapter is an instance
        // of adapterClass is returned; null comes back when none is found, as happens before the
        // pager builds that page.
        if (root instanceof RecyclerView && adapterClass.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapterClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
