/*
 * Carries one public boolean, close, set by the constructor and writable afterwards.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventPaySuccessBean implements Serializable{
   public boolean close;

    public  EventPaySuccessBean(boolean close){
        this.close = close;
    }
}
