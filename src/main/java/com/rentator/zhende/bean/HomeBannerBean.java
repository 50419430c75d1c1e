/*
 * Serializable wrapper around a list of HomeBannerItemBean entries, null until assigned.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBannerBean implements Serializable {

    public List<HomeBannerItemBean> item;

}
