/*
 * Holds a paged list of coupons: an int code, a hasmore flag, a page_total count, and a DatasBean
 * whose coupon_list carries the entries. Like the other beans it only stores and returns values,
 * so every paging decision rests with the caller. Getters return the stored references, so the
 * list obtained through getDatas().getCoupon_list() is the live one and can be null.
 */
package com.rentator.zhende.bean;

import java.util.List;

/**
 * Not Serializable, unlike ConfirmSuccessBean, and neither are its nested classes, so an instance
 * cannot be written with Java serialization as it stands.
 */
public class CouponsNoUseBean {
    private int code;
    /**
     * hasmore and page_total are stored independently, and nothing checks that they agree. When
     * unset they read false and 0.
     */
    private boolean hasmore;
    private int page_total;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public int getPage_total() {
        return page_total;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public static class DatasBean {
        private List<CouponListBean> coupon_list;

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(List<CouponListBean> coupon_list) {
            this.coupon_list = coupon_list;
        }

        /**
         * Distinct from ConfirmSuccessBean.DatasBean.CouponListBean and from the top-level
         * CouponListBean. Inside DatasBean the bare name resolves to this class. It adds
         * coupon_status and a coupon_params bean to the common coupon strings.
         */
        public static class CouponListBean {
            private String coupon;
            private String coupon_desc;
            private String coupon_end;
            private String coupon_name;
            private String coupon_price;
            private String coupon_start;
            private String coupon_status;
            private String coupon_remark;
            private String coupon_rule;


            /**
             * No method here writes coupon_remark or coupon_rule, so from outside they can only be
             * read.
             */
            public String getCoupon_remark() {
                return coupon_remark;
            }

            public String getCoupon_rule() {
                return coupon_rule;
            }

            /**
             * Refers to the top-level CouponParamsBean, whose public fields callers can change
             * directly through the returned reference.
             */
            private CouponParamsBean coupon_params;

            public String getCoupon() {
                return coupon;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public String getCoupon_end() {
                return coupon_end;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public CouponParamsBean getCoupon_params() {
                return coupon_params;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_start() {
                return coupon_start;
            }

            public String getCoupon_status() {
                return coupon_status;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            public void setCoupon_desc(String coupon_desc) {
                this.coupon_desc = coupon_desc;
            }

            public void setCoupon_end(String coupon_end) {
                this.coupon_end = coupon_end;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public void setCoupon_params(CouponParamsBean coupon_params) {
                this.coupon_params = coupon_params;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public void setCoupon_start(String coupon_start) {
                this.coupon_start = coupon_start;
            }

            public void setCoupon_status(String coupon_status) {
                this.coupon_status = coupon_status;
            }

        }
    }
}
