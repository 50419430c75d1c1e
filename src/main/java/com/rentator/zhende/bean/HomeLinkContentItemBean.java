/*
 * Serializable goods item with text prices and ids; type starts at 1 on every new instance and
 * is_fav at 0, so unset values read as those numbers.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeLinkContentItemBean implements Serializable {

    public int type=1;
    public String image;
    public String id;
    public String price;
    public String true_price;
    public String goods_quality;
    public String name;
    public String is_sale;
    public String goods_last_price;
    public String brand_name;
    public String store_grade;
    public int is_fav;

    public HomeLinkContentItemBean() {
    }

}
