package com.rentator.zhende.bean;

/**
 * 官方直发 / 店铺商品列表返回数据：hasmore 加 datas.goods_list。
 */
public class OfficalBean extends GoodsListPageBean {
}
