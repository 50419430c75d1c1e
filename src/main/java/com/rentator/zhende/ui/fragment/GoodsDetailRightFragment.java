/*
 * Fills the lower half of the goods detail screen with two fixed Chinese headings, one for the
 * purchase process and one for the return policy of self-run and consignment goods.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;

/**
 * 商品详情界面下半部分的fragment
 */
public class GoodsDetailRightFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsdetaildown, container, false);
        TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
        TextView tv_second = (TextView) view.findViewById(R.id.tv_second);

        // The text is set in code, so it replaces whatever the layout defines for these views.
        tv_head.setText("优选自营&寄卖商品购买流程");
        tv_second.setText("优选自营&寄卖商品退货政策及流程");
        return view;
    }
}
