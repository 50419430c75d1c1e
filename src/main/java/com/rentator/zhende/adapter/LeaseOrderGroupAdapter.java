package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.LeaseOrderGroupListBean;

import java.util.ArrayList;

/**
 * 租赁订单列表（LeaseOrderListFragment 用），即 {@link LeaseOrderAdapter}：
 * 同一布局 item_lease_order_list、同一数据 LeaseOrderGroupListBean，按状态显示按钮，待付款订单倒计时。
 * 按钮回调改用调用方的 {@link OrderActionListener}：付款→payOrder，取消订单→showCancelDialog(订单号)，
 * 倒计时结束→cancelOrderQuietly(订单号)，删除→showDeleteDialog，晒单→showOrder，
 * 还货提醒→onRemindClick，归还→onStayBackClick，点整行→openDetail。
 */
public class LeaseOrderGroupAdapter extends LeaseOrderAdapter {

    public interface OrderActionListener {
        void payOrder(int position);

        /**
         * 点“取消订单”，参数是该订单的 id
         */
        void showCancelDialog(String orderId);

        /**
         * 待付款倒计时结束，参数是该订单的 id
         */
        void cancelOrderQuietly(String orderId);

        void onStayBackClick(int position);

        void onRemindClick(int position);

        void showDeleteDialog(int position);

        void showOrder(int position);

        void openDetail(int position);
    }

    private ArrayList<LeaseOrderGroupListBean> orders;

    public LeaseOrderGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(ArrayList<LeaseOrderGroupListBean> orders) {
        this.orders = orders;
        setOrderGroups(orders);
    }

    /**
     * A null listener drops the callbacks. Positions are adapter positions read at click time.
     */
    public void setOrderActionListener(final OrderActionListener listener) {
        if (listener == null) {
            setOnOrderActionListener(null);
            return;
        }
        setOnOrderActionListener(new OnOrderActionListener() {
            @Override
            public void onCountdownFinished(String number) {
                listener.cancelOrderQuietly(number);
            }

            @Override
            public void cancelOrder(int position) {
                // The dialog needs the order id; a row no longer in the list is ignored.
                if (orders != null && position >= 0 && position < orders.size() && orders.get(position) != null) {
                    listener.showCancelDialog(orders.get(position).id);
                }
            }

            @Override
            public void payOrder(int position) {
                listener.payOrder(position);
            }

            @Override
            public void deleteOrder(int position) {
                listener.showDeleteDialog(position);
            }

            @Override
            public void setClock(int position) {
                listener.onRemindClick(position);
            }

            @Override
            public void shareOrder(int position) {
                listener.showOrder(position);
            }

            @Override
            public void openOrderDetail(int position) {
                listener.openDetail(position);
            }

            @Override
            public void returnGoods(int position) {
                listener.onStayBackClick(position);
            }
        });
    }
}
