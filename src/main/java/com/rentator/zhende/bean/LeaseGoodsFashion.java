package com.rentator.zhende.bean;

public class LeaseGoodsFashion {
    /**
     * goods_id is a String here, unlike the int goods_id in LeaseFashion.
     */
    public String goods_id;//商品id
    public String image;//搭配图片URL
    public String content;//图片描述
    public String tag;//目标范围
    public String brand_name;//品牌名称
    public String gc_name;//二级分类名称
}
