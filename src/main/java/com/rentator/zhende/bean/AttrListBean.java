/*
 * Holds one attribute: its id, name and sort key, plus the list of values it can take.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AttrListBean implements Serializable {
    public String attr_id;
    public String attr_name;
    public String attr_sort;
    public ArrayList<AttrSubListBean> value;
}
