/*
 * Hands the search-result order groups to IdleOrderSearchResultAdapter, which builds every row;
 * this subclass adds no behaviour of its own.
 */
package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.OrderBean;

import java.util.List;

/**
 * 闲置订单搜索结果列表（IdleOrdersSearchResultActivity 用），即 {@link IdleOrderSearchResultAdapter}。
 */
public class IdleOrderSearchAdapter extends IdleOrderSearchResultAdapter {

    public IdleOrderSearchAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> orderGroups) {
        super(context, orderGroups);
    }
}
