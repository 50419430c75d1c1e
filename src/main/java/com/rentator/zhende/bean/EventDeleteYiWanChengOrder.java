/*
 * Bundles a deleteYiWanCheng flag, a list position and an order_id, copied by the constructor in
 * that order without checks.
 */
package com.rentator.zhende.bean;

public class EventDeleteYiWanChengOrder {
    public boolean deleteYiWanCheng;
    public int position;
    public String order_id;

    public EventDeleteYiWanChengOrder(boolean deleteYiWanCheng, int position, String order_id) {
        this.deleteYiWanCheng = deleteYiWanCheng;
        this.position = position;
        this.order_id = order_id;
    }
}
