/*
 * One content entry with image, titles, link fields and a HomeLinkeContentBean; its int time and
 * d_sort fields read 0 when never set.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeContentBean implements Serializable{
    public String image;
    public String title;
    public String subtitle;
    public String link_type;
    public String link_type_id;
    public String link_image;
    public HomeLinkeContentBean link_content;
    public int start_time;
    public int end_time;
    public int d_sort;
}
