package com.rentator.zhende.bean;

/**
 * 商品搜索 / 热卖商品列表返回数据：hasmore 加 datas.goods_list。
 */
public class SearchBean extends GoodsListPageBean {
}
