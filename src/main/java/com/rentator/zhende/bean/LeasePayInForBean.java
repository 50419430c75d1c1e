package com.rentator.zhende.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 租赁订单支付串: the WeChat Pay request parameters, or alipay_info for Alipay
 */
public class LeasePayInForBean implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageX.
     */
    @SerializedName("package")
    public String packageX;
    public String sign;
    /**
     * The signed Alipay order string, used when paying with Alipay.
     */
    public String alipay_info;
}
