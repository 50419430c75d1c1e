package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.GoodsListBean;

import java.util.List;

/**
 * 店铺在售商品网格（ShopZaiShouFragment 用），即 {@link ShopZaiShouAdapter}。
 * The list is shared with the fragment, which fills it from ZaiShouBean.getDatas().getGoods_list(),
 * so its entries are ZaiShouBean.DatasBean.GoodsListBean, the type ShopZaiShouAdapter reads.
 */
public class GoodsListAdapter6 extends ShopZaiShouAdapter {

    @SuppressWarnings("unchecked")
    public GoodsListAdapter6(Context context, List<GoodsListBean> goods) {
        super(context, (List) goods);
    }
}
