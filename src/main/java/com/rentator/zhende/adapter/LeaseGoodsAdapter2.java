package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.LeaseGoodsDetailed;

import java.util.List;

/**
 * 一键转租列表（LeaseGoodsZhuanZuListActivity 用），即 {@link LeaseGoodsDetailedAdapter}：
 * 同一布局 item_lease_zhuan_zu、同一数据 LeaseGoodsDetailed。点“转租”标签（只有 is_rent 为 "0"
 * 时可点）回调 {@link GoodsItemClickListener#onItemClick}，点整行回调
 * {@link GoodsItemClickListener#onItemExpanded}。
 */
public class LeaseGoodsAdapter2 extends LeaseGoodsDetailedAdapter {

    public interface GoodsItemClickListener {
        /**
         * 整行被点击
         */
        void onItemExpanded(int position);

        /**
         * “转租”按钮被点击
         */
        void onItemClick(int position);
    }

    public LeaseGoodsAdapter2(Context context) {
        super(context);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<LeaseGoodsDetailed> goods) {
        setDetails(goods);
    }

    /**
     * A null listener drops the clicks. Positions are adapter positions read at click time.
     */
    public void setItemClickListener(final GoodsItemClickListener listener) {
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemExpanded(position);
            }

            @Override
            public void onZhuanzuClick(int position) {
                listener.onItemClick(position);
            }
        });
    }
}
