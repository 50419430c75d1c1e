/*
 * Wraps one choosed boolean that the constructor assigns and that stays publicly writable.
 */
package com.rentator.zhende.bean;

public class EventClickChooseCouponHead {
    public boolean choosed;

    public EventClickChooseCouponHead(boolean choosed) {
        this.choosed = choosed;
    }
}
