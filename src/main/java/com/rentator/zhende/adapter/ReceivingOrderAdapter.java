/*
 * Shows order groups awaiting receipt. Each row has the group's creation time, a fixed
 * pending-receipt label, a nested list of its orders drawn by OrderGoodsAdapter, and a button that
 * opens CheckLineActivity with the first order's shipping codes, shipping company and order
 * number. Data arrives through setGroups, and the adapter never notifies itself, so callers must
 * refresh it after changing the list.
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
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.util.DateFormatUtil;

import java.util.List;

public class ReceivingOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGroups is called, in which case getItemCount reports 0.
     */
    private List<OrderGroupListBean> groups;

    public ReceivingOrderAdapter(Context context) {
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
        final ReceivingViewHolder viewHolder = (ReceivingViewHolder) holder;
        final OrderGroupListBean bean = groups.get(position);
        if (bean == null) {
            return;
        }
        String add_time = bean.add_time;
        // Converts seconds to milliseconds for formatDateTime, e.g. "1500000000" becomes
        // "1500000000000"; a null add_time becomes "null000" and parseLong throws.
        add_time += "000";
        String time = DateFormatUtil.formatDateTime(Long.parseLong(add_time));
        viewHolder.timeText.setText(time);
        viewHolder.stateText.setText("待收货");
        final List<OrderListBean> orderList = bean.order_list;
        // Set anew on every bind because a recycled holder's nested list may still show another
        // group's orders.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        viewHolder.orderRecycler.setLayoutManager(manager);
        viewHolder.orderRecycler.setHasFixedSize(true);
        viewHolder.orderRecycler.setAdapter(new OrderGoodsAdapter(orderList, context));
        viewHolder.checkLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first order is read only when the button is clicked, so an empty orderList
                // binds fine but throws on click. Only that order's details are passed, under the
                // keys shipping_code, shipping_code_1, shipping_company and order_sn.
                Intent intent = new Intent(context, CheckLineActivity.class);
                intent.putExtra("shipping_code", orderList.get(0).getShipping_code());
                intent.putExtra("shipping_code_1",orderList.get(0).getShipping_code_1());
                intent.putExtra("shipping_company",orderList.get(0).getShipping_company());
                intent.putExtra("order_sn",orderList.get(0).getOrder_sn());

                // Required because startActivity is called on the adapter's context, which may not
                // be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_receiveing, parent, false);
        return new ReceivingOrderAdapter.ReceivingViewHolder(view);
    }

    private class ReceivingViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView timeText;
        private TextView checkLineButton;
        private RecyclerView orderRecycler;

        public ReceivingViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            checkLineButton = (TextView) view.findViewById(R.id.checkLine);
            orderRecycler = (RecyclerView) view.findViewById(R.id.showAllList);
        }
    }
}
