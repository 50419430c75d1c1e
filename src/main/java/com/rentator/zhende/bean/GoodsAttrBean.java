/*
 * Pairs a title with a count, both public mutable strings set by the constructor.
 */
package com.rentator.zhende.bean;

public class GoodsAttrBean {
    public String title;
    public String count;

    public GoodsAttrBean(String title, String count) {
        this.title = title;
        this.count = count;
    }
}
