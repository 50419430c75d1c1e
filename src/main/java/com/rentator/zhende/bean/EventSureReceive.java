/*
 * Bundles a sureReceive flag, an int list position and an order_id string, copied in constructor
 * order.
 */
package com.rentator.zhende.bean;

public class EventSureReceive {
    public boolean sureReceive;
    public int position;
    public String order_id;

    public EventSureReceive(boolean sureReceive, int position, String order_id) {
        this.sureReceive = sureReceive;
        this.position = position;
        this.order_id = order_id;
    }
}
