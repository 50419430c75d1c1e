/*
 * Shows a list of order groups. Each row has the group's creation time, a fixed return/exchange
 * label, a nested vertical list of the group's orders drawn by OrderGoodsAdapter, and a button
 * that opens CheckStateActivity for the group's first order. Data arrives through setGroups, and
 * the adapter never calls a notify method itself, so callers must refresh it after setting or
 * changing the list. onCreateViewHolder inflates the row layout, and ExchangeViewHolder caches the
 * four views that onBindViewHolder fills.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.OrderGroupListBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckStateActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class ExchangeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGroups is called, and getItemCount reports 0 in that case. The list is held by
     * reference, so later caller edits show only after a refresh.
     */
    private List<OrderGroupListBean> groups;

    public ExchangeOrderAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<OrderGroupListBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final ExchangeViewHolder viewHolder = (ExchangeViewHolder) holder;
        final OrderGroupListBean bean = groups.get(position);
        if (bean == null) {
            return;
        }
        String add_time = bean.add_time;
        // add_time holds seconds, and appending three zeros turns it into the milliseconds
        // formatDateTime takes, e.g. "1500000000" becomes "1500000000000". A null add_time becomes
        // "null000" and parseLong throws.
        add_time += "000";
        String time = DateFormatUtil.formatDateTime(Long.parseLong(add_time));
        viewHolder.timeText.setText(time);
        viewHolder.stateText.setText("退换货");
        final List<OrderListBean> order_list = bean.order_list;
        // A fresh layout manager and adapter are set on every bind because the holder, and its
        // nested list, may be recycled from another group.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        viewHolder.orderRecycler.setLayoutManager(manager);
        viewHolder.orderRecycler.setHasFixedSize(true);
        viewHolder.orderRecycler.setAdapter(new OrderGoodsAdapter(order_list, context));
        // Read while binding rather than on click, so order_list must hold at least one order or
        // get(0) throws before the listener is attached.
        final String orderId = order_list.get(0).getOrder_id();
        viewHolder.checkStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckStateActivity.class);
                // Needed because startActivity is called on the adapter's context, which may not
                // be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tuihuanhuostate", orderId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_exchange, parent, false);
        return new ExchangeOrderAdapter.ExchangeViewHolder(view);
    }

    private class ExchangeViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView timeText;
        private TextView checkStateButton;
        private RecyclerView orderRecycler;

        public ExchangeViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            checkStateButton = (TextView) view.findViewById(R.id.checkState);
            orderRecycler = (RecyclerView) view.findViewById(R.id.showAllList);
        }
    }
}
