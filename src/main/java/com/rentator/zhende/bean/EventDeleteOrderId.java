/*
 * Wraps one order_id string in a public field, stored unchanged.
 */
package com.rentator.zhende.bean;

public class EventDeleteOrderId {
    public String order_id;

    public EventDeleteOrderId(String order_id) {
        this.order_id = order_id;
    }
}
