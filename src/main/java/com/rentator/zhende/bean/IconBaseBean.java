/*
 * Pairs a String code with an IconBean of per-section strings.
 */
package com.rentator.zhende.bean;

public class IconBaseBean {

    public String code;
    public IconBean datas;
}
