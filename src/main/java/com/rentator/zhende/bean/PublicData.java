/*
 * Groups an AndroidInfor value with three public text fields that callers read and write directly.
 */
package com.rentator.zhende.bean;

/**
 * 公共信息控制类
 */
public class PublicData {

    public AndroidInfor android;

    public String company_tel;
    public String reg_image;
    public String hot_search_words;
}
