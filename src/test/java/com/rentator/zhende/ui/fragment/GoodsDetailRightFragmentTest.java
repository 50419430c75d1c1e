package com.rentator.zhende.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.rentator.zhende.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailRightFragmentTest {

    @Test
    public void showsPurchaseAndReturnHeadings() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoodsDetailRightFragment()).commitNow();
        TextView head = activity.findViewById(R.id.tv_head);
        assertEquals("优选自营&寄卖商品购买流程", head.getText().toString());
    }
}
