/*
 * Wraps one order_id string in a public field, stored as passed.
 */
package com.rentator.zhende.bean;

public class EventAllOrderYiQuXiaoOrderId {
    public String order_id;

    public EventAllOrderYiQuXiaoOrderId(String order_id) {
        this.order_id = order_id;
    }
}
