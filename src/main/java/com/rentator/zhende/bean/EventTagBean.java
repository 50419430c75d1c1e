/*
 * Holds one final isSelected string, fixed at construction and never changed.
 */
package com.rentator.zhende.bean;

public class EventTagBean {

    //筛选条件
    public final String isSelected;

    public EventTagBean(String isSelected) {
        this.isSelected = isSelected;
    }
}
