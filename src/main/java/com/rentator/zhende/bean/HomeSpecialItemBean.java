/*
 * One special item with image, type, data and an int type_id that reads 0 when unset.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeSpecialItemBean implements Serializable {
    public String image;
    public String type;
    public int type_id;
    public String data;
}
