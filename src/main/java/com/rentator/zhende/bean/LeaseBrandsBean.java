/*
 * Brand entry with id, names, index and a selection flag starting false.
 */
package com.rentator.zhende.bean;

public class LeaseBrandsBean {

    public String brand_id;
    public String brand_name;
    public String brand_bieming;
    public String index;
    public boolean is_selected = false;

}
