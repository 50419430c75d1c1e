package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.OrderBean;

import java.util.List;

/**
 * 待付款闲置订单列表（IdleOrderObligationFragment 用），即 {@link IdleOrderObligationAdapter}：
 * 同一布局 item_order_obligation、同一数据（订单组列表），没有点击回调。
 */
public class ObligationOrderAdapter extends IdleOrderObligationAdapter {

    /**
     * The list is kept by reference, so the caller fills it and calls notifyDataSetChanged.
     */
    public ObligationOrderAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> orderGroups) {
        super(context, orderGroups);
    }
}
