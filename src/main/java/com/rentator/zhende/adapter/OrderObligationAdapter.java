/*
 * Shows purchase order groups awaiting payment in a RecyclerView, one card per group holding its
 * creation time, a fixed pending-payment label and a nested list of that group's orders. setGroups
 * only swaps the reference, so the caller must notify the adapter afterwards for the change to
 * appear. Each bind gives the nested list a new layout manager and a new OrderGoodsAdapter over
 * the group's order list.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买订单进行中条目
 */

public class OrderObligationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderGroupListBean> groups;

    public OrderObligationAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<OrderGroupListBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setGroups call, counts as empty.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            OrderGroupViewHolder groupViewHolder = (OrderGroupViewHolder) holder;
            OrderGroupListBean bean = groups.get(position);
            if (bean != null) {
                //时间：
                String time = bean.add_time;
                // add_time holds epoch seconds as a string, and appending three zeros turns it
                // into milliseconds, so "1500000000" becomes 1500000000000.
                time = DateFormatUtil.formatDateTime(Long.parseLong(time + "000"));
                groupViewHolder.timeView.setText(time);
                //状态：
                groupViewHolder.stateView.setText("待付款");

                ArrayList<OrderListBean> order_list = bean.order_list;
                LinearLayoutManager orderManager = new LinearLayoutManager(context);
                groupViewHolder.orderListView.setLayoutManager(orderManager);
                // Tells the nested list that its own size does not change with adapter content, so
                // item updates need no relayout of its parent.
                groupViewHolder.orderListView.setHasFixedSize(true);
                //adapter:
                OrderGoodsAdapter adapter = new OrderGoodsAdapter(order_list, context);
                groupViewHolder.orderListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item's layout params and
        // leaves attaching the view to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_obligation, parent, false);
        return new OrderGroupViewHolder(v);
    }

    private class OrderGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView, stateView;
        private RecyclerView orderListView;

        public OrderGroupViewHolder(View v) {
            super(v);
            //时间/状态
            timeView = (TextView) v.findViewById(R.id.tv_time);
            stateView = (TextView) v.findViewById(R.id.tv_state);
            //商品
            orderListView = (RecyclerView) v.findViewById(R.id.showAllList);
        }
    }
}
