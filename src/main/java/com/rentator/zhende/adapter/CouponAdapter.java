package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.CouponList;

import java.util.ArrayList;

/**
 * 我的红包列表（MyRedPackageFragment 用），即 {@link CouponListAdapter}。
 */
public class CouponAdapter extends CouponListAdapter {

    public CouponAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list reference only; the caller notifies the adapter afterwards.
     */
    public void setData(ArrayList<CouponList> coupons) {
        setCoupons(coupons);
    }
}
