/*
 * Holds a flag, a list position and an order_id; the constructor copies its capitalised first
 * parameter into the lowercase field.
 */
package com.rentator.zhende.bean;

public class EventAllOrderYiQuXiaoDelete {
    public boolean allOrderYiQuXiaoDelete;
    public int position;
    public String order_id;

    public EventAllOrderYiQuXiaoDelete(boolean AllOrderYiQuXiaoDelete, int position, String order_id) {
        this.allOrderYiQuXiaoDelete = AllOrderYiQuXiaoDelete;
        this.position = position;
        this.order_id = order_id;
    }
}
