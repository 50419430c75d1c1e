package com.rentator.zhende.bean;

import java.util.List;

/**
 * 店铺搜索 (act=v3_shop&op=search) 的 datas：店铺列表。
 */
public class StoreListBean {

    /**
     * Null when the key is absent.
     */
    private List<StoreBean> store_list;

    public List<StoreBean> getStore_list() {
        return store_list;
    }
}
