package com.rentator.zhende.bean;

/**
 * Every entry is a plain String; this type fills HomeBean1.DatasBean.iconBean.
 */
public class IconBean {

    public String brand;        //品牌
    public String home;         //首页
    public String newest;       //新品
    public String middle;
    public String salezone;     //特卖
    public String talk;
    public String mine;         //我的
    public String buytip;       //购买须知
    public String message;      //消息
    public String official;     //官方
}
