/*
 * Two public String fields, keyword and coupon_type, set directly by callers.
 */
package com.rentator.zhende.bean;

public class CouponParamsBean {
    public String keyword;
    public String coupon_type;
}
