package com.rentator.zhende.bean;

public class HomeBannerItemBean {
    public String image;
    /**
     * Kept as a String, unlike the int type_id in HomeSpecialItemBean.
     */
    public String type_id;
    public String type;
    public String data;
}
