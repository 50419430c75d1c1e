/*
 * Holds one page of a saved-goods list: a numeric code and paging fields at the top, and under
 * datas a favorites_list of FavoritesListBean entries. The nested classes are static, so each
 * level is built on its own, and every getter returns the stored reference, so the list stays
 * shared with whoever set it. Unlike the order and cart beans it does not implement Serializable.
 * Unset text and list fields read null; code and page_total read 0 and hasmore reads false.
 */
package com.rentator.zhende.bean;

import java.util.List;

/**
 * 我的收藏商品的javabean类
 */

public class CareGoodsBean {

    /**
     * An int, so a missing code reads 0, which cannot be told apart from a supplied 0.
     */
    private int code;
    /**
     * hasmore and page_total are stored independently; nothing here checks that they agree, so
     * callers must choose which one to follow.
     */
    private boolean hasmore;
    private int page_total;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Null until set; an empty list and a missing one are different states, and
         * getFavorites_list returns either as given.
         */
        private List<FavoritesListBean> favorites_list;

        public List<FavoritesListBean> getFavorites_list() {
            return favorites_list;
        }

        public void setFavorites_list(List<FavoritesListBean> favorites_list) {
            this.favorites_list = favorites_list;
        }

        /**
         * Every field is text, including prices, stock and ids, so numeric use needs parsing, and
         * a null field must be handled before that.
         */
        public static class FavoritesListBean {

            private String fav_id;
            private String is_abroad;
            /**
             * is_self has a getter but no setter, and the same holds for brand_name, store_level
             * and brand_bieming. Since the fields are private, they stay null unless something
             * writes them directly.
             */
            private String is_self;
            private String goods_id;
            /**
             * store_id, store_name and store_level are held per entry; entries with the same
             * store_id each keep their own copy and may hold different text.
             */
            private String store_id;
            private String goods_name;
            private String goods_image_url;
            /**
             * goods_send_date_type and goods_send_date_days are separate texts, and no check ties
             * the day count to the type.
             */
            private String goods_send_date_type;
            private String goods_send_date_days;
            /**
             * goods_marketprice, goods_price and goods_last_price are three separate price texts;
             * none is derived from or compared with another here.
             */
            private String goods_marketprice;
            private String goods_price;
            private String goods_state;
            private String goods_verify;
            private String goods_last_price;
            private String store_name;
            private String brand_name;
            private String store_level;
            private String goods_storage;
            private String goods_send_type;
            /**
             * goods_quality and goods_quality_name are not linked; setting goods_quality leaves
             * goods_quality_name unchanged.
             */
            private String goods_quality;
            private String goods_quality_name;
            private String brand_bieming;

            public String getFav_id() {
                return fav_id;
            }

            public void setFav_id(String fav_id) {
                this.fav_id = fav_id;
            }



            public String getIs_abroad() {
                return is_abroad;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }

            public String getIs_self() {
                return is_self;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public void setGoods_image_url(String goods_image_url) {
                this.goods_image_url = goods_image_url;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }

            public String getGoods_send_date_days() {
                return goods_send_date_days;
            }

            public void setGoods_send_date_days(String goods_send_date_days) {
                this.goods_send_date_days = goods_send_date_days;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public void setGoods_verify(String goods_verify) {
                this.goods_verify = goods_verify;
            }

            public String getGoods_last_price() {
                return goods_last_price;
            }

            public void setGoods_last_price(String goods_last_price) {
                this.goods_last_price = goods_last_price;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getStore_level() {
                return store_level;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public void setGoods_storage(String goods_storage) {
                this.goods_storage = goods_storage;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public void setGoods_quality_name(String goods_quality_name) {
                this.goods_quality_name = goods_quality_name;
            }

            public String getBrand_bieming() {
                return brand_bieming;
            }
        }
    }
}
