/*
 * Models a home page response as an integer code plus a list of Datas entries, each with an int
 * type and one field for each kind of section. Every section object in Datas extends ParentData
 * except the hot_sale, goods_recommend and tag_recommend lists, so all of them share its type,
 * data, image, type_id and title fields. Sections that hold several entries add an item list. The
 * goods sections reuse GoodsItem, while GoodsLink and Mix pair a Goods with a Link or an Article.
 * All fields are public and there is no logic, so instances are filled and read directly.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class HomeBean {
    public int code;
    public List<Datas> datas;

    /**
     * One entry for each page module. It declares a field for every kind of section, but nothing
     * here decides which of them are filled for a given type value, so readers should check for
     * null.
     */
    public static class Datas {
        public int type;
        public Banner banner;
        public KeyWord keyword;
        public Special1 special_1;
        public Special2 special_2;
        public Special3 special_3;
        public GoodsLots goods_lots;
        public GoodsAloneLots goods_alone_lots;
        public Brands brands;
        public Mix mix;
        public LikeDiy like_diy;
        /**
         * hot_sale and goods_recommend are plain lists of goods objects rather than ParentData
         * sections. goods_recommend reuses the Recent_top_search type.
         */
        public List<Hot_sale> hot_sale;
        public List<Recent_top_search> goods_recommend;
        public List<String> tag_recommend;
        public QuickBuyLots quick_buy_lots;
        public QuickBuyAlone quick_buy_alone;
        public GoodsLink goodslink;
        public Article1 article_1;
        public Article2 article_2;
        public Article3 article_3;
    }

    public static class Hot_sale {
        public String goods_quality_name;
        public String goods_name;
        public String goods_marketprice;
        public String goods_price;
        public String goods_id;
        public int is_fav;
        public String goods_last_price;
        public String goods_sale_price;
        public String goods_image;
        public String goods_image_url;
        public String brand_name;
        public String brand_bieming;
        public String goods_image_webp_url;
        public String is_sale;
        public String is_self;
        public String store_level;
        /**
         * special_store is typed as Object, so whatever structure the parser produces stays
         * untyped and must be inspected before use.
         */
        public Object special_store;
    }

    /**
     * Declares the same seventeen fields as Hot_sale in a different order. Prices are Strings, so
     * any numeric comparison needs parsing first.
     */
    public static class Recent_top_search {
        public String is_sale;
        public String is_self;
        public String goods_id;
        public String goods_name;
        public String goods_marketprice;
        public String goods_price;
        public String goods_last_price;
        public int is_fav;
        public String goods_image;
        public String goods_sale_price;
        public String goods_quality_name;
        public String store_level;
        public String brand_name;
        public String brand_bieming;
        public Object special_store;
        public String goods_image_url;
        public String goods_image_webp_url;
    }

    public static class QuickBuyAlone extends ParentData {
        public List<ParentData> item;
    }

    public static class QuickBuyLots extends ParentData {
        public List<ParentData> item;
    }

    public static class GoodsLink extends ParentData {
        public Goods goods;
        public Link link;
    }

    /**
     * Adds no fields. Like KeyWord, BannerItem, Special1, Article, LikeDiy and Article1, it is
     * ParentData under its own type name.
     */
    public static class Link extends ParentData {
    }

    public static class Goods extends ParentData {
        public List<GoodsItem> item;
    }

    /**
     * Does not extend ParentData, so goods entries have no title or type_id. It is shared by
     * Goods, GoodsLots and GoodsAloneLots.
     */
    public static class GoodsItem {
        public String goods_id;
        public String goods_name;
        public String goods_quality;
        public String goods_quality_name;
        public String goods_marketprice;
        public String goods_price;
        public String goods_promotion_price;
        public String goods_last_price;
        public String goods_image;
        public String brand_id;
        public String brand_name;
        public String brand_bieming;
        public String is_self;
        public String goods_verify;
        public String goods_send_date_days;
        public String goods_send_date_type;
        public String goods_send_type;
        public String is_abroad;
        public String goods_state;
    }

    public static class KeyWord extends ParentData {
    }

    public static class Banner extends ParentData {
        public List<BannerItem> item;
    }

    public static class BannerItem extends ParentData {
    }

    public static class Special1 extends ParentData {
    }

    public static class Special2 extends ParentData {
        public List<ParentData> item;
    }

    public static class Special3 extends ParentData {
        public List<ParentData> item;
    }

    public static class GoodsLots extends ParentData {

        public String keyword;
        /**
         * show_more is an int flag, unlike the String flags used elsewhere in these beans.
         */
        public int show_more;
        public List<GoodsItem> item;
    }

    public static class GoodsAloneLots extends ParentData {
        public List<GoodsItem> item;
    }

    public static class Brands extends ParentData {
        public List<BrandsItem> item;
    }

    public static class BrandsItem extends ParentData {
        public String brand_name;
        /**
         * brand_id is an int here, while the other id fields in these beans are Strings.
         */
        public int brand_id;
    }

    public static class Mix extends ParentData {
        public Article article;
        public Goods goods;
    }

    public static class Article extends ParentData {
    }

    public static class LikeDiy extends ParentData {
    }

    public static class Article1 extends ParentData {
    }

    public static class Article2 extends ParentData {
        public List<ParentData> item;
    }

    public static class Article3 extends ParentData {
        public List<ParentData> item;
    }

    //共有数据
    public static class ParentData {
        /**
         * Inherited by every section class and item class above that extends ParentData. type and
         * data are Strings while type_id is an int.
         */
        public String type;
        public String data;
        public String image;
        public int type_id;
        public String title;
    }
}
