package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bundle of image and background strings, two nav lists of the same HomeIndexNavBean
 * type, a HomeIndexBean list, a HomeIndexCount and an ArrayList of BottomIcon.
 */
public class HomeDataBean implements Serializable{
    public String image;
    public String android_key;
    public String index_bg;
    public String index_bg_new;
    public String reg_image;
    public String reg_image_new;
    public List<HomeIndexNavBean> index_nav;
    public List<HomeIndexNavBean> index_nav_new1;
    public List<HomeIndexBean> index;
    public HomeIndexCount index_count;
    public ArrayList<BottomIcon> bottom_icon;
    public String value;



}
