/*
 * Brand entry made of text fields; unlike the home beans it is not Serializable.
 */
package com.rentator.zhende.bean;

public class HotBrandBean {
    public String type;
    public String data;
    public String image;
    public String brand_id;
    public String brand_name;
}
