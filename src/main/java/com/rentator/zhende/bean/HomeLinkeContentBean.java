/*
 * Serializable pair of a HomeLinkContentItemBean list and a vals string.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeLinkeContentBean implements Serializable{
    public ArrayList<HomeLinkContentItemBean> list;
    public String vals;
}
