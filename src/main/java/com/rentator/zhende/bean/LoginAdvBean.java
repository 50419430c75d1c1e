/*
 * Serializable ad record: image path, a link type code and its link data.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LoginAdvBean implements Serializable {
    public String adv_img_url;//广告图路径绝
    public String adv_link_type;//1H5，2商品，3品牌，4分类，或者空
    public String adv_link_data;//链接数据
}
