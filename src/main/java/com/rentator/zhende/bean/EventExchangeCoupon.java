/*
 * Carries one boolean from its constructor and no other data about the outcome.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventExchangeCoupon implements Serializable{
    public  boolean exchanged;   //true成功 false 失败
    public  EventExchangeCoupon(boolean exchanged){
        this.exchanged = exchanged;
    }
}
