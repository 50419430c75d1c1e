package com.rentator.zhende.bean;

/**
 * 店铺已售商品列表 (act=v3_shop&op=sellout) 返回数据：hasmore 加 datas.goods_list。
 */
public class YiShouBean extends GoodsListPageBean {
}
