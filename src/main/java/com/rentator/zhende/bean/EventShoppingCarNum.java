/*
 * Event carrying the cart's item count as an int size.
 */
package com.rentator.zhende.bean;

public class EventShoppingCarNum {
    public int size;

    public EventShoppingCarNum(int size) {
        this.size = size;
    }
}
