/*
 * Serializable holder of an activity's id, title, content and LeaseGoods list.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaseActivityInforBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public ArrayList<LeaseGoods> goods;


}
