/*
 * Shows the expired-coupon list by reusing CouponsHasDatedAdapter unchanged.
 */
package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.CouponsNoUseBean;

import java.util.ArrayList;

/**
 * 已失效优惠券列表（CouponsHasDatedFragment 用），即 {@link CouponsHasDatedAdapter}。
 */
public class CouponHasDatedAdapter extends CouponsHasDatedAdapter {

    public CouponHasDatedAdapter(Context context, ArrayList<CouponsNoUseBean.DatasBean.CouponListBean> coupons) {
        // The context and coupon list pass straight through.
        super(context, coupons);
    }
}
