/*
 * Wraps one condition string, stored unchanged in a public field.
 */
package com.rentator.zhende.bean;

//筛选条件
public class EventShaiXuan {
    public String condition;

    public EventShaiXuan(String condition) {
        this.condition = condition;
    }
}
