package com.rentator.zhende.bean;

public class LeaseFashion {
    /**
     * goods_id is an int here, while LeaseGoodsFashion holds it as a String.
     */
    public int goods_id;//商品ID
    public String image;//搭配图片url
    public String content;//图片描述
    public String tag;//目标范围
    public String brand_name;//品牌名称
    public String gc_name;//类别名称
}
