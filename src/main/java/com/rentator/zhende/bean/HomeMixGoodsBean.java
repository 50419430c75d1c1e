/*
 * Serializable description of one goods item with brand, price, quality and shipping fields, all
 * text including prices, so any numeric use needs parsing first.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class HomeMixGoodsBean implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_image;
    public String goods_webp_image;
    public String goods_price;
    public String brand_id;
    public String brand_bieming;
    public String brand_name;
    //自营是1，非自营是0.
    public String is_self;
    /**
     * Text like the other prices; an empty or null value must be handled before parsing.
     */
    public String goods_promotion_price;
    public String goods_quality;
    public String goods_send_date_type;
    public String goods_send_type;
    public String goods_send_date_days;
    public String is_abroad;
    public String goods_quality_name;
    //当前最低真价
    public String goods_last_price;
    //商品审核的状态  0待审核，1审核通过，2审核失败
    public String goods_verify;
    //商品是否正常
    public String goods_state;
}
