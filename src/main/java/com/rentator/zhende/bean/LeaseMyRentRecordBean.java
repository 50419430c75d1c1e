/*
 * Serializable rent record for one item: goods fields as strings, a list of
 * LeaseMyRentDataListBean periods, and a local isUnfold flag starting false.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseMyRentRecordBean implements Serializable {
    public String id;//商品ID
    public String name;//名称
    public String image;//商品主图url
    public String brand_name;//品牌名称
    public String gc_name_2;//品类
    public String price;//现价
    public String sums;//最近一次租赁期数
    public List<LeaseMyRentDataListBean> data_list;
    public boolean isUnfold = false;//是否展开
}
