/*
 * Serializable titled group holding a list of HomeSpecialItemBean entries.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSpecial3Bean implements Serializable {
    public String title;
    public List<HomeSpecialItemBean> item;
}
