/*
 * Wraps one order_sn string in a public field, stored as passed.
 */
package com.rentator.zhende.bean;

public class EventOrderDetailDelet {
    public String order_sn;

    public EventOrderDetailDelet(String order_sn) {
        this.order_sn = order_sn;
    }
}
