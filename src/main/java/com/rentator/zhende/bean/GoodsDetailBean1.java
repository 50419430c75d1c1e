package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 (the datas of the goods detail response, read through ResultData). It is also passed
 * to ShareActivity as the "GOODS_DETAIL" extra, so everything reachable from it is Serializable.
 */
public class GoodsDetailBean1 implements Serializable {

    private GoodsInfoBean goods_info;
    private StoreInfoBean store_info;
    /**
     * Comma-separated image URLs, e.g. "a.jpg,b.jpg".
     */
    private String goods_image;
    private List<String> spec_image;

    /**
     * Not from the server: the detail page's selected tab (0 or 1), kept on the bean by the adapter.
     */
    public int tabTag;
    /**
     * Not from the server: whether the detail images are expanded (0 folded, 1 expanded).
     */
    public int imgShowTag;

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public List<String> getSpec_image() {
        return spec_image;
    }
}
