/*
 * Holds three strings, act_id, voucher_price and voucher_threshold, behind plain getters and
 * setters.
 */
package com.rentator.zhende.bean;

/**
 * Inside ConfirmSuccessBean and CouponsNoUseBean the bare name means their own nested classes, so
 * this one is reached there only by its full name.
 */
public class CouponListBean {
    private String act_id;
    private String voucher_price;

    public String getAct_id() {
        return act_id;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getVoucher_threshold() {
        return voucher_threshold;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public void setVoucher_threshold(String voucher_threshold) {
        this.voucher_threshold = voucher_threshold;
    }

    private String voucher_threshold;
}
