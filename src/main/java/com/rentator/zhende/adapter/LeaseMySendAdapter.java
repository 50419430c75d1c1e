/*
 * Connects the parent adapter's per-row button callbacks to the screen's own listener interface.
 * setData hands the list to the parent, and setOnItemOperateListener installs a parent
 * OnSendGoodsActionListener whose six methods each forward to one caller method, passing the row
 * position through unchanged.
 */
package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.LeaseMySendGoodsBean;

import java.util.List;

/**
 * 我上架的租赁商品列表（LeaseMySendFragment 用），即 {@link LeaseMySendGoodsAdapter}：
 * 同一布局 item_lease_my_send_list、同一数据 LeaseMySendGoodsBean，按 status 显示按钮。
 * 按钮回调改用调用方的 {@link OnItemOperateListener}：编辑→onDetailClick，发货→onUserSendClick，
 * 取消订单→onCancelClick，删除→onDeleteClick，调整租金→onChangePriceClick，申请退回→onRecycleClick。
 */
public class LeaseMySendAdapter extends LeaseMySendGoodsAdapter {

    /**
     * Every method receives the position the parent reports for the clicked row.
     */
    public interface OnItemOperateListener {
        //取消订单
        void onCancelClick(int index);

        //删除
        void onDeleteClick(int index);

        //收回宝贝（申请退回）
        void onRecycleClick(int index);

        //编辑
        void onDetailClick(int index);

        //调整租金
        void onChangePriceClick(int index);

        //发货
        void onUserSendClick(int index);
    }

    public LeaseMySendAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<LeaseMySendGoodsBean> goods) {
        setRecords(goods);
    }

    /**
     * A null listener drops the button clicks.
     */
    public void setOnItemOperateListener(final OnItemOperateListener listener) {
        // Passing null clears the parent's listener, so a listener set earlier stops receiving
        // clicks.
        if (listener == null) {
            setListener(null);
            return;
        }
        // Each call builds a new wrapper that replaces the previous one; the final parameter lets
        // the anonymous class hold the caller's listener.
        setListener(new OnSendGoodsActionListener() {
            @Override
            public void onEdit(int position) {
                listener.onDetailClick(position);
            }

            @Override
            public void onShip(int position) {
                listener.onUserSendClick(position);
            }

            @Override
            public void onCancelOrder(int position) {
                listener.onCancelClick(position);
            }

            @Override
            public void onDelete(int position) {
                listener.onDeleteClick(position);
            }

            @Override
            public void onAdjustRent(int position) {
                listener.onChangePriceClick(position);
            }

            // The parent's return request maps to onRecycleClick.
            @Override
            public void onRequestReturn(int position) {
                listener.onRecycleClick(position);
            }
        });
    }
}
