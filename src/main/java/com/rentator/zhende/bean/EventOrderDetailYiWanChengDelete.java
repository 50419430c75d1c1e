/*
 * Wraps one delete boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventOrderDetailYiWanChengDelete {
    public boolean delete;

    public EventOrderDetailYiWanChengDelete(boolean delete) {
        this.delete = delete;
    }
}
