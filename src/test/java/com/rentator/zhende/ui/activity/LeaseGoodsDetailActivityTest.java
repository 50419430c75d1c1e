/*
 * Opens the lease detail for goods 1 as a logged-in member with a stored phone number, checks the
 * name, deposit and rentable section, and taps reserve. The backend must then hold a reservation
 * of goods 1 for member 1, and the my-reservations screen must list that single goods with its
 * daily rent.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

public class LeaseGoodsDetailActivityTest extends AppTest {

    /** J26: a goods reserved on its detail page is then listed under my reservations. */
    @Test
    public void reservedGoodsIsListedUnderMyReservations() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // Both the key and the member's phone number are stored before the detail opens.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        // As the lease list opens a goods: its id and picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseGoodsDetailActivity.class);
        intent.putExtra("ID", "1");
        intent.putExtra("IMG", "https://img.shop.example/lease/1.jpg");
        LeaseGoodsDetailActivity detail = Robolectric.buildActivity(LeaseGoodsDetailActivity.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.name);
        // An empty name means the detail has not loaded; the fixed texts are checked only after it
        // fills.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Hermes 爱马仕 Kelly 25 手提包", name.getText().toString());
        assertEquals("押金金额：¥85000", ((TextView) detail.findViewById(R.id.tv_price_yajin)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_kezulin).getVisibility());

        // Reserving is done once the backend has a reservation row for member 1.
        detail.findViewById(R.id.tv_yuyue).performClick();
        waitFor(() -> !backend.state().findAll("lease_reservations", "member_id", "1").isEmpty());
        // get(0) cannot fail here, because the wait above ensures the list is not empty.
        assertEquals("1", State.str(backend.state().findAll("lease_reservations", "member_id", "1").get(0), "goods_id"));

        // Opened with no extras, as the member's own reservations list.
        LeaseMySubscribeActivity mine = Robolectric.setupActivity(LeaseMySubscribeActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The count can change before the rows are bound; settling lets the texts appear.
        settle(100);
        assertTrue(texts(list).contains("Hermes"));
        assertTrue(texts(list).contains("¥120/天"));
    }
}
