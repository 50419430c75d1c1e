/*
 * Event carrying one item count, fixed when it is constructed.
 */
package com.rentator.zhende.bean;

/**
 * description:订单待付款个数
 */

public class EventDaiFuKuanOrderNum {
    //条目数
    public int num;

    public EventDaiFuKuanOrderNum(int num) {
        this.num = num;
    }
}
