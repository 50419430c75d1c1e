/*
 * Opens the detail for goods 101 as a logged-in member, the way a home goods tile opens it. It
 * then checks the name, price, category and size shown in the list, and adds the goods to the cart
 * through the stock dialog. Finally it checks both the cart badge and the backend's cart rows for
 * member 1.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.State;

public class GoodsDetailActivity1Test extends AppTest {

    /** J6: a goods tile opens the detail, which shows the goods and puts it into the cart. */
    @Test
    public void detailShowsTheGoodsAndAddsItToTheCart() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // as HomeGoodsAdapter opens it from a goods tile
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity1.class);
        // Android requires this flag to start an activity from a non-activity context such as the
        // application, which is the context used here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", "101");
        GoodsDetailActivity1 detail = Robolectric.buildActivity(GoodsDetailActivity1.class, intent).setup().get();
        View list = detail.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("Chanel 香奈儿 经典CF链条包 黑色 中号"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("¥32800"));
        ((RecyclerView) list).scrollToPosition(2);
        settle(100);
        shown = texts(list);
        assertTrue(shown.toString(), shown.contains("包袋 / 手提包"));
        assertTrue(shown.toString(), shown.contains("中号 25cm、黑色"));

        detail.findViewById(R.id.ll_addShopping).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show one item in stock before the confirm button is pressed.
        assertEquals("库存：1件", ((TextView) dialog.findViewById(R.id.tv_inventory)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();

        TextView badge = (TextView) detail.findViewById(R.id.tv_cart_goods_num);
        // The badge updates only after the add request returns, so the test waits for it rather
        // than asserting at once.
        waitFor(() -> "2".equals(badge.getText().toString()));
        boolean inCart = false;
        // inCart is OR-ed over every cart row of member 1, so the check passes whatever the row
        // order and however many other lines the cart holds.
        for (JsonObject line : backend.state().findAll("carts", "member_id", "1")) {
            inCart |= "101".equals(State.str(line, "goods_id"));
        }
        assertTrue(inCart);
    }
}
