/*
 * Drives the cart screen end to end against the test backend. A second cart line for member 1 is
 * seeded, and the screen is opened with the extra the goods detail's cart button passes. One row
 * is deleted in edit mode, and the remaining row's total is then checked in checkout mode. The
 * backend's "carts" table is the state the screen reads and the assertions inspect, and clickText
 * walks the confirm dialog's views to press its button.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShoppingCarActivityTest extends AppTest {

    /** J7: the cart lists two goods, deletes one and totals the other. */
    @Test
    public void cartDeletesOneGoodsAndTotalsTheOther() throws Exception {
        // The session key is stored before the activity is built because setup already runs the
        // first cart load.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        JsonObject line = new JsonObject();
        line.addProperty("cart_id", "2");
        line.addProperty("member_id", "1");
        line.addProperty("goods_id", "106");
        line.addProperty("goods_num", "1");
        // With this line member 1 has two cart lines; the seeded state already holds the other
        // one, for goods 102, which is the line that must survive the deletion.
        backend.state().add("carts", line);
        // as the detail's cart button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class);
        intent.putExtra("model_front_source", "商品详情右上角购物车");
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class, intent).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.lv_shop_item);
        // The list fills asynchronously, so the test waits for the adapter and the first price
        // before it checks the second price.
        waitFor(() -> list.getAdapter() != null && texts(list).contains("¥59000"));
        assertTrue(texts(list).contains("¥21500"));

        // edit mode: pick the Rolex (second row) and delete it
        cart.findViewById(R.id.tv_edit).performClick();
        ListView editList = (ListView) cart.findViewById(R.id.lv_shop_item_success);
        assertTrue(editList.isShown());
        settle(100);
        // Child index 2, not 1, picks the second goods row of the edit list. The settle before it
        // gives the list time to lay out its children, since getChildAt returns null until they
        // exist.
        editList.getChildAt(2).findViewById(R.id.iv_is_selected).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确认");
        // Deletion goes through the backend, so the test waits until member 1's cart rows drop
        // from two to one before it checks which goods are left.
        waitFor(() -> backend.state().findAll("carts", "member_id", "1").size() == 1);
        assertEquals("102", backend.state().findAll("carts", "member_id", "1").get(0).get("goods_id").getAsString());

        // back to checkout mode: select the Chanel left and see its total
        cart.findViewById(R.id.tv_edit).performClick();
        // Leaving edit mode reloads the checkout list, and the deleted goods' price disappearing
        // shows that the reload has finished.
        waitFor(() -> !texts(list).contains("¥59000"));
        // Only one goods row is left, at child 1; selecting it should make the footer show its
        // price and a count of one.
        list.getChildAt(1).findViewById(R.id.iv_is_selected).performClick();
        settle(100);
        assertEquals("¥21500", ((TextView) cart.findViewById(R.id.tv_totalprice)).getText().toString());
        assertEquals("去结算(1)", ((TextView) cart.findViewById(R.id.tv_gopay)).getText().toString());
    }

    /**
     * Depth-first search that clicks every TextView whose text matches exactly, not just the first
     * one. Views that are neither a matching TextView nor a ViewGroup are skipped.
     */
    private static void clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
