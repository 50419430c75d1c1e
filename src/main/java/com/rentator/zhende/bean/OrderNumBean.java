/*
 * Holds four text values for one order-state entry, each with a plain getter and setter. Counts
 * are Strings, so callers parse them before doing arithmetic, and any field never set reads null.
 */
package com.rentator.zhende.bean;

public class OrderNumBean {
    private String order_count;
    private String order_desc;
    private String order_state;
    /**
     * Kept separate from order_count; neither setter updates the other value.
     */
    private String seller_order_count;

    public String getOrder_count() {
        return order_count;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getSeller_order_count() {
        return seller_order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setSeller_order_count(String seller_order_count) {
        this.seller_order_count = seller_order_count;
    }
}
