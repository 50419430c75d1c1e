/*
 * Checks the shop page: its header and the on-sale, sold and fans tabs under fl_container. It also
 * checks a header built from a shop detail reply that has no rating fields. Each step clicks a tab
 * and reads the texts shown in the container.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.ShopBackend;
import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonalShopActivityTest extends AppTest {

    @Test
    public void tabsShowGoodsOnSaleSoldGoodsAndFans() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        Intent toShop = new Intent(RuntimeEnvironment.getApplication(), PersonalShopActivity.class).putExtra("storeID", "1");
        PersonalShopActivity shop = Robolectric.buildActivity(PersonalShopActivity.class, toShop).setup().get();
        View tabs = shop.findViewById(R.id.fl_container);
        waitFor(() -> texts(shop.getWindow().getDecorView()).contains("真的自营旗舰店"));
        // texts(tabs).toString().contains matches a substring anywhere in the joined texts, while
        // texts(tabs).contains needs one text to equal the string exactly. The goods names use the
        // looser form.
        waitFor(() -> texts(tabs).toString().contains("潜航者"));
        // The sold item is absent from the first tab and appears only after the sold tab is
        // clicked.
        assertFalse(texts(tabs).toString().contains("Kelly 28"));

        shop.findViewById(R.id.ll_yishou).performClick();
        waitFor(() -> texts(tabs).toString().contains("Kelly 28"));

        shop.findViewById(R.id.ll_fans).performClick();
        waitFor(() -> texts(tabs).contains("王丽的衣橱"));
        assertTrue(texts(shop.getWindow().getDecorView()).contains("关注TA"));
    }

    @Test
    public void shopWithoutRatingStillShowsItsHeader() throws Exception {
        // The shop detail route is replaced by a reply that holds only the id, name and fans
        // count, so the header must fill without any rating.
        backend.route("v3_shop&detail", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("store_id", "1");
            info.addProperty("store_name", "真的自营旗舰店");
            info.addProperty("fans_count", "2");
            JsonObject datas = new JsonObject();
            datas.add("store_info", info);
            return ShopBackend.shopOk(datas);
        });
        Intent toShop = new Intent(RuntimeEnvironment.getApplication(), PersonalShopActivity.class).putExtra("storeID", "1");
        PersonalShopActivity shop = Robolectric.buildActivity(PersonalShopActivity.class, toShop).setup().get();
        TextView name = (TextView) shop.findViewById(R.id.tv_name);
        waitFor(() -> "真的自营旗舰店".equals(name.getText().toString()));
        // The fans field shows the reply's fans_count as it stands.
        assertEquals("2", ((TextView) shop.findViewById(R.id.tv_fans)).getText().toString());
    }
}
