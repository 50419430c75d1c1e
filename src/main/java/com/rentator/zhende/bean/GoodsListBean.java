/*
 * Public-field holder for one goods entry, mixing data fields with view state such as isChecked
 * and titleTabs; it is not Serializable. is_place_holder starts as "0" on every new instance,
 * while the other reference fields start null.
 */
package com.rentator.zhende.bean;

import java.util.LinkedList;

public class GoodsListBean {
    public String goods_id;
    public String goods_name;
    public String goods_marketprice;
    public String goods_salenum;
    public String goods_price;
    public String goods_image;
    public String goods_last_price;
    public String goods_image_url;
    public String is_fcode;
    public String have_gift;
    public String polished_time;


    public String store_level;
    public String brand_name;
    public String cover_img;

    public String brand_bieming;
    public String goods_send_date_type;
    public String goods_send_date_days;
    public String goods_quality;

    public String goods_send_type;
    public boolean isChecked;
    public String goods_image_webp_url;

    //是否是自营
    public String is_self;
    public String goods_verify;//0待审核，1审核通过，2审核失败
    public String is_abroad;
    /**
     * An int, unlike the text flags around it, so it reads 0 when never set.
     */
    public int is_fav;

    public String goods_quality_name;
    public String is_sale;

    public String goods_state;
    public String gc_name;
    public String evaluation_good_star;
    public String evaluation_count;
    //同品占位符，列表中是否展示该商品
    public String is_place_holder = "0";

    //拼团
    public boolean group_flag;

    //限时折扣
    public boolean xianshi_flag;
    public String goods_sale_price;

    //预售
    public String is_presell;

    public String goods_addtime;

    /**
     * Declared as Object, so its shape is not fixed here and readers must check the runtime type
     * before casting.
     */
    public Object special_store;

    public String goods_storage;

    public String is_virtual;


    public String store_name;
    public String store_id;
    //二级Tab分类
    public LinkedList<GuanFangZhiFaTabBean> titleTabs;
}
