/*
 * Runs searches from the category tab's search screen and checks the result list against the
 * backend's goods. The cases are: a keyword narrowed by the brand popup and reordered by price, an
 * empty keyword, the categories a keyword checks, and paging through shops. searchFromCategoryTab
 * types into SearchActivity1 and builds SearchResultActivity from the intent it starts. Shown
 * goods are read from GoodsListAdapter3 and compared as sorted id sets built by goodsIds.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter3;
import com.rentator.zhende.adapter.StoreListAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import backend.State;

public class SearchResultActivityTest extends AppTest {

    @Test
    public void keywordSearchNarrowedToABrandAndOrderedByPrice() throws Exception {
        SearchResultActivity results = searchFromCategoryTab("手提包");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerview);
        waitFor(() -> goods(list).size() > 0);
        assertTrue(ids(goods(list)).contains("101"));

        results.findViewById(R.id.ll_brand).performClick();
        View brandPopup = latestPopup().getContentView();
        RecyclerView brands = (RecyclerView) brandPopup.findViewById(R.id.recyclerview);
        waitFor(() -> brands.getChildCount() > 0);
        // Every brand row whose texts include the Hermes label, written with two spaces as the row
        // shows it, is clicked.
        for (int i = 0; i < brands.getChildCount(); i++) {
            if (texts(brands.getChildAt(i)).contains("爱马仕  Hermes")) {
                brands.getChildAt(i).performClick();
            }
        }
        // settle(200) runs between picking the brand and pressing confirm.
        settle(200);
        brandPopup.findViewById(R.id.confirm).performClick();
        // choosing brands drops the keyword: every Hermes goods is listed
        waitFor(() -> !ids(goods(list)).contains("101"));

        results.findViewById(R.id.rl_order).performClick();
        RecyclerView orders = (RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_orderList);
        // The popup shows six order rows. Row 4, the fifth, is the low-to-high price order, and
        // its single-text list prints in brackets.
        waitFor(() -> orders.getChildCount() == 6);
        assertEquals("[价格从低到高]", texts(orders.getChildAt(4)).toString());
        orders.getChildAt(4).performClick();
        waitFor(() -> ascending(goods(list)));

        // The filtered list must equal every reviewed goods with brand_id 2. Both sides are
        // TreeSets, so the list's order does not affect the comparison.
        assertEquals(goodsIds("brand_id", "2"), new TreeSet<>(ids(goods(list))));

        String first = goods(list).get(0).goods_id;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the first goods must record exactly one statistics row for its goods_id.
        waitFor(() -> backend.state().findAll("statistics", "goods_id", first).size() == 1);
    }

    @Test
    public void emptyKeywordListsEveryGoods() throws Exception {
        SearchResultActivity results = searchFromCategoryTab("");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerview);
        waitFor(() -> goods(list).size() > 0);
        // With no keyword, the list must hold every goods with goods_verify 1. This is the same
        // rule goodsIds applies to every field, so here the field and the check coincide.
        assertEquals(goodsIds("goods_verify", "1"), new TreeSet<>(ids(goods(list))));
    }

    @Test
    public void everyClassTheKeywordMatchesIsChecked() throws Exception {
        SearchResultActivity results = searchFromCategoryTab("包");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerview);
        waitFor(() -> goods(list).size() > 0);

        results.findViewById(R.id.rl_category).performClick();
        RecyclerView children = (RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_childCategoryList);
        List<String> checked = new ArrayList<>();
        // The condition rebuilds checked from the visible rows on every call, so repeated calls
        // don't pile up duplicates. It passes once any row shows its check icon.
        waitFor(() -> {
            checked.clear();
            for (int i = 0; i < children.getChildCount(); i++) {
                View row = children.getChildAt(i);
                View icon = row.findViewById(R.id.iv_checked);
                if (icon != null && icon.getVisibility() == View.VISIBLE) {
                    checked.add(texts(row).toString());
                }
            }
            return !checked.isEmpty();
        });
        // Each entry is one row's texts list, hence the nested brackets: the keyword checks
        // exactly two rows, in this order.
        assertEquals("[[手提包], [单肩包]]", checked.toString());
    }

    @Test
    public void lastPageOfShopsIsListed() throws Exception {
        // eleven shops match, ten a page: the second and last page holds one
        for (int i = 1; i <= 10; i++) {
            // All ten copies come from the fourth shop row and keep its name, so they match the
            // same keyword; only store_id differs, 901 to 910.
            JsonObject shop = State.copy(backend.state().all("shops").get(3)).getAsJsonObject();
            shop.addProperty("store_id", String.valueOf(900 + i));
            backend.state().add("shops", shop);
        }
        Intent fromCategoryTab = new Intent(RuntimeEnvironment.getApplication(), SearchActivity1.class);
        // Unlike searchFromCategoryTab, this intent carries categoryName 店铺, and the result list
        // is read through a StoreListAdapter.
        fromCategoryTab.putExtra("referPage", "分类页");
        fromCategoryTab.putExtra("categoryName", "店铺");
        SearchActivity1 search = Robolectric.buildActivity(SearchActivity1.class, fromCategoryTab).setup().get();
        ((EditText) search.findViewById(R.id.search_et_input)).setText("衣橱");
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        View shops = results.findViewById(R.id.refreshLayout);
        StoreListAdapter adapter = (StoreListAdapter) ((RecyclerView) shops.findViewById(R.id.recyclerview)).getAdapter();
        waitFor(() -> adapter.getItemCount() == 10);

        ((SmartRefreshLayout) shops).performLoadmore();
        waitFor(() -> adapter.getItemCount() == 11);
    }

    /** The category tab's search bar opens SearchActivity1; the keyword is typed and searched. */
    private SearchResultActivity searchFromCategoryTab(String keyword) {
        Intent fromCategoryTab = new Intent(RuntimeEnvironment.getApplication(), SearchActivity1.class);
        fromCategoryTab.putExtra("referPage", "分类页");
        fromCategoryTab.putExtra("referModel", "");
        SearchActivity1 search = Robolectric.buildActivity(SearchActivity1.class, fromCategoryTab).setup().get();
        ((EditText) search.findViewById(R.id.search_et_input)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The started intent is only recorded, so the results screen is built from it here.
        Intent toResults = shadowOf(search).getNextStartedActivity();
        return Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * An adapter that has not loaded yet gives a null list. Returning an empty list instead keeps
     * the polled size checks from throwing.
     */
    private static List<GoodsListBean> goods(RecyclerView list) {
        List<GoodsListBean> goods = ((GoodsListAdapter3) list.getAdapter()).getGoodsList();
        return goods == null ? new ArrayList<GoodsListBean>() : goods;
    }

    private static List<String> ids(List<GoodsListBean> goods) {
        List<String> ids = new ArrayList<>();
        for (GoodsListBean g : goods) {
            ids.add(g.goods_id);
        }
        return ids;
    }

    /** By the price paid now: the sale price while on sale. */
    private static boolean ascending(List<GoodsListBean> goods) {
        // last starts at -1, so any non-negative first price passes. For example, prices 80, 120,
        // 100 return false at 100. A price string that is not a number makes parseDouble throw.
        double last = -1;
        for (GoodsListBean g : goods) {
            double price = Double.parseDouble("1".equals(g.is_sale) ? g.goods_sale_price : g.goods_price);
            if (price < last) {
                return false;
            }
            last = price;
        }
        return true;
    }

    /** The goods listed (passed review) whose field holds value. */
    private Set<String> goodsIds(String field, String value) {
        // A TreeSet sorts the ids so the set equals the TreeSet built from the shown list,
        // whatever order the list has.
        Set<String> ids = new TreeSet<>();
        for (JsonObject g : backend.state().findAll("goods", field, value)) {
            if ("1".equals(State.str(g, "goods_verify"))) {
                ids.add(State.str(g, "goods_id"));
            }
        }
        return ids;
    }
}
