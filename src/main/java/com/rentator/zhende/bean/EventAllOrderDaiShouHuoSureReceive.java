/*
 * Bundles a flag, a list position and an order_id in public fields; position is an int index and
 * order_id stays a string as given.
 */
package com.rentator.zhende.bean;

public class EventAllOrderDaiShouHuoSureReceive {
    public boolean allOrderDaiShouHuoSureReceive;
    public int position;
    public String order_id;

    public EventAllOrderDaiShouHuoSureReceive(boolean allOrderDaiShouHuoSureReceive, int position, String order_id) {
        this.allOrderDaiShouHuoSureReceive = allOrderDaiShouHuoSureReceive;
        this.position = position;
        this.order_id = order_id;
    }
}
