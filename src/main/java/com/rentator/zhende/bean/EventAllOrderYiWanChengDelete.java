/*
 * Carries a flag, a list position and an order_id in public fields, set by the constructor in that
 * order without checks.
 */
package com.rentator.zhende.bean;

public class EventAllOrderYiWanChengDelete {
    public boolean allOrderYiWanChengDelete;
    public int position;
    public String order_id;

    public EventAllOrderYiWanChengDelete(boolean allOrderYiWanChengDelete, int position, String order_id) {
        this.allOrderYiWanChengDelete = allOrderYiWanChengDelete;
        this.position = position;
        this.order_id = order_id;
    }
}
