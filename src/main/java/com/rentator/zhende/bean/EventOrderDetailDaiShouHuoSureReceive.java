/*
 * Wraps one sureReceiver boolean in a public field set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventOrderDetailDaiShouHuoSureReceive {
    public boolean sureReceiver;

    public EventOrderDetailDaiShouHuoSureReceive(boolean sureReceiver) {
        this.sureReceiver = sureReceiver;
    }
}
