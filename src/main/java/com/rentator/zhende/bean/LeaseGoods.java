package com.rentator.zhende.bean;

import java.io.Serializable;

public class LeaseGoods implements Serializable {
    public String id;//商品ID
    public String is_rent;//0是未上架 1是库存 2是已预约 3是已出租 4是已转租
    public String name;//商品名称
    public String image;//商品主图url
    public String brand_name;//品牌名称
    public String status;//商品成色
    /**
     * These are boxed Doubles that may be null, and unboxing a null throws NullPointerException.
     */
    public Double price;//商品租金单价
    public Double true_price;//转租的商品真实价格
    public String gc_name;//商品二级分类名称
}
