/*
 * Wraps one selected filter string in the public mSelectStr field.
 */
package com.rentator.zhende.bean;

//官方  筛选
public class EventOfficalShaiXuan {
    public String mSelectStr;

    public EventOfficalShaiXuan(String selectStr) {
        mSelectStr = selectStr;
    }
}
