/*
 * Wraps one boolean; the constructor's ifDelate argument is stored in the field ifDelete.
 */
package com.rentator.zhende.bean;

public class EventDaiFuKuanDelate {
    public boolean ifDelete;

    public EventDaiFuKuanDelate(boolean ifDelate) {
        this.ifDelete = ifDelate;
    }
}
