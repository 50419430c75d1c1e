/*
 * Serializable article block with type_id, image and data, all held as text.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeMixArticalBean implements Serializable {
    public String type_id;
    public String image;
    public String data;
}
