/*
 * Shows groups of orders, each row holding the group's time, a fixed completed label and a nested
 * RecyclerView of the goods in that group's orders. The caller sets the data with setOrderGroups
 * and a delete callback with setListener. onBindViewHolder fills each row, builds a fresh
 * OrderGoodsAdapter from the group's order_list and wires two buttons. The logistics button opens
 * CheckLineActivity with the first order's shipping details, and the delete button passes the row
 * position to the listener.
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

public class OrderGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderGroupListBean> orderGroups;
    private OrderGroupClickListener listener;

    public void setListener(OrderGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter before the screen changes.
     */
    public void setOrderGroups(List<OrderGroupListBean> orderGroups) {
        this.orderGroups = orderGroups;
    }


    public OrderGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_complete, parent, false);
        return new OrderGroupViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null != holder) {
            OrderGroupViewHolder orderHolder = (OrderGroupViewHolder) holder;
            final OrderGroupListBean bean = orderGroups.get(position);
            if (bean != null) {
                // 时间戳 转时间
                String time = DateFormatUtil.formatDateTime(Long.parseLong(bean.add_time + "000"));
                orderHolder.timeView.setText(time);
                // The label is constant, so every group is shown as completed whatever the state
                // of its orders.
                orderHolder.stateView.setText("已完成");
                final List<OrderListBean> orderList = bean.order_list;
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                orderHolder.goodsRecycler.setLayoutManager(layoutManager);
                // Tells the nested list that its size does not depend on changes to the adapter's
                // content, which lets it skip some layout passes.
                orderHolder.goodsRecycler.setHasFixedSize(true);
                // A new OrderGoodsAdapter is built on every bind because it flattens its goods
                // only in its constructor. Reusing the old one would show the previous group's
                // goods in a recycled row.
                OrderGoodsAdapter adapter = new OrderGoodsAdapter(orderList, context);
                orderHolder.goodsRecycler.setAdapter(adapter);
                orderHolder.checkLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CheckLineActivity.class);
                        // Shipping data comes from the first order only, so order_list must have
                        // at least one entry or get(0) throws when the button is tapped.
                        OrderListBean bean = orderList.get(0);
                        intent.putExtra("shipping_code", bean.getShipping_code());
                        intent.putExtra("shipping_code_1", bean.getShipping_code_1());
                        intent.putExtra("shipping_company", bean.getShipping_company());
                        intent.putExtra("order_sn", bean.getOrder_sn());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                orderHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Passes the position captured at bind time and leaves removing the
                            // group to the listener.
                            listener.onGroupClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return orderGroups == null ? 0 : orderGroups.size();
    }

    public interface OrderGroupClickListener {
        void onGroupClick(int position);
    }

    /**
     * Looks up the row's views once. goodsRecycler is the nested list that receives a new
     * OrderGoodsAdapter on each bind.
     */
    private class OrderGroupViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView, stateView;
        private TextView checkLineView, deleteView;
        private RecyclerView goodsRecycler;

        public OrderGroupViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            checkLineView = (TextView) itemView.findViewById(R.id.checkLine);
            deleteView = (TextView) itemView.findViewById(R.id.delete);
            goodsRecycler = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }
}
