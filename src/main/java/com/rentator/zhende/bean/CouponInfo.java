/*
 * Groups five public String fields describing a coupon, with no accessors or checks, so nulls are
 * allowed.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class CouponInfo implements Serializable{
    public String coupon_desc;
    public String coupon_name;
    public String coupon_price;
    public String coupon_remark;
    public String coupon_rule;
}
