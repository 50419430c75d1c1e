/*
 * Models the home page API response: an integer code and a DatasBean that holds basic settings,
 * member banner images and links, hot search words, sale lists, hot brands, an ordered list of
 * page modules and a page of index goods. Each IndexBean in index carries a type string plus one
 * field for each kind of module, and its nested classes describe those modules' items. Two
 * DatasBean fields, currentPager and isRefreshing, have initial values and are declared beside the
 * response fields. The whole tree is public fields with no methods, so it is filled and read
 * directly.
 */
package com.rentator.zhende.bean;

import java.util.List;

//主页接口
public class HomeBean1 {

    /**
     * Unlike IconBaseBean, whose code is a String, this code is an int.
     */
    public int code;
    public DatasBean datas;

    /**
     * Most fields mirror the response. currentPager and isRefreshing sit beside them, so a new
     * instance starts at page 0 and not refreshing.
     */
    public static class DatasBean {

        /**
         * Holds the URL, coupon rule and time strings described in BasicDataBean below.
         */
        public BasicDataBean basic_data;
        public String new_member_img;
        public String old_member_img;
        public String new_member_link;
        public String old_member_link;
        public List<String> hot_search;
        /**
         * Element type CouponsBean; its fields are not part of these beans.
         */
        public List<CouponsBean> register_coupon;
        public List<SaleListBean> sale_list;
        public List<HotBrandBean> hot_brand;
        /**
         * Ordered page modules, each an IndexBean whose type string names which of its section
         * fields applies.
         */
        public List<IndexBean> index;
        /**
         * The paged goods list, with its paging state given as strings in IndexGoodsBean.
         */
        public IndexGoodsBean index_goods;
        /**
         * IconBean holds one String per section, such as home, brand, message and mine.
         */
        public IconBean iconBean;//各个模块的名字/图标/标题

        public int currentPager = 0;
        public boolean isRefreshing = false;


        /**
         * Here brand_id is a String, while HomeBean.BrandsItem holds brand_id as an int.
         */
        public static class HotBrandBean {
            public String data;
            public String image;
            public String type;
            public String brand_name;
            public String brand_id;
        }

        /**
         * begin_time, end_time and status are Strings, so time windows and status checks need
         * parsing or text comparison.
         */
        public static class SaleListBean {

            public String id;
            public String name;
            public String image_url;
            public String begin_time;
            public String end_time;
            public String banner_url;
            public String status;
        }


        /**
         * hasmore and page_total are Strings, so paging checks compare text or parse numbers
         * rather than test a boolean or an int.
         */
        public static class IndexGoodsBean {

            public String hasmore;
            public String page_total;
            public List<GoodsListBean> goods_list;
        }

        /**
         * One home page module. type is a String, and of the section fields below typically only
         * the ones matching it are filled, so readers should check for null.
         */
        public static class IndexBean {

            public TitleBean titleBean;
            public String type;
            public BannerBean banner;
            public MixBean mix;
            public Special1Bean special_1;
            public Special2Bean special_2;
            public Special3Bean special_3;
            public ArticalBean article_1;
            public List<HotSaleBean> hot_sale;
            public List<GoodsListBean> goods_recommend;
            public List<String> tag_recommend;

            /**
             * An int that defaults to 0 when nothing assigns it.
             */
            public int specialIndex;


            /**
             * A pair of type and title strings held by the module in titleBean.
             */
            public static class TitleBean {
                public String type;
                public String title;
            }

            /**
             * 猜你喜欢goods_recommend
             */
            public static class GoodsRecommendBean {

                public String goods_id;
                public String gc_id;
                public String gc_name;
                public String store_name;
                public String brand_id;
                public String brand_name;
                public String transport_id;
                public String goods_price;
                public String goods_marketprice;
                public String goods_serial;
                public String goods_storage_alarm;
                public String goods_click;
                public String goods_salenum;
                public String goods_collect;
                public String goods_spec;
                public String goods_storage;
                public String goods_image;
                public String goods_freight;
                public String goods_vat;
                public String goods_commend;
                public String goods_stcids;
                public String evaluation_good_star;
                public String evaluation_count;
                public String is_virtual;
                public String virtual_indate;
                public String virtual_limit;
                public String virtual_invalid_refund;
                public String is_fcode;
                public String is_appoint;
                public String is_presell;
                /**
                 * is_fav and is_sale are ints here, while most other flags in this class are
                 * Strings.
                 */
                public int is_fav;
                public String goods_last_price;
                public String is_own_shop;
                public String have_gift;
                public int is_sale;
                public String sale_type;
                public String is_self;
                public String goods_quality;
                public String goods_quality_name;
                public String goods_verify;
                public String goods_promotion_price;
                public String goods_promotion_type;
                /**
                 * xianshi_flag and group_flag are real booleans, so they default to false when
                 * absent.
                 */
                public boolean xianshi_flag;
                public boolean group_flag;
                public String goods_body;
                public String goods_name;
                public String goods_jingle;
                public String goods_addtime;
                public String goods_edittime;
                public String store_level;
                public String renqun;
                public String renzheng_pic;
                public String is_abroad;
                public String goods_send_date_type;
                public String goods_send_type;
                public String goods_state;
                public String areaid_1;
                public String areaid_2;
                public String color_id;
                public String is_official;
                public String gc_id_1;
                public String gc_id_2;
                public String gc_id_3;
                public String sort;
                public String search_text;
                public String tag_id;
                public String recommend_id;
                public String recommend_name;
                public String recommend_code;
                public String recommend_time;
                public String share_url;
                /**
                 * special_store is an Object, so its contents stay untyped.
                 */
                public Object special_store;
                public String taopai_time;
                public String polished_time;
                public String goods_image_webp_url;
                public String gc_id1;
                public String gc_id1_1;
                public String gc_id1_2;
                public String gc_id1_3;
            }

            /**
             * Banner items below keep type_id as a String, while the Special2 and Special3 items
             * hold it as an int.
             */
            public static class BannerBean {
                public List<ItemBean> item;

                public static class ItemBean {

                    public String image;
                    public String type;
                    public String data;
                    public String type_id;


                }

            }

            /**
             * Pairs one article image link with a goods group.
             */
            public static class MixBean {
                public ArticleBean article;
                public GoodsBean goods;

                public static class ArticleBean {

                    public String data;
                    public String image;
                    public String type_id;
                }

                public static class GoodsBean {
                    public List<ItemBeanXX> item;

                    /**
                     * Has the same nineteen fields as HomeBean.GoodsItem plus goods_webp_image.
                     */
                    public static class ItemBeanXX {

                        public String goods_id;
                        public String goods_name;
                        public String goods_quality;
                        public String goods_quality_name;
                        public String goods_marketprice;
                        public String goods_price;
                        public String goods_promotion_price;
                        public String goods_last_price;
                        public String goods_image;
                        public String goods_webp_image;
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
                }
            }

            public static class Special1Bean {

                public String data;
                public String image;
                public String title;
                public String type;
                public int type_id;
                /**
                 * item is List<?>, so its elements are untyped and must be inspected before use.
                 */
                public List<?> item;
            }

            /**
             * Same shape as Special3Bean, a title plus items of image, type, data and int type_id,
             * but the item classes are separate nested types and cannot be assigned to each other.
             */
            public static class Special2Bean {
                public String title;
                public List<ItemBeanXXX> item;

                public static class ItemBeanXXX {

                    public String image;
                    public String type;
                    public String data;
                    public int type_id;
                }
            }

            public static class Special3Bean {
                public String title;
                public List<ItemBeanX> item;

                public static class ItemBeanX {

                    public String image;
                    public String type;
                    public String data;
                    public int type_id;
                }
            }

            /**
             * Fields like Special1Bean's but without an item list.
             */
            public static class ArticalBean {

                public String title;
                public String type;
                public String image;
                public String data;
                public int type_id;
            }


            /**
             * 热卖专区
             */
            public static class HotSaleBean {

                /**
                 * Same fields as GoodsRecommendBean plus goods_sale_price, brand_bieming and
                 * goods_image_url. is_sale is a String here but an int there, so code that reads
                 * both must handle each type.
                 */
                public String goods_id;
                public String gc_id;
                public String gc_name;
                public String store_name;
                public String brand_id;
                public String brand_name;
                public String transport_id;
                public String goods_price;
                public String goods_marketprice;
                public String goods_serial;
                public String goods_storage_alarm;
                public String goods_click;
                public String goods_salenum;
                public String goods_collect;
                public String goods_spec;
                public String goods_storage;
                public String goods_image;
                public String goods_freight;
                public String goods_vat;
                public String goods_commend;
                public String goods_stcids;
                public String evaluation_good_star;
                public String evaluation_count;
                public String is_virtual;
                public String virtual_indate;
                public String virtual_limit;
                public String virtual_invalid_refund;
                public String is_fcode;
                public String is_appoint;
                public String is_presell;
                public int is_fav;
                public String goods_last_price;
                public String goods_sale_price;
                public String is_own_shop;
                public String have_gift;
                public String is_sale;
                public String sale_type;
                public String is_self;
                public String goods_quality;
                public String goods_quality_name;
                public String brand_bieming;
                public String goods_verify;
                public String goods_promotion_price;
                public String goods_promotion_type;
                public boolean xianshi_flag;
                public boolean group_flag;
                public String goods_body;
                public String goods_name;
                public String goods_jingle;
                public String goods_addtime;
                public String goods_edittime;
                public String store_level;
                public String renqun;
                public String renzheng_pic;
                public String is_abroad;
                public String goods_image_url;
                public String goods_send_date_type;
                public String goods_send_type;
                public String goods_state;
                public String areaid_1;
                public String areaid_2;
                public String color_id;
                public String is_official;
                public String gc_id_1;
                public String gc_id_2;
                public String gc_id_3;
                public String sort;
                public String search_text;
                public String tag_id;
                public String recommend_id;
                public String recommend_name;
                public String recommend_code;
                public String recommend_time;
                public String share_url;
                public Object special_store;
                public String taopai_time;
                public String polished_time;
                public String goods_image_webp_url;
                public String gc_id1;
                public String gc_id1_1;
                public String gc_id1_2;
                public String gc_id1_3;
            }
        }


        /**
         * Has the same fields as H5Bean.DatasBean except adv_img_url, but as public fields with no
         * accessors.
         */
        public static class BasicDataBean {
            public String purchase_notes_url;//购买须知
            public String idle_return_url;//闲置回收
            public String reduction_subject_id;
            /**
             * server_time and the staging times are Strings, so deciding whether the server time
             * falls inside the staging window needs parsing first.
             */
            public String server_time;
            public String staging_beging_time;//开始时间
            public String staging_end_time;//结束时间
            public String coupon_rule;
        }
    }

}
