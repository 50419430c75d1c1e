/*
 * Holds one attribute value as an id and display-name pair.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class AttrSubListBean implements Serializable {
    public String attr_value_id;
    public String attr_value_name;
}
