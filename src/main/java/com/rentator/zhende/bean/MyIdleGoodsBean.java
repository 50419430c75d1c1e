package com.rentator.zhende.bean;

import java.util.ArrayList;

/**我的闲置商品列表的解析类
 */
public class MyIdleGoodsBean {
    /**
     * The list is null until assigned, so iterating it needs a null check first.
     */
    public ArrayList<GoodsListBean> goods_list;

}
