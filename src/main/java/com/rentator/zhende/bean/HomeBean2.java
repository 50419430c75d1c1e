/*
 * Serializable section with index, name and type text plus a nested HomeDataBean.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeBean2 implements Serializable{
    public String index;
    public String name;
    public HomeDataBean data;
    public String type;
}
