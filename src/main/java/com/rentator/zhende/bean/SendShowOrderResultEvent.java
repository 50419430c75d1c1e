/*
 * Event object carrying a single success flag given at construction.
 */
package com.rentator.zhende.bean;

public class SendShowOrderResultEvent {


    public boolean isSuccess;

    public SendShowOrderResultEvent (boolean isSuccess){
        this.isSuccess=isSuccess;
    }
}
