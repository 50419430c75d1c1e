/*
 * Serializable goods id, image, brand and gc_class_2_name, all kept as strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseOrderGoodsBean implements Serializable {

    public String goods_id;
    public String goods_image;
    public String goods_brand;
    public String gc_class_2_name;
}
