package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款订单组内的商品列表（IdleOrderObligationAdapter 用），即 {@link IdleOrderSearchResultContentAdapter}：
 * goods 是组内所有订单的商品，每件一行，点击打开该商品所属订单的详情。
 */
public class IdleOrderObligationContentAdapter extends IdleOrderSearchResultContentAdapter {

    /**
     * orders are the group's orders, whose goods are in goods; goods must be non-null. goods is
     * copied, because IdleOrderObligationAdapter clears and refills the same list for every row.
     */
    public IdleOrderObligationContentAdapter(Context context, List<OrderListBean> orders, List<ExtendOrderGoodsBean> goods,
                                             String state_desc, String pay_sn, String order_id) {
        super(context, new ArrayList<ExtendOrderGoodsBean>(), new ArrayList<ExtendOrderGoodsBean>(goods), state_desc, order_id, pay_sn);
    }
}
