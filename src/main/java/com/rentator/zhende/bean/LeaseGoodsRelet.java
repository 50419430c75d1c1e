/*
 * Serializable goods id, main image, name and brand, all kept as strings.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseGoodsRelet implements Serializable {
    public String goods_id;//商品Id
    public String image;//商品主图
    public String name;//商品名称
    public String brand_name;//商品品牌
}
