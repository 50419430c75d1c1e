/*
 * Carries a reference to a coupon list whose element type is the one RegisterSuccessAdapter
 * displays.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class EventRegisteSuccess {
    public List<RegisterInfo.DatasBean.CouponBean> coupon_list;

    public EventRegisteSuccess(List<RegisterInfo.DatasBean.CouponBean> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
