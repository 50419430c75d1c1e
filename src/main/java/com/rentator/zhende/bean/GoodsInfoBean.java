/*
 * Holds the goods_info part of a goods detail response: text fields, two string lists and a nested
 * map of spec groups. It has no setters, so its fields are set only when a response is parsed, and
 * each getter returns the stored field directly. It is Serializable so it can travel inside
 * GoodsDetailBean1 as an Intent extra, which also requires the concrete List and Map instances
 * held here to be Serializable.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品信息 (goods_info of GoodsDetailBean1). Prices, counts and flags are all text.
 */
public class GoodsInfoBean implements Serializable {

    /**
     * An identifier kept as text, like store_id; it is null when the key is absent.
     */
    private String goods_id;
    private String goods_name;
    private String store_id;
    private String brand_name;
    private String brand_bieming;
    /**
     * Category path joined with ">", e.g. "包袋>手提包".
     */
    private String gc_name;
    /**
     * Prices are strings, so a caller must parse them before doing arithmetic:
     * Double.parseDouble("1299.00") gives 1299.0, but a null value throws NullPointerException and
     * "" throws NumberFormatException.
     */
    private String goods_price;
    private String goods_marketprice;
    private String goods_last_price;
    /**
     * isSale is "1" when goods_sale_price applies.
     */
    private String isSale;
    /**
     * Read this only together with isSale; the text itself carries no flag saying whether it
     * applies.
     */
    private String goods_sale_price;
    /**
     * A stock count as text; null means the key was absent, which is not the same as "0".
     */
    private String goods_storage;
    private String goods_state;
    private String goods_verify;
    private String goods_quality_name;
    private String goods_send_date_type;
    private String goods_body;
    private String goods_url;
    private String renqun;
    private String is_self;
    /**
     * Text here, while GoodsListPageBean.DatasBean.GoodsListBean reads is_fav as an int, so the
     * two must be compared in different ways.
     */
    private String is_fav;
    /**
     * Spec groups keyed by an integer; each inner map holds "name" plus the chosen values.
     */
    private Map<Integer, Map<String, String>> goods_attr;
    /**
     * Null, not empty, when the key is absent, so iterate only after a null check.
     */
    private List<String> fitting;//配件
    private List<String> goods_tags;//标签

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getStore_id() {
        return store_id;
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

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getGoods_last_price() {
        return goods_last_price;
    }

    public String getIsSale() {
        return isSale;
    }

    public String getGoods_sale_price() {
        return goods_sale_price;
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

    public String getGoods_quality_name() {
        return goods_quality_name;
    }

    public String getGoods_send_date_type() {
        return goods_send_date_type;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getRenqun() {
        return renqun;
    }

    public String getIs_self() {
        return is_self;
    }

    public String getIs_fav() {
        return is_fav;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's edits change this bean; the keys
     * are Integer, so a lookup with the String "1" finds nothing.
     */
    public Map<Integer, Map<String, String>> getGoods_attr() {
        return goods_attr;
    }

    public List<String> getFitting() {
        return fitting;
    }

    public List<String> getGoods_tags() {
        return goods_tags;
    }
}
