/*
 * Wraps one shouhuo boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventShouHuo {
    public boolean shouhuo;

    public EventShouHuo(boolean shouhuo) {
        this.shouhuo = shouhuo;
    }
}
