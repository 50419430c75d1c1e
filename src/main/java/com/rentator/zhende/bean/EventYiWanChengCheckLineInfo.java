/*
 * Holds shipping_code, shipping_company and shipping_code_1 as strings, like
 * EventAllOrderYiWanChengCheckLine but without its flag; the constructor stores them in that
 * order.
 */
package com.rentator.zhende.bean;

public class EventYiWanChengCheckLineInfo {
    public String shipping_code;
    public String shipping_company;
    public String shipping_code_1;

    public EventYiWanChengCheckLineInfo(String shipping_code, String shipping_company, String shipping_code_1) {
        this.shipping_code = shipping_code;
        this.shipping_company = shipping_company;
        this.shipping_code_1 = shipping_code_1;
    }
}
