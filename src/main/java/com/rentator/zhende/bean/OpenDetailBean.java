/*
 * Read-only holder; goods_id stays null if the passed JSON lacks that key.
 */
package com.rentator.zhende.bean;

/**
 * H5 页面调用 goodsdetail 时传来的参数：{"goods_id":"..."}，用来打开商品详情。
 */
public class OpenDetailBean {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}
