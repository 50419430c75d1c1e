/*
 * Wraps one added flag in a public field that stays writable after construction.
 */
package com.rentator.zhende.bean;

public class EventAddAddress {
    public boolean added;

    public EventAddAddress(boolean added) {
        this.added = added;
    }
}
