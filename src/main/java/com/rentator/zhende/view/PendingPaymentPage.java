package com.rentator.zhende.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.adapter.OrderObligationAdapter;
import com.rentator.zhende.bean.OrderGroupListBean;

import java.util.List;

/**
 * 待付款 page of the store's orders: a read-only list of orders fetched with order_state 10, ten per
 * page; no click listener is set on the adapter. Loading, refreshing and paging are those of
 * {@link PaidOrderPage}; only the rows differ.
 */
public class PendingPaymentPage extends PaidOrderPage {
    private OrderObligationAdapter adapter;

    public PendingPaymentPage(Context context){
        super(context, "10");
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context){
        adapter = new OrderObligationAdapter(context);
        return adapter;
    }

    @Override
    protected void showGroups(List<OrderGroupListBean> groups){
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }
}
