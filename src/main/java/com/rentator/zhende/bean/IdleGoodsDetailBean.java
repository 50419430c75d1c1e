/*
 * Maps the idle-goods detail response: an outer holder whose datas object carries one goods record
 * with text fields, two times, a fittings list and a spec-group map. Neither class has setters, so
 * values arrive only when a response is parsed, and each getter returns the stored field directly.
 * Unlike GoodsInfoBean it is not Serializable, so it cannot be put into an Intent extra as it
 * stands.
 */
package com.rentator.zhende.bean;

import java.util.List;
import java.util.Map;

/**
 * 闲置商品详情 (act=store_goods_online&op=goods_detail) 返回数据
 */
public class IdleGoodsDetailBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    /**
     * Chained calls such as getDatas().getGoods_name() throw NullPointerException when datas was
     * never set.
     */
    public DatasBean getDatas() {
        return datas;
    }

    /**
     * The goods itself. Prices, counts, codes and times are all text; the times are Unix seconds.
     */
    public static class DatasBean {
        private String goods_name;
        private String goods_image_url;
        private String goods_price;
        private String goods_storage;//库存
        private String goods_state;
        private String goods_verify;//"10" 审核中
        /**
         * Unix seconds as text; multiply the parsed value by 1000 to get the milliseconds that
         * java.util.Date expects, e.g. "1500000000" becomes 1500000000000L.
         */
        private String goods_addtime;
        /**
         * Compare against "0" before formatting, or an item that was never polished would show the
         * start of the epoch.
         */
        private String polished_time;//擦亮时间, "0" when never polished
        private String goods_quality_name;
        private String brand_name;
        private String brand_bieming;
        private String gc_name;
        private String renqun;
        private String goods_send_date_type;
        private String goods_body;
        /**
         * Null, not empty, when the key is absent, so check for null before iterating.
         */
        private List<String> fitting;
        /**
         * Spec groups keyed by an integer; each inner map holds "name" plus the chosen values.
         */
        private Map<Integer, Map<String, String>> goods_attr;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public String getGoods_state() {
            return goods_state;
        }

        public String getGoods_verify() {
            return goods_verify;
        }

        public String getGoods_addtime() {
            return goods_addtime;
        }

        public String getPolished_time() {
            return polished_time;
        }

        public String getGoods_quality_name() {
            return goods_quality_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_bieming() {
            return brand_bieming;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getRenqun() {
            return renqun;
        }

        public String getGoods_send_date_type() {
            return goods_send_date_type;
        }

        public String getGoods_body() {
            return goods_body;
        }

        public List<String> getFitting() {
            return fitting;
        }

        /**
         * Returns the stored map itself, so a caller's edits change this bean; the keys are
         * Integer, so get(1) works and get("1") returns null.
         */
        public Map<Integer, Map<String, String>> getGoods_attr() {
            return goods_attr;
        }
    }
}
