/*
 * Serializable store detail record: ten private String fields and a coupon list behind getters and
 * setters, plus a public special_store field typed as Object. Only the coupon list has a
 * structured element type; counts, ratings and names stay as text, and no method converts or
 * checks them.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * class: 店铺详情
 */

public class StoreInfoBean implements Serializable {

    private String store_id;
    private String store_name;
    private String store_sign;
    private String store_remark;
    private String easemob_username;
    private String is_rating;
    /**
     * Counts here are strings, so a caller must parse them before arithmetic; an absent value
     * reads back as null, not zero.
     */
    private String fans_count;
    private String selloff_count;
    private String online_count;
    private String member_avatar_url;
    /**
     * getCoupons returns this same list object rather than a copy, so changes a caller makes to
     * the returned list show up in this bean.
     */
    private ArrayList<StoreCouponsBean> coupons;
    /**
     * Public and typed as Object, so its runtime type depends on what is assigned or how the bean
     * is filled; callers must check or cast it before use.
     */
    public Object special_store;

    public ArrayList<StoreCouponsBean> getCoupons() {
        return coupons;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getIs_rating() {
        return is_rating;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public String getOnline_count() {
        return online_count;
    }

    public String getSelloff_count() {
        return selloff_count;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_remark() {
        return store_remark;
    }

    public String getStore_sign() {
        return store_sign;
    }

    public void setCoupons(ArrayList<StoreCouponsBean> coupons) {
        this.coupons = coupons;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    public void setSelloff_count(String selloff_count) {
        this.selloff_count = selloff_count;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_sign(String store_sign) {
        this.store_sign = store_sign;
    }


}
