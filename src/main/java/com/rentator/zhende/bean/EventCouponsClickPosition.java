/*
 * Bundles an int position with two strings, coupon and clickitem, all public and set in
 * constructor order.
 */
package com.rentator.zhende.bean;

public class EventCouponsClickPosition {
    public int position;
    public String coupon;
    public String clickitem;

    public EventCouponsClickPosition(int position, String coupon, String clickitem) {
        this.position = position;
        this.coupon = coupon;
        this.clickitem = clickitem;
    }
}
