package com.rentator.zhende.bean;

import java.util.List;

/**
 * 注册成功返回数据，datas.coupon_list 为注册送的优惠券。
 */
public class RegisterInfo {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<CouponBean> coupon_list;

        /**
         * The entries are {@link CouponBean}, which extends {@link CouponsBean}, so the same list
         * can be read as a list of either type: the element type is taken from the caller's
         * assignment. Null when the key is absent.
         */
        @SuppressWarnings("unchecked")
        public <T extends CouponsBean> List<T> getCoupon_list() {
            return (List<T>) coupon_list;
        }

        /**
         * One coupon. The keys are those of {@link CouponsBean}, whose public fields it inherits;
         * this class adds the getters RegisterSuccessAdapter reads. Serializable through
         * CouponsBean, so the list can be put into an Intent.
         */
        public static class CouponBean extends CouponsBean {

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            /**
             * Start time in seconds since the epoch, as text.
             */
            public String getCoupon_start() {
                return coupon_start;
            }

            /**
             * End time in seconds since the epoch, as text.
             */
            public String getCoupon_end() {
                return coupon_end;
            }
        }
    }
}
