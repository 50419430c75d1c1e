/*
 * Wraps one key string in a public field, stored as passed.
 */
package com.rentator.zhende.bean;

public class EventKey {
    public String key;

    public EventKey(String key) {
        this.key = key;
    }
}
