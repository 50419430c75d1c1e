package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.ExtendOrderGoodsBean;

import java.util.List;

/**
 * 待收货订单行内的商品列表（IdleOrderRecevingAdapter 用），即 {@link IdleOrderSearchResultContentAdapter}：
 * 每件商品一行，点击打开该订单的详情。
 */
public class IdleOrderRecevingContentAdapter extends IdleOrderSearchResultContentAdapter {

    /**
     * goods are the rows shown; list is carried along unused, as in the search-result rows.
     */
    public IdleOrderRecevingContentAdapter(Context context, List<ExtendOrderGoodsBean> list, List<ExtendOrderGoodsBean> goods,
                                           String state_desc, String order_id) {
        super(context, list, goods, state_desc, order_id, null);
    }
}
