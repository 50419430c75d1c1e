package com.rentator.zhende.bean;

public class HomeMixArticalBean {
    /**
     * type_id is a String here, as in HomeBannerItemBean and unlike HomeArtical1Bean.
     */
    public String type_id;
    public String image;
    public String data;
}
