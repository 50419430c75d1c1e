package com.rentator.zhende.bean;

import java.util.ArrayList;

/**
 * No field has an initializer, so any of them can be null when data is missing.
 */
public class LeaseBarHomePart1Bean {

    public ArrayList<LeaseClassBean> classes;
    /**
     * These flags are strings, so compare them with "1" or "0" rather than parsing them.
     */
    public String is_rent_agree;//用户是否签署租赁协议 1=签过 0=没签
    public String is_need_moments;//是否需要晒单激活码  1:有激活码 0没有

    public ArrayList<LeaseFashion> indexFashion;

    public ArrayList<LeaseGoods> hotGoods;//热门推荐 时尚搭配

    public ArrayList<LeaseBrandsBean> brands;

    public LeaseActivityInforBean activityInfo;//租赁活动信息

    public String subletCount;//转租次数
}
