/*
 * Signs in and opens MainActivity's home tab. It checks that the home list holds six sections,
 * including 今日上新, and that the cart badge shows the member's one cart line.
 */
package com.rentator.zhende.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeFragment3Test extends AppTest {

    @Test
    public void homeTabShowsTheSectionsAndCartCountFromTheBackend() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The home list has exactly six items once it has filled; settle then lets the rows bind
        // their text before it is read.
        assertEquals(6, list.getAdapter().getItemCount());
        settle(500);
        assertTrue(texts(list).contains("今日上新"));
        TextView cartNum = (TextView) main.findViewById(R.id.tv_cart_goods_num);
        // The cart count arrives separately from the home sections, so it gets its own wait.
        waitFor(() -> "1".equals(cartNum.getText().toString()));
    }
}
