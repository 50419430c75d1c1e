/*
 * Carries one int, size, from the constructor. The field stays public and writable.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventCarNum implements Serializable{
    public int size;
    public EventCarNum(int size){
        this.size  = size;
    }
}
