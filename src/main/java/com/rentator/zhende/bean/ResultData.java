package com.rentator.zhende.bean;

import java.io.Serializable;

/**
 * Generic wrapper for the shop API's responses: {"code":..,"hasmore":..,"datas":{...}}.
 * T is the type of datas (a bean, or a List of beans for list responses).
 */
public class ResultData<T> implements Serializable {

    /**
     * Whether another page can be loaded. Reads false when the key is absent.
     */
    public boolean hasmore;

    /**
     * Null when the response has no datas.
     */
    private T datas;

    public T getDatas() {
        return datas;
    }
}
