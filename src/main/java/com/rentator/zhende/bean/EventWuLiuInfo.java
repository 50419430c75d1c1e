/*
 * Pairs shipping_code with shipping_company; both are strings, so only argument order keeps them
 * apart.
 */
package com.rentator.zhende.bean;

public class EventWuLiuInfo {
    public String shipping_code;
    public String shipping_company;

    public EventWuLiuInfo(String shipping_code, String shipping_company) {
        this.shipping_code = shipping_code;
        this.shipping_company = shipping_company;
    }
}
