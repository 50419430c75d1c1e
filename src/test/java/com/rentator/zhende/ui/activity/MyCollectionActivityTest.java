/*
 * Robolectric test of the favourites list. It logs in and finds the row for goods 105. It adds
 * that goods to the cart through the row's "加入购物车" control, then removes the favourite through the
 * swipe menu. After each step it checks the toast, the backend records and the list text. holds
 * performs the record checks by scanning the backend state.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.hankkin.library.RefreshSwipeMenuListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CareGoodsBean;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class MyCollectionActivityTest extends AppTest {

    @Test
    public void favouriteGoesToTheCartAndSwipeDeleteRemovesIt() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        MyCollectionActivity favourites = Robolectric.setupActivity(MyCollectionActivity.class);
        RefreshSwipeMenuListView list = (RefreshSwipeMenuListView) favourites.findViewById(R.id.swipe);
        waitFor(() -> texts(list).contains("Rolex"));
        assertTrue(texts(list).contains("潜航者 116610LN 机械表"));

        // at counts data items, starting after the header views, until the item with goods id 105
        // is found. The header count is added back wherever a list position is needed. The loop
        // ends only on a match.
        int at = 0;
        while (!"105".equals(((CareGoodsBean.DatasBean.FavoritesListBean) list.getAdapter()
                .getItem(at + list.getHeaderViewsCount())).getGoods_id())) {
            at++;
        }
        MyAllOrdersActivityTest.click(list.getChildAt(at + list.getHeaderViewsCount()), "加入购物车");
        waitFor(() -> "添加到购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(holds("carts", "105"));

        // performMenuItemClick takes the data index at, without the header offset, and menu item
        // 0. The "取消收藏成功" toast awaited next shows that this item deletes the favourite.
        list.performMenuItemClick(at, 0);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(holds("favourites", "105"));
        assertFalse(texts(list).contains("Rolex"));
    }

    /** Whether member 1's records of the collection hold the goods. */
    private boolean holds(String collection, String goodsId) {
        // Only records whose member_id is "1" are scanned. The first one whose goods_id equals
        // goodsId gives true; a collection with no such record gives false.
        for (JsonObject o : backend.state().findAll(collection, "member_id", "1")) {
            if (goodsId.equals(State.str(o, "goods_id"))) {
                return true;
            }
        }
        return false;
    }
}
