/*
 * Carries one brand's fields, nearly all as strings, plus an isSelected flag that starts false.
 */
package com.rentator.zhende.bean;

public class BrandBean {

    public String type;
    public String brand_id;
    public String brand_bieming;
    public String brand_name;
    public String brand_initial;
    public String brand_class;
    /**
     * class_id is typed Object, so check its runtime type before casting it.
     */
    public Object class_id;
    public String brand_pic;
    public String brand_recommend;

    public String brand_apply;
    public String brand_sort;
    public String show_type;
    public String store_id;
    public String is_buyout;
    public String is_consignment;

    public String data;
    public String image;

    /**
     * 是否选中
     */
    public boolean isSelected;
}
