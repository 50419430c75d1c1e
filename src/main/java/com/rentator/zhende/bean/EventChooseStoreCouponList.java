/*
 * Same shape as EventChooseCouponList. Only the class tells the two apart, so code handling both
 * must check the exact type.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class EventChooseStoreCouponList implements Serializable {//选择商铺优惠券
    public List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list_1;

    public EventChooseStoreCouponList(List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list_1) {
        this.coupon_list_1 = coupon_list_1;
    }
}
