/*
 * Pairs a pay_type string with a tag string, both public and set by the constructor.
 */
package com.rentator.zhende.bean;

public class EventPayTypeBean {
    public String pay_type;
    public String tag;

    public EventPayTypeBean(String pay_type, String tag) {
        this.pay_type = pay_type;
        this.tag = tag;
    }
}
