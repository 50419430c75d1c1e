package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;

import com.rentator.zhende.bean.MyIdleGoodsBean;

import java.util.List;

/**
 * 已下架闲置商品列表（IdleGoodsSoldOutFragment 用），即 {@link IdleGoodSoldOutAdapter}：
 * 同一布局和数据，点击通过 {@link SoldOutActionListener} 回调，被点的 View 的 tag 是行位置。
 */
public class IdleGoodsSoldOutAdapter extends IdleGoodSoldOutAdapter {

    /**
     * 条目、删除、上架三处点击的回调；参数是被点的 View，其 tag 为该行的位置。
     */
    public interface SoldOutActionListener {
        void onPutOnSale(View v);

        void onDelete(View v);

        void onItemClick(View v);
    }

    /**
     * The list is kept by reference and must be non-null. The listener must be non-null, since
     * every click is passed on to it.
     */
    public IdleGoodsSoldOutAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goods,
                                   final SoldOutActionListener listener) {
        super(context, goods, new IdleGoodSoldOutCallback() {
            @Override
            public void itemCilck(View v) {
                listener.onItemClick(v);
            }

            @Override
            public void ondelete(View v) {
                listener.onDelete(v);
            }

            @Override
            public void onsale(View v) {
                listener.onPutOnSale(v);
            }
        });
    }
}
