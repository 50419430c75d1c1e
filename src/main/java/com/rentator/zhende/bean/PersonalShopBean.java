/*
 * Models a payload of an integer code plus a DatasBean, which wraps one StoreInfoBean holding a
 * store's text details and a list of StoreCouponsBean entries. The outer layers only pass
 * references: getDatas, getStore_info and getCoupon_list return the stored objects, so a caller
 * reaches the store by chaining them and must check each step for null. Counts such as fans_count,
 * online_count and selloff_count are Strings and need parsing before any arithmetic.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;

public class PersonalShopBean {

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int code;

    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Static nested, as is StoreInfoBean inside it, so both can be built without any enclosing
     * instance.
     */
    public static class DatasBean {

        private StoreInfoBean store_info;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        /**
         * A different type from OrderListBean.StoreInfoBean despite the same simple name; code
         * that uses both must qualify at least one of them.
         */
        public static class StoreInfoBean {

            /**
             * Flags such as is_forbidden and is_rating are text, not booleans, so callers compare
             * the string value themselves.
             */
            private String is_forbidden;

            private String is_rating;

            private String fans_count;

            private String store_id;

            private String store_name;

            private String online_count;

            private String easemob_username;

            private String selloff_count;

            private String reviews;

            private String store_sign;

            private String store_remark;

            private String member_avatar_url;

            /**
             * Declared as ArrayList rather than List, so the setter only accepts ArrayList
             * instances.
             */
            private ArrayList<StoreCouponsBean> coupon_list;   //可以领取的优惠券

            /**
             * Returns the stored list itself, so changes made by the caller alter this bean's
             * list.
             */
            public ArrayList<StoreCouponsBean> getCoupon_list() {
                return coupon_list;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public String getFans_count() {
                return fans_count;
            }

            public String getIs_forbidden() {
                return is_forbidden;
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

            public String getReviews() {
                return reviews;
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

            public void setCoupon_list(ArrayList<StoreCouponsBean> coupon_list) {
                this.coupon_list = coupon_list;
            }

            public void setEasemob_username(String easemob_username) {
                this.easemob_username = easemob_username;
            }

            public void setFans_count(String fans_count) {
                this.fans_count = fans_count;
            }

            public void setIs_forbidden(String is_forbidden) {
                this.is_forbidden = is_forbidden;
            }

            public void setIs_rating(String is_rating) {
                this.is_rating = is_rating;
            }

            public void setMember_avatar_url(String member_avatar_url) {
                this.member_avatar_url = member_avatar_url;
            }

            public void setOnline_count(String online_count) {
                this.online_count = online_count;
            }

            public void setReviews(String reviews) {
                this.reviews = reviews;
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

            public void setStore_remark(String store_remark) {
                this.store_remark = store_remark;
            }

            public void setStore_sign(String store_sign) {
                this.store_sign = store_sign;
            }
        }
    }
}
