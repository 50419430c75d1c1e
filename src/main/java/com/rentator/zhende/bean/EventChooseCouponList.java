/*
 * Carries a list of ConfirmSuccessBean's nested coupons. It holds the caller's list reference, so
 * later changes to that list show through.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class EventChooseCouponList implements Serializable {//选择平台优惠券
    public List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list_1;

    public EventChooseCouponList(List<ConfirmSuccessBean.DatasBean.CouponListBean> coupon_list_1) {
        this.coupon_list_1 = coupon_list_1;
    }
}
