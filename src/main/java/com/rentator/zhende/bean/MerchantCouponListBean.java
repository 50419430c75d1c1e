/*
 * Wraps the coupon_list array so that a list of MerchantCouponBean entries can be read as one
 * object.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;

/**商家优惠券列表的解析类
 */
public class MerchantCouponListBean {
    public ArrayList<MerchantCouponBean> coupon_list;
}
