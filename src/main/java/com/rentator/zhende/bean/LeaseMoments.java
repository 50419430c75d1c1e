/*
 * Serializable pair of a total count, kept as a String, and a LeaseShowOrderListBean list.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseMoments implements Serializable {
    public String total;     //有多少条晒单信息
    //晒单的列表
    public List<LeaseShowOrderListBean> list;
}
