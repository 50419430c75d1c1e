/*
 * Serializable holder of one product's name, links, image, int price and two string lists, grade
 * and brand.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsBFD implements Serializable{

    public String name;
    public String url;
    public ArrayList<String> grade;
    public ArrayList<String> brand;
    public String img;
    public int price;
    public String iid;

}
