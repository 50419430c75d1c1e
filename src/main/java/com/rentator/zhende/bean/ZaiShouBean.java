package com.rentator.zhende.bean;

/**
 * 店铺在售商品列表返回数据：hasmore 加 datas.goods_list。
 */
public class ZaiShouBean extends GoodsListPageBean {
}
