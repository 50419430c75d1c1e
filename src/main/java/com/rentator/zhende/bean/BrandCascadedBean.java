/*
 * Serializable brand record whose public string fields sit beside a nested list of category beans.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandCascadedBean implements Serializable {

    public String brand_pic;
    public String brand_id;
    public String brand_initial;
    public String brand_name;
    public String brand_bieming;
    /**
     * No initializer, so this list stays null until assigned.
     */
    public ArrayList<CategoryCascadedBean> bind_class_list;
}
