/*
 * Serializable goods summary in which every field, the price included, is held as a String.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseGoodsBean implements Serializable {
    public String goods_id;
    public String name;
    public String image;
    public String brand_name;
    public String status;
    public String price;
    public String is_rent;//是否租赁 0是未上架 1是库存 2是已预约 3是已出租 4是已转租
}
