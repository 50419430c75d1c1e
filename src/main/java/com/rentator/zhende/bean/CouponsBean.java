/*
 * Nine public, freely writable coupon String fields. Unlike CouponsNoUseBean's nested coupon, it
 * has no coupon_params reference.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class CouponsBean implements Serializable { //优惠券
    public String coupon;
    public String coupon_desc;
    public String coupon_end;
    public String coupon_name;
    public String coupon_price;
    public String coupon_remark;
    public String coupon_rule;
    public String coupon_start;
    public String coupon_status;
}
