/*
 * Holds a single goods_keyword string and nothing else.
 */
package com.rentator.zhende.bean;

public class LeaseRebackBean {

    public String goods_keyword;
}
