/*
 * Bundles a delete flag, a list position and a pay_sn string, each stored as passed.
 */
package com.rentator.zhende.bean;

public class EventDeleteDaiFuKuan {
    public boolean delete;
    public int position;
    public String pay_sn;

    public EventDeleteDaiFuKuan(boolean delete, int position, String pay_sn) {
        this.delete = delete;
        this.position = position;
        this.pay_sn = pay_sn;
    }
}
