/*
 * Wraps one loginOut boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventLoginOut {
    public boolean loginOut;

    public EventLoginOut(boolean loginOut) {
        this.loginOut = loginOut;

    }
}
