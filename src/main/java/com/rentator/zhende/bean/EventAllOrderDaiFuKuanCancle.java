/*
 * Bundles a flag, a list position and a pay_sn string in public fields, all set by the constructor
 * with no checks.
 */
package com.rentator.zhende.bean;

public class EventAllOrderDaiFuKuanCancle {
    public boolean allOrderDaiFuKuanCancle;
    public int position;
    public String pay_sn;

    public EventAllOrderDaiFuKuanCancle(boolean allOrderDaiFuKuanCancle, int position, String pay_sn) {
        this.allOrderDaiFuKuanCancle = allOrderDaiFuKuanCancle;
        this.position = position;
        this.pay_sn = pay_sn;
    }
}
