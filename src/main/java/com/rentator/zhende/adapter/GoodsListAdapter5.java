package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.GoodsListBean;

import java.util.List;

/**
 * 店铺已售商品网格（ShopYiShouFragment 用），即 {@link ShopYiShouAdapter}。
 * The list is shared with the fragment, which fills it from YiShouBean.getDatas().getGoods_list(),
 * so its entries are YiShouBean.DatasBean.GoodsListBean, the type ShopYiShouAdapter reads.
 */
public class GoodsListAdapter5 extends ShopYiShouAdapter {

    @SuppressWarnings("unchecked")
    public GoodsListAdapter5(Context context, List<GoodsListBean> goods) {
        super(context, (List) goods);
    }
}
