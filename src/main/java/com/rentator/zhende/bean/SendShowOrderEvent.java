/*
 * Event object carrying one success flag, set through its constructor.
 */
package com.rentator.zhende.bean;

/**
 * class: 晒单
 */

public class SendShowOrderEvent {

    public boolean isSuccess;

    public SendShowOrderEvent (boolean isSuccess){
        this.isSuccess=isSuccess;
    }
}
