/*
 * Pairs a renewal date and price string with one LeaseGoodsRelet.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseGoodsReletBean implements Serializable {
    public String renew_date;//原订单租期 xx年xx月xx日
    public String price;//租金单价/月
    public LeaseGoodsRelet goods;//商品信息
}
