package com.rentator.zhende.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.adapter.ReceivingOrderAdapter;
import com.rentator.zhende.bean.OrderGroupListBean;

import java.util.List;

/**
 * 待收货 page of the store's orders: a list of orders fetched with order_state 30, ten per page. Each
 * row's logistics button opens the tracking of its group's first order; no other click listener is
 * set on the adapter. Loading, refreshing and paging are those of {@link PaidOrderPage}; only the
 * rows differ.
 */
public class PendingReceiptPage extends PaidOrderPage {
    private ReceivingOrderAdapter adapter;

    public PendingReceiptPage(Context context){
        super(context, "30");
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(Context context){
        adapter = new ReceivingOrderAdapter(context);
        return adapter;
    }

    @Override
    protected void showGroups(List<OrderGroupListBean> groups){
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }
}
