package com.rentator.zhende.bean;

import java.util.List;

/**
 * 店铺搜索结果，带分页标记 hasmore。
 */
public class ShopBean {

    /**
     * Reads false when the key is absent.
     */
    private boolean hasmore;

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public boolean isHasmore() {
        return hasmore;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Null when the key is absent.
         */
        private List<StoreListBean> store_list;

        public List<StoreListBean> getStore_list() {
            return store_list;
        }

        /**
         * One store in the result. It has exactly the keys and getters of {@link StoreBean}
         * (store_id, store_name, fans_count, online_count, member_avatar_url, selloff_count).
         */
        public static class StoreListBean extends StoreBean {
        }
    }
}
