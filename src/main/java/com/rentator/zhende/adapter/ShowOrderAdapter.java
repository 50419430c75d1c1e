package com.rentator.zhende.adapter;

import android.app.Activity;

import com.rentator.zhende.bean.LeaseShowOrderListBean;

import java.util.List;

/**
 * 租赁商品的晒单列表（LeaseShowOrderListActivity 用），即 {@link LeaseOrderShowListAdapter}：
 * 同一布局 item_lease_order_show_list、同一数据 LeaseShowOrderListBean（头像、评分、文字、晒图、
 * 评论、点赞）。点赞回调 {@link ShowOrderActionListener#onLikeClick}，“联系 TA”回调
 * {@link ShowOrderActionListener#openChat}；晒图由内层图片列表自己打开大图。
 */
public class ShowOrderAdapter extends LeaseOrderShowListAdapter {

    /**
     * Positions are adapter positions read at click time.
     */
    public interface ShowOrderActionListener {
        void onItemImageClick(int position);

        /**
         * type 是点击前的 is_like："0" 表示点赞，其他表示取消点赞
         */
        void onLikeClick(int position, String type);

        void openChat(int position);
    }

    public ShowOrderAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<LeaseShowOrderListBean> orders) {
        setOrders(orders);
    }

    /**
     * A null listener drops the callbacks.
     */
    public void setOnActionListener(final ShowOrderActionListener listener) {
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new OnOrderActionListener() {
            @Override
            public void onLikeClick(int position, String isLiked) {
                listener.onLikeClick(position, isLiked);
            }

            @Override
            public void onCallClick(int position) {
                listener.openChat(position);
            }

            @Override
            public void onResendClick(int position) {
                // Orders loaded from the server are never in the failed-upload state, so there is
                // nothing to resend in this list.
            }
        });
    }
}
