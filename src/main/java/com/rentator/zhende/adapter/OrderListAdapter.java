/*
 * Lists orders, each row with its creation time, a nested goods list drawn by
 * IdleOrderGoodsAdapter, a state label, and a bar of up to two buttons plus a contact-buyer link
 * whose visibility depends on order_state. Clicks are not handled here. They are forwarded to the
 * OrderActionListener set through setActionListener, with a type code and the row's current
 * adapter position, and are dropped when no listener is set. Callers supply data with setOrders
 * and must refresh the adapter themselves.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.TimeUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setOrders is called, in which case getItemCount reports 0.
     */
    private ArrayList<OrderListBean> orders;
    /**
     * Optional; each click handler checks it for null before forwarding.
     */
    private OrderActionListener actionListener;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOrders(ArrayList<OrderListBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        OrderListViewHolder viewHolder = (OrderListViewHolder) holder;
        OrderListBean bean = orders.get(position);
        List<ExtendOrderGoodsBean> extend_order_goods2 = bean.getExtend_order_goods();
        // A new goods adapter is created on every bind; it receives the goods list twice together
        // with the state description, order id and pay_sn.
        viewHolder.goodsList.setAdapter(new IdleOrderGoodsAdapter(context, extend_order_goods2,
                bean.getExtend_order_goods(), bean.getState_desc(), bean.getOrder_id(), bean.getPay_sn()));

        String order_state = bean.getOrder_state();
        // Unlike the other order adapters, add_time is passed to TimeUtil.formatTime as parsed,
        // without appending "000"; a null or non-numeric value makes parseLong throw.
        viewHolder.addTimeText.setText(TimeUtil.formatTime("yyyy-MM-dd HH:mm",
                Long.parseLong(bean.getAdd_time())));
        // Each branch sets the button bar and contact link visibility explicitly because holders
        // are recycled across rows in different states; a state not listed here keeps the labels,
        // visibility and listeners of the previous row. For "10" and "2" the bar is hidden, so
        // listeners from an earlier bind stay attached but unreachable.
        if (order_state.equals("10")) {//待付款
            viewHolder.stateText.setText("待付款");
            viewHolder.relationBuyerText.setVisibility(View.GONE);
            viewHolder.buttonBar.setVisibility(View.GONE);
        } else if (order_state.equals("20")) {//待发货
            viewHolder.buttonBar.setVisibility(View.VISIBLE);
            viewHolder.relationBuyerText.setVisibility(View.VISIBLE);
            viewHolder.stateText.setText("待发货");
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.secondButton.setText("发货");
            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//发货
                    if (actionListener != null) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays correct after items move; RecyclerView returns NO_POSITION (-1)
                        // while the row is being removed or layout is pending.
                        actionListener.onActionClick(0, holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.relationBuyerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//联系买家
                    if (actionListener != null) {
                        // The contact-buyer link reports through onShipClick, not onActionClick.
                        actionListener.onShipClick(holder.getAdapterPosition());
                    }
                }
            });
        } else if (order_state.equals("30")) {//待收获
            viewHolder.buttonBar.setVisibility(View.VISIBLE);
            viewHolder.relationBuyerText.setVisibility(View.GONE);
            viewHolder.stateText.setText("待收货");
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.secondButton.setText("查看物流");
            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//查看物流
                    if (actionListener != null) {
                        actionListener.onActionClick(1, holder.getAdapterPosition());
                    }
                }
            });
        } else if (order_state.equals("40")) {//交易完成
            viewHolder.buttonBar.setVisibility(View.VISIBLE);
            viewHolder.relationBuyerText.setVisibility(View.GONE);
            viewHolder.stateText.setText("已完成");
            viewHolder.firstButton.setText("查看物流");
            // State "40" is the only one that shows the first button, so its text and visibility
            // are set here each time; every other state hides it.
            viewHolder.firstButton.setVisibility(View.VISIBLE);
            viewHolder.secondButton.setText("删除");
            viewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//查看物流
                    if (actionListener != null) {
                        // This logistics button goes through onLogisticsClick, while the "30"
                        // state's logistics button uses onActionClick type 1.
                        actionListener.onLogisticsClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onActionClick(2, holder.getAdapterPosition());
                    }
                }
            });
        } else if (order_state.equals("50")) {//退换货
            viewHolder.buttonBar.setVisibility(View.VISIBLE);
            viewHolder.relationBuyerText.setVisibility(View.GONE);
            viewHolder.stateText.setText("退换货");
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.secondButton.setText("查看状态");
            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//查看状态
                    if (actionListener != null) {
                        actionListener.onActionClick(3, holder.getAdapterPosition());
                    }
                }
            });
        } else if (order_state.equals("0")) {//已取消
            viewHolder.buttonBar.setVisibility(View.VISIBLE);
            viewHolder.relationBuyerText.setVisibility(View.GONE);
            viewHolder.stateText.setText("已取消");
            viewHolder.firstButton.setVisibility(View.GONE);
            viewHolder.secondButton.setText("删除");
            viewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onActionClick(2, holder.getAdapterPosition());
                    }
                }
            });
        } else if (order_state.equals("2")) {//已删除
            viewHolder.buttonBar.setVisibility(View.GONE);
            viewHolder.stateText.setText("已删除");
            viewHolder.relationBuyerText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new OrderListViewHolder(View.inflate(context, R.layout.item_idleorder_searchresult1, null));
    }

    private class OrderListViewHolder extends RecyclerView.ViewHolder {
        TextView stateText, addTimeText, relationBuyerText,
                firstButton, secondButton;
        RelativeLayout buttonBar;
        ShowAllListView goodsList;

        public OrderListViewHolder(View itemView) {
            super(itemView);
            addTimeText = (TextView) itemView.findViewById(R.id.tv_time);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            firstButton = (TextView) itemView.findViewById(R.id.btn1);
            secondButton = (TextView) itemView.findViewById(R.id.btn2);
            buttonBar = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
            goodsList = (ShowAllListView) itemView.findViewById(R.id.showAllList);
            relationBuyerText = (TextView) itemView.findViewById(R.id.tv_relation_buyer);
        }
    }

    /**
     * Row callbacks. onActionClick type is 0 for the ship button in state "20", 1 for logistics in
     * "30", 2 for delete in "40" and "0", and 3 for view status in "50"; pos is the adapter
     * position at click time.
     */
    public interface OrderActionListener {

        void onActionClick(int type, int pos);

        void onShipClick(int pos);

        void onLogisticsClick(int pos);
    }
}
