/*
 * Tests MainActivity's category tab. One test taps the handbag subcategory and compares the search
 * result with the backend's verified goods of category 11. The other stops the backend before
 * opening the brand list, then checks that the letter bar ignores touches while no brands have
 * loaded. categoryTab finds the tab's fragment by its type.
 */
package com.rentator.zhende.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter3;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.commonlibrary.widget.verticalviewpager.VerticalViewPager;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

public class CategoryFragment1Test extends AppTest {

    @Test
    public void tappingASubCategoryListsThatCategorysGoods() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_category).performClick();
        // Running the main looper's pending tasks commits the tab switch, so the fragment has a
        // view to search.
        shadowOf(Looper.getMainLooper()).idle();
        VerticalViewPager pager = (VerticalViewPager) categoryTab(main).getView().findViewById(R.id.viewpager);
        // The vertical pager must have both of its pages before their children are searched.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        RecyclerView bags = null;
        // Pager children are searched by text rather than by index; if several matched, the last
        // one found would be used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains("包袋分类")) {
                bags = (RecyclerView) pager.getChildAt(i);
            }
        }
        // Adapter position 1 is the handbag row, and its only text is 手提包.
        View handbags = bags.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("[手提包]", texts(handbags).toString());
        handbags.performClick();

        Intent toResults = shadowOf(main).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, toResults).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Both sides are TreeSets, so the comparison ignores order and duplicate ids.
        Set<String> shown = new TreeSet<>();
        for (GoodsListBean goods : ((GoodsListAdapter3) list.getAdapter()).getGoodsList()) {
            shown.add(goods.goods_id);
        }
        Set<String> handbagGoods = new TreeSet<>();
        for (JsonObject goods : backend.state().findAll("goods", "gc_id", "11")) {
            // Only goods with goods_verify "1" are expected, so unverified goods of category 11
            // must not appear in the results.
            if ("1".equals(goods.get("goods_verify").getAsString())) {
                handbagGoods.add(goods.get("goods_id").getAsString());
            }
        }
        assertEquals(handbagGoods, shown);
    }

    @Test
    public void letterBarTouchedWhileNoBrandHasLoadedDoesNothing() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The backend is stopped after MainActivity is set up but before the tab opens, so the
        // brand request fails and the brand list stays empty.
        backend.stop();
        main.findViewById(R.id.rb_category).performClick();
        settle(300);
        View tab = categoryTab(main).getView();
        tab.findViewById(R.id.rl_brand).performClick();
        settle(300);

        View letters = tab.findViewById(R.id.sideBar);
        // MotionEvent.obtain(0, 0, ACTION_DOWN, 10, 10, 0) is a down event at x 10, y 10;
        // dispatchTouchEvent returning false means the letter bar did not consume it.
        assertFalse(letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * Returns the first BrandAndCategoryFragment the manager holds, or null if the tab has not
     * been added.
     */
    private static Fragment categoryTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BrandAndCategoryFragment) {
                return fragment;
            }
        }
        return null;
    }
}
