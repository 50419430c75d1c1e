/*
 * Carries the isBoundWx string from its constructor. The field stays public and writable.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventBoundWxBean implements Serializable{
    public String isBoundWx;
    public EventBoundWxBean(String isBoundWx){
        this.isBoundWx = isBoundWx;
    }
}
