package com.rentator.zhende.bean;

import java.util.List;

public class HomeBannerBean {

    /**
     * Null when the banner has no item key, so check it before iterating.
     */
    public List<HomeBannerItemBean> item;

}
