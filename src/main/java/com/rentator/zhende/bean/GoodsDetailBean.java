/*
 * Holds one goods detail result as a tree of plain value objects: the root keeps an int code and a
 * DatasBean, and the DatasBean owns the item's own record, a store record and several lists of
 * related goods. Every method only stores or returns a field, with no checks, copying, parsing or
 * computation, so callers get back exactly the references that were put in. Most values, prices
 * and counts included, are Strings, and a few loosely shaped parts are typed as Object or List<?>,
 * so readers must parse or test types themselves. Three of the list element classes are inner
 * rather than static, which ties each element to a DatasBean instance.
 */
package com.rentator.zhende.bean;

import java.util.List;
import java.util.Map;

/**
 * Root of the tree. A new instance has datas null and code 0, so a chain such as
 * getDatas().getGoods_info().getGoods_name() needs a null check at each level. No equals or
 * hashCode is overridden, so two roots with identical contents still compare unequal and count as
 * separate keys in a HashMap.
 */
public class GoodsDetailBean {

    /**
     * Nothing in this class creates the payload, so it stays null until setDatas runs; the same
     * holds for every object and collection field further down the tree.
     */
    private DatasBean datas;
    /**
     * A primitive int, so an absent value reads as 0 instead of null; the field alone cannot tell
     * "never set" apart from an explicit 0.
     */
    private int code;

    /**
     * Returns the stored reference, not a copy, so changes made through the returned DatasBean are
     * seen by every holder of this root.
     */
    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Null is accepted and stored, which puts the root back into the same state as a freshly built
     * instance.
     */
    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    /**
     * No range check is made; negative and large values are kept exactly as given.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be built on its own with new GoodsDetailBean.DatasBean() and keeps
     * no link to a root. It is also the required outer object for GoodsCommendBean,
     * SameCatGoodsBean and SamePriceGoodsBean, whose instances cannot exist without one.
     */
    public static class DatasBean {

        /**
         * The field is declared here, but its getter and setter come after the nested
         * StoreInfoBean. Member order inside a Java class does not change access, so this layout
         * has no effect on behaviour.
         */
        private GoodsInfoBean goods_info;
        /**
         * Kept apart from goods_info, which has its own store_id string; nothing here keeps the
         * two ids in step when either record is replaced.
         */
        private StoreInfoBean store_info;

        /**
         * Returns null until setStore_info has been called with a non-null value.
         */
        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        /**
         * Static nested record of a store's identity strings and counters. It holds no reference
         * to the DatasBean that owns it, so one instance can sit under several DatasBean objects,
         * and a change made through any of them shows in all.
         */
        public static class StoreInfoBean {

            /**
             * Counters such as this, selloff_count and online_count are text. To compare them as
             * numbers a caller must parse them: Integer.parseInt("120") gives 120, while
             * Integer.parseInt(null) throws NumberFormatException.
             */
            private String fans_count;
            /**
             * This field and is_rating have getters but no setters. An instance filled only
             * through its setters therefore returns null from getStore_remark and getIs_rating.
             */
            private String store_remark;
            private String is_rating;
            private String store_id;
            private String store_name;
            private String easemob_username;
            private String selloff_count;
            private String online_count;
            private String member_avatar_url;
            private String store_sign;
            /**
             * The only public field in this class, with no accessor, so other code reads and
             * writes it directly. It is typed as Object, so a reader must test the runtime type
             * with instanceof before casting; a wrong cast throws ClassCastException.
             */
            public Object special_store;

            public String getFans_count() {
                return fans_count;
            }

            public void setFans_count(String fans_count) {
                this.fans_count = fans_count;
            }

            public String getStore_remark() {
                return store_remark;
            }

            public String getIs_rating() {
                return is_rating;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public void setEasemob_username(String easemob_username) {
                this.easemob_username = easemob_username;
            }

            public String getSelloff_count() {
                return selloff_count;
            }

            public void setSelloff_count(String selloff_count) {
                this.selloff_count = selloff_count;
            }

            public String getOnline_count() {
                return online_count;
            }

            public void setOnline_count(String online_count) {
                this.online_count = online_count;
            }

            /**
             * The string is returned as stored; no format or reachability check is done, so an
             * empty or malformed value passes through unchanged.
             */
            public String getMember_avatar_url() {
                return member_avatar_url;
            }

            public void setMember_avatar_url(String member_avatar_url) {
                this.member_avatar_url = member_avatar_url;
            }

            public String getStore_sign() {
                return store_sign;
            }

            public void setStore_sign(String store_sign) {
                this.store_sign = store_sign;
            }

        }

        /**
         * A single image string, kept apart from goods_image_name, which is a list of strings; the
         * two are stored independently and nothing here keeps them consistent.
         */
        private String goods_image;
        /**
         * Typed as Object, so its shape is unknown at compile time and a reader must check it with
         * instanceof before use.
         */
        private Object mansong_info;
        /**
         * Its elements are inner-class instances, so each one built by hand needs this DatasBean
         * as the outer object, for example datas.new GoodsCommendBean().
         */
        private List<GoodsCommendBean> goods_commend_list;
        /**
         * Wildcard element type: reading an element gives Object, and the compiler rejects adding
         * anything but null through this reference. To fill it, a caller builds a typed list first
         * and passes that to the setter; spec_image below works the same way.
         */
        private List<?> gift_array;
        private List<?> spec_image;
        /**
         * There is a getter but no setter, so an instance filled only through setters returns null
         * here.
         */
        private List<String> goods_image_name;
        /**
         * Typed as SpecListBean, which declares no members, so this field can only show whether an
         * instance is present; it carries no values.
         */
        private SpecListBean spec_list;
        /**
         * Two separate lists with separate element types. An element of one cannot be stored in
         * the other even though both declare the same field names.
         */
        private List<SameCatGoodsBean> same_cat_goods;
        private List<SamePriceGoodsBean> same_price_goods;

        /**
         * Returns the live GoodsInfoBean or null. Edits made through the result change the record
         * held by this DatasBean.
         */
        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoBean goods_info) {
            this.goods_info = goods_info;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        /**
         * Returns whatever object was stored, with no cast or conversion; a caller must narrow the
         * type itself.
         */
        public Object getMansong_info() {
            return mansong_info;
        }

        public void setMansong_info(Object mansong_info) {
            this.mansong_info = mansong_info;
        }

        /**
         * Returns the live list, not a copy, so adding or removing elements through the result
         * changes what this DatasBean holds.
         */
        public List<GoodsCommendBean> getGoods_commend_list() {
            return goods_commend_list;
        }

        public void setGoods_commend_list(List<GoodsCommendBean> goods_commend_list) {
            this.goods_commend_list = goods_commend_list;
        }

        /**
         * The caller receives List<?>, so each element comes back as Object and must be cast to
         * whatever type the list was built with.
         */
        public List<?> getGift_array() {
            return gift_array;
        }

        /**
         * Because the parameter is List<?>, any list is accepted here, for example a List<String>
         * or a List<Map<String,Object>>; the element type is not kept afterwards and must be
         * recovered by casting.
         */
        public void setGift_array(List<?> gift_array) {
            this.gift_array = gift_array;
        }

        public List<?> getSpec_image() {
            return spec_image;
        }

        public void setSpec_image(List<?> spec_image) {
            this.spec_image = spec_image;
        }

        /**
         * Returns null unless the private field was written directly, since this class has no
         * setter for it.
         */
        public List<String> getGoods_image_name() {
            return goods_image_name;
        }

        /**
         * With no members in SpecListBean, all a caller can learn from the result is whether it is
         * null.
         */
        public SpecListBean getSpec_list() {
            return spec_list;
        }

        public void setSpec_list(SpecListBean spec_list) {
            this.spec_list = spec_list;
        }

        /**
         * Returns the live list. Holding any element also keeps this DatasBean reachable, because
         * each inner-class element refers to its outer object.
         */
        public List<SameCatGoodsBean> getSame_cat_goods() {
            return same_cat_goods;
        }

        public void setSame_cat_goods(List<SameCatGoodsBean> same_cat_goods) {
            this.same_cat_goods = same_cat_goods;
        }

        public List<SamePriceGoodsBean> getSame_price_goods() {
            return same_price_goods;
        }

        public void setSame_price_goods(List<SamePriceGoodsBean> same_price_goods) {
            this.same_price_goods = same_price_goods;
        }

        /**
         * Static nested holder for the item's own attributes: prices, stock and sale counters,
         * category and brand ids, delivery settings, links and contact details. Apart from a few
         * Object, collection and nested-bean fields, every value is a String, including fields
         * named like flags such as is_virtual or have_gift, so they are compared as text rather
         * than used as booleans.
         */
        public static class GoodsInfoBean {

            /**
             * There is a getter but no setter; with no other writer in this class, the value stays
             * null for instances filled through setters.
             */
            private String goods_sale_price;
            /**
             * Prices are kept as text and never parsed here. For example, new
             * java.math.BigDecimal("19.90").compareTo(new java.math.BigDecimal("19.9")) is 0, yet
             * "19.90".equals("19.9") is false, so comparing price strings as text can disagree
             * with comparing them as numbers.
             */
            private String goods_price;
            private String goods_promotion_type;
            private String goods_promotion_price;
            private String goods_marketprice;
            private String goods_costprice;
            private String goods_discount;
            private String goods_name;
            private String goods_jingle;
            private String goods_id;
            private String goods_click;
            private String goods_salenum;
            private String goods_storage;
            private String goods_body;
            private String mobile_body;
            private String goods_state;
            /**
             * Named in camelCase, unlike its snake_case neighbours and unlike is_sale in the list
             * beans; a value stored under one of these names is not visible under the other. There
             * is a getter but no setter.
             */
            private String isSale;
            private String is_virtual;
            private String is_presell;
            private String is_fcode;
            private String is_abroad;
            private String is_self;
            private String have_gift;
            private String goods_serial;
            private String goods_collect;
            private String is_appoint;
            private String sale_type;
            private String areaid_1;
            private String areaid_2;
            private String color_id;
            private String transport_id;
            private String transport_title;
            private String goods_vat;
            private String goods_storage_alarm;
            private String presell_deliverdate;
            private String goods_last_price;
            private String appoint_satedate;
            private String is_diy;
            /**
             * This field, plateid_top and plateid_bottom are all typed as Object, so every reader
             * has to test the runtime type before casting.
             */
            private Object diy_attr;
            private String is_official;
            private Object plateid_top;
            private Object plateid_bottom;
            /**
             * Two separate groups of category ids with similar names exist: gc_id_1 to gc_id_3,
             * and gc_id1 with gc_id1_1 to gc_id1_3. They are distinct fields, and setting one
             * never updates another.
             */
            private String gc_id_1;
            private String gc_id_2;
            private String gc_id_3;
            private String gc_name;
            private String gc_name1;
            private String gc_id1_3;
            private String gc_id1_2;
            private String gc_id1_1;
            private String gc_id1;
            private String goods_verify;
            private String goods_freight;
            private String is_own_shop;
            private String brand_id;
            private String brand_bieming;
            private String brand_name;
            private String search_text;
            private String store_id;
            private String goods_send_type;
            private String goods_send_date_days;
            private String goods_send_date_type;
            private String goods_quality;
            private String goods_quality_name;
            /**
             * Typed as Object, with spec_name and spec_value below also typed as Object, so their
             * structure is up to whoever sets them.
             */
            private Object goods_spec;
            private String goods_specname;
            private String goods_stcids;
            /**
             * A String here, while SameCatGoodsBean and SamePriceGoodsBean store an int of the
             * same name. Moving a value between them needs a conversion, e.g.
             * Integer.parseInt("1") gives 1. This class has a getter but no setter for it.
             */
            private String is_fav;
            private String goods_url;
            private String share_url;
            private String renqun;
            private String renzheng_pic;
            private String virtual_indate;
            private String virtual_invalid_refund;
            private String virtual_limit;
            /**
             * The outer keys are Integer objects. Since Map.get accepts any Object,
             * getGoods_attr().get("1") compiles but returns null even when key 1 is present; only
             * get(1), which autoboxes to Integer, finds it. Each inner map pairs string keys with
             * string values.
             */
            private Map<Integer,Map<String,String>> goods_attr;
            /**
             * The only field typed as a nested bean class; it stays null until setDiy_config is
             * called.
             */
            private DiyConfigBean diy_config;
            /**
             * This list and fitting have getters but no setters, so they stay null unless the
             * private fields are written directly.
             */
            private List<String> goods_tags;
            private List<String> fitting;

            private Object spec_name;
            private Object spec_value;
            /**
             * A rating and a count kept as text; averaging or summing them needs parsing first,
             * and a null value makes Integer.parseInt throw NumberFormatException.
             */
            private String evaluation_good_star;
            private String evaluation_count;

            public String getEvaluation_good_star() {
                return evaluation_good_star;
            }

            public void setEvaluation_good_star(String evaluation_good_star) {
                this.evaluation_good_star = evaluation_good_star;
            }

            public String getEvaluation_count() {
                return evaluation_count;
            }

            public void setEvaluation_count(String evaluation_count) {
                this.evaluation_count = evaluation_count;
            }

            public Object getSpec_name() {
                return spec_name;
            }

            public void setSpec_name(Object spec_name) {
                this.spec_name = spec_name;
            }

            public Object getSpec_value() {
                return spec_value;
            }

            public void setSpec_value(Object spec_value) {
                this.spec_value = spec_value;
            }

            /**
             * Returns the live list or null; changes made through it alter this record.
             */
            public List<String> getFitting() {
                return fitting;
            }

            public List<String> getGoods_tags() {
                return goods_tags;
            }

            public DiyConfigBean getDiy_config() {
                return diy_config;
            }

            public void setDiy_config(DiyConfigBean diy_config) {
                this.diy_config = diy_config;
            }

            /**
             * Returns the live outer map, not a copy. Removing an entry through it, e.g.
             * getGoods_attr().remove(1), changes this record directly.
             */
            public Map<Integer, Map<String, String>> getGoods_attr() {
                return goods_attr;
            }

            public void setGoods_attr(Map<Integer, Map<String, String>> goods_attr) {
                this.goods_attr = goods_attr;
            }

            /**
             * Static nested pair of public, non-final strings. Declaring this constructor removes
             * the implicit no-argument one, so new GoodsAttrBean() does not compile and both
             * values must be given up front, as in new GoodsAttrBean("size", "3"); the fields can
             * still be reassigned afterwards.
             */
            public static class GoodsAttrBean{
                public String title;
                public String count;
                /**
                 * Stores both arguments as given; null is accepted for either one and kept.
                 */
                public GoodsAttrBean(String title, String count) {
                    this.title = title;
                    this.count = count;
                }
            }

            /**
             * Returns null for instances filled through setters, since nothing in this class
             * writes goods_sale_price.
             */
            public String getGoods_sale_price() {
                return goods_sale_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            /**
             * Kept as text with no set of allowed values checked here; any string the setter
             * receives is stored.
             */
            public String getGoods_promotion_type() {
                return goods_promotion_type;
            }

            public void setGoods_promotion_type(String goods_promotion_type) {
                this.goods_promotion_type = goods_promotion_type;
            }

            public String getGoods_promotion_price() {
                return goods_promotion_price;
            }

            public void setGoods_promotion_price(String goods_promotion_price) {
                this.goods_promotion_price = goods_promotion_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            /**
             * A discount kept as text; it is not derived from goods_price or goods_marketprice,
             * and nothing here recomputes it when either changes.
             */
            public String getGoods_discount() {
                return goods_discount;
            }

            public void setGoods_discount(String goods_discount) {
                this.goods_discount = goods_discount;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_jingle() {
                return goods_jingle;
            }

            public void setGoods_jingle(String goods_jingle) {
                this.goods_jingle = goods_jingle;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_click() {
                return goods_click;
            }

            public void setGoods_click(String goods_click) {
                this.goods_click = goods_click;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public void setGoods_salenum(String goods_salenum) {
                this.goods_salenum = goods_salenum;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public void setGoods_storage(String goods_storage) {
                this.goods_storage = goods_storage;
            }

            /**
             * This field and mobile_body are separate strings; nothing here derives one from the
             * other, so updating one leaves the other unchanged.
             */
            public String getGoods_body() {
                return goods_body;
            }

            public void setGoods_body(String goods_body) {
                this.goods_body = goods_body;
            }

            public String getMobile_body() {
                return mobile_body;
            }

            public void setMobile_body(String mobile_body) {
                this.mobile_body = mobile_body;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            /**
             * Returns null unless the private field was written directly, since this class has no
             * setter for isSale.
             */
            public String getIsSale() {
                return isSale;
            }

            public String getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(String is_virtual) {
                this.is_virtual = is_virtual;
            }

            public String getIs_presell() {
                return is_presell;
            }

            public void setIs_presell(String is_presell) {
                this.is_presell = is_presell;
            }

            public String getIs_fcode() {
                return is_fcode;
            }

            public void setIs_fcode(String is_fcode) {
                this.is_fcode = is_fcode;
            }

            public String getIs_abroad() {
                return is_abroad;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }

            public String getHave_gift() {
                return have_gift;
            }

            public void setHave_gift(String have_gift) {
                this.have_gift = have_gift;
            }

            public String getGoods_serial() {
                return goods_serial;
            }

            public void setGoods_serial(String goods_serial) {
                this.goods_serial = goods_serial;
            }

            public String getGoods_collect() {
                return goods_collect;
            }

            public void setGoods_collect(String goods_collect) {
                this.goods_collect = goods_collect;
            }

            public String getIs_appoint() {
                return is_appoint;
            }

            public void setIs_appoint(String is_appoint) {
                this.is_appoint = is_appoint;
            }

            public String getSale_type() {
                return sale_type;
            }

            public void setSale_type(String sale_type) {
                this.sale_type = sale_type;
            }

            public String getAreaid_1() {
                return areaid_1;
            }

            public void setAreaid_1(String areaid_1) {
                this.areaid_1 = areaid_1;
            }

            public String getAreaid_2() {
                return areaid_2;
            }

            public void setAreaid_2(String areaid_2) {
                this.areaid_2 = areaid_2;
            }

            /**
             * Like the other id fields here, a String, so "07" and "7" are different values when
             * compared with equals.
             */
            public String getColor_id() {
                return color_id;
            }

            public void setColor_id(String color_id) {
                this.color_id = color_id;
            }

            public String getTransport_id() {
                return transport_id;
            }

            public void setTransport_id(String transport_id) {
                this.transport_id = transport_id;
            }

            public String getTransport_title() {
                return transport_title;
            }

            public void setTransport_title(String transport_title) {
                this.transport_title = transport_title;
            }

            public String getGoods_vat() {
                return goods_vat;
            }

            public void setGoods_vat(String goods_vat) {
                this.goods_vat = goods_vat;
            }

            public String getGoods_storage_alarm() {
                return goods_storage_alarm;
            }

            public void setGoods_storage_alarm(String goods_storage_alarm) {
                this.goods_storage_alarm = goods_storage_alarm;
            }

            public String getPresell_deliverdate() {
                return presell_deliverdate;
            }

            public void setPresell_deliverdate(String presell_deliverdate) {
                this.presell_deliverdate = presell_deliverdate;
            }

            public String getGoods_last_price() {
                return goods_last_price;
            }

            public void setGoods_last_price(String goods_last_price) {
                this.goods_last_price = goods_last_price;
            }

            public String getAppoint_satedate() {
                return appoint_satedate;
            }

            public void setAppoint_satedate(String appoint_satedate) {
                this.appoint_satedate = appoint_satedate;
            }

            public String getIs_diy() {
                return is_diy;
            }

            public void setIs_diy(String is_diy) {
                this.is_diy = is_diy;
            }

            /**
             * Returns the stored Object untouched; a caller must check its type before casting.
             */
            public Object getDiy_attr() {
                return diy_attr;
            }

            public void setDiy_attr(Object diy_attr) {
                this.diy_attr = diy_attr;
            }

            public String getIs_official() {
                return is_official;
            }

            public void setIs_official(String is_official) {
                this.is_official = is_official;
            }

            public Object getPlateid_top() {
                return plateid_top;
            }

            public void setPlateid_top(Object plateid_top) {
                this.plateid_top = plateid_top;
            }

            public Object getPlateid_bottom() {
                return plateid_bottom;
            }

            public void setPlateid_bottom(Object plateid_bottom) {
                this.plateid_bottom = plateid_bottom;
            }

            public String getGc_id_1() {
                return gc_id_1;
            }

            public void setGc_id_1(String gc_id_1) {
                this.gc_id_1 = gc_id_1;
            }

            public String getGc_id_2() {
                return gc_id_2;
            }

            public void setGc_id_2(String gc_id_2) {
                this.gc_id_2 = gc_id_2;
            }

            public String getGc_id_3() {
                return gc_id_3;
            }

            public void setGc_id_3(String gc_id_3) {
                this.gc_id_3 = gc_id_3;
            }

            public String getGc_name() {
                return gc_name;
            }

            public void setGc_name(String gc_name) {
                this.gc_name = gc_name;
            }

            public String getGc_id1_3() {
                return gc_id1_3;
            }

            public void setGc_id1_3(String gc_id1_3) {
                this.gc_id1_3 = gc_id1_3;
            }

            public String getGc_id1_2() {
                return gc_id1_2;
            }

            public void setGc_id1_2(String gc_id1_2) {
                this.gc_id1_2 = gc_id1_2;
            }

            public String getGc_id1_1() {
                return gc_id1_1;
            }

            public void setGc_id1_1(String gc_id1_1) {
                this.gc_id1_1 = gc_id1_1;
            }

            /**
             * Belongs to the gc_id1 group, which is separate from gc_id_1 to gc_id_3; reading this
             * getter never returns the value given to setGc_id_1.
             */
            public String getGc_id1() {
                return gc_id1;
            }

            public void setGc_id1(String gc_id1) {
                this.gc_id1 = gc_id1;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public void setGoods_verify(String goods_verify) {
                this.goods_verify = goods_verify;
            }

            public String getGoods_freight() {
                return goods_freight;
            }

            public void setGoods_freight(String goods_freight) {
                this.goods_freight = goods_freight;
            }

            public String getIs_own_shop() {
                return is_own_shop;
            }

            public void setIs_own_shop(String is_own_shop) {
                this.is_own_shop = is_own_shop;
            }

            public String getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getBrand_bieming() {
                return brand_bieming;
            }

            public void setBrand_bieming(String brand_bieming) {
                this.brand_bieming = brand_bieming;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getSearch_text() {
                return search_text;
            }

            public void setSearch_text(String search_text) {
                this.search_text = search_text;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public String getGoods_specname() {
                return goods_specname;
            }

            public void setGoods_specname(String goods_specname) {
                this.goods_specname = goods_specname;
            }

            /**
             * Returns a String, not the int returned by getIs_fav in the list beans, so the two
             * cannot be compared with == without converting first.
             */
            public String getIs_fav() {
                return is_fav;
            }

            /**
             * goods_url and share_url are separate fields; neither is built from goods_id or from
             * the other.
             */
            public String getGoods_url() {
                return goods_url;
            }

            public void setGoods_url(String goods_url) {
                this.goods_url = goods_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getGc_name1() {
                return gc_name1;
            }

            public void setGc_name1(String gc_name1) {
                this.gc_name1 = gc_name1;
            }

            public String getGoods_costprice() {
                return goods_costprice;
            }

            public void setGoods_costprice(String goods_costprice) {
                this.goods_costprice = goods_costprice;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public void setGoods_quality_name(String goods_quality_name) {
                this.goods_quality_name = goods_quality_name;
            }

            public String getGoods_send_date_days() {
                return goods_send_date_days;
            }

            public void setGoods_send_date_days(String goods_send_date_days) {
                this.goods_send_date_days = goods_send_date_days;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }

            /**
             * Returns whatever object was stored, with no cast; its shape is decided by whoever
             * called setGoods_spec.
             */
            public Object getGoods_spec() {
                return goods_spec;
            }

            public void setGoods_spec(Object goods_spec) {
                this.goods_spec = goods_spec;
            }

            public String getGoods_stcids() {
                return goods_stcids;
            }

            public void setGoods_stcids(String goods_stcids) {
                this.goods_stcids = goods_stcids;
            }

            public String getIs_self() {
                return is_self;
            }

            public void setIs_self(String is_self) {
                this.is_self = is_self;
            }

            public String getRenqun() {
                return renqun;
            }

            public void setRenqun(String renqun) {
                this.renqun = renqun;
            }

            public String getRenzheng_pic() {
                return renzheng_pic;
            }

            public void setRenzheng_pic(String renzheng_pic) {
                this.renzheng_pic = renzheng_pic;
            }

            public String getVirtual_indate() {
                return virtual_indate;
            }

            public void setVirtual_indate(String virtual_indate) {
                this.virtual_indate = virtual_indate;
            }

            public String getVirtual_invalid_refund() {
                return virtual_invalid_refund;
            }

            public void setVirtual_invalid_refund(String virtual_invalid_refund) {
                this.virtual_invalid_refund = virtual_invalid_refund;
            }

            public String getVirtual_limit() {
                return virtual_limit;
            }

            public void setVirtual_limit(String virtual_limit) {
                this.virtual_limit = virtual_limit;
            }

            /**
             * Static nested settings record. It mixes one int counter with string fields, so an
             * unset counter reads 0 while the unset strings read null.
             */
            public static class DiyConfigBean {

                /**
                 * A primitive int, so a missing value reads as 0; unlike the string counts
                 * elsewhere, it can be used in arithmetic directly.
                 */
                private int month_sales_nums;
                /**
                 * Kept as text, like the prices in GoodsInfoBean, and must be parsed before any
                 * calculation.
                 */
                private String unit_price;
                private String month_storage;
                /**
                 * The take_ fields are separate contact strings; take_mobile and take_tel are
                 * stored apart, and nothing here merges or checks them.
                 */
                private String take_contacts;
                private String take_mobile;
                private String take_tel;
                private String take_address;
                private String take_area_info;

                /**
                 * Returns 0 when the value was never set, which cannot be told apart from a real
                 * 0.
                 */
                public int getMonth_sales_nums() {
                    return month_sales_nums;
                }

                public void setMonth_sales_nums(int month_sales_nums) {
                    this.month_sales_nums = month_sales_nums;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public void setUnit_price(String unit_price) {
                    this.unit_price = unit_price;
                }

                public String getMonth_storage() {
                    return month_storage;
                }

                public void setMonth_storage(String month_storage) {
                    this.month_storage = month_storage;
                }

                public String getTake_contacts() {
                    return take_contacts;
                }

                public void setTake_contacts(String take_contacts) {
                    this.take_contacts = take_contacts;
                }

                public String getTake_mobile() {
                    return take_mobile;
                }

                public void setTake_mobile(String take_mobile) {
                    this.take_mobile = take_mobile;
                }

                public String getTake_tel() {
                    return take_tel;
                }

                public void setTake_tel(String take_tel) {
                    this.take_tel = take_tel;
                }

                public String getTake_address() {
                    return take_address;
                }

                public void setTake_address(String take_address) {
                    this.take_address = take_address;
                }

                public String getTake_area_info() {
                    return take_area_info;
                }

                public void setTake_area_info(String take_area_info) {
                    this.take_area_info = take_area_info;
                }
            }
        }

        /**
         * Declares no fields or methods, so an instance holds nothing beyond its identity, and any
         * data meant for spec_list has no place to land in this type.
         */
        public static class SpecListBean {
        }

        /**
         * Declared without static, so it is an inner class. Each instance keeps a hidden reference
         * to the DatasBean that created it and can only be built through one, as in datas.new
         * GoodsCommendBean(). Its implicit constructor takes that outer object as a hidden
         * parameter, so a reflective lookup of a no-argument constructor finds none.
         */
        public class GoodsCommendBean {

            /**
             * All thirteen fields are Strings, each with both a getter and a setter, so an
             * instance can be filled completely through its setters.
             */
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String goods_marketprice;
            /**
             * An image URL string. The DatasBean uses goods_image for its own picture, so code
             * reading pictures from both levels must use different getters.
             */
            private String goods_image_url;
            private String is_abroad;
            private String goods_send_type;
            private String goods_state;
            private String goods_verify;
            private String goods_quality;
            private String goods_quality_name;
            private String goods_send_date_days;
            private String goods_send_date_type;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public void setGoods_image_url(String goods_image_url) {
                this.goods_image_url = goods_image_url;
            }

            public String getIs_abroad() {
                return is_abroad;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public void setGoods_verify(String goods_verify) {
                this.goods_verify = goods_verify;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public void setGoods_quality_name(String goods_quality_name) {
                this.goods_quality_name = goods_quality_name;
            }

            public String getGoods_send_date_days() {
                return goods_send_date_days;
            }

            public void setGoods_send_date_days(String goods_send_date_days) {
                this.goods_send_date_days = goods_send_date_days;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }
        }

        /**
         * Inner class like GoodsCommendBean, so each element holds its outer DatasBean; keeping
         * one element alive keeps that DatasBean and all its lists reachable.
         */
        public class SameCatGoodsBean {

            private String goods_id;
            private String goods_image;
            private String goods_name;
            /**
             * There is a getter but no setter here; goods_image_webp_url, is_sale, is_fav,
             * store_level and brand_name follow the same pattern in this class.
             */
            private String goods_sale_price;
            private String goods_price;
            private String goods_last_price;
            private String goods_marketprice;
            private String store_id;
            private String goods_state;
            private String goods_verify;
            private String goods_salenum;
            private String evaluation_good_star;
            private String evaluation_count;
            /**
             * Kept apart from goods_id, and both are free-form strings; nothing here ties one to
             * the other.
             */
            private String goods_commonid;
            private String goods_image_url;
            private String goods_image_webp_url;
            /**
             * Snake_case is_sale, unlike isSale in GoodsInfoBean, so a value read from one class
             * does not appear under the other's getter.
             */
            private String is_sale;
            private String goods_send_type;
            private String goods_quality;
            private String goods_quality_name;
            private String have_gift;
            private String is_presell;
            private String is_abroad;
            private String goods_send_date_days;
            private String goods_send_date_type;
            private String is_fcode;
            /**
             * A primitive int, so an element filled only through setters reports 0 from getIs_fav.
             */
            private int is_fav;
            private String is_virtual;
            private String store_level;
            private String brand_name;

            public String getBrand_name() {
                return brand_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_sale_price() {
                return goods_sale_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_last_price() {
                return goods_last_price;
            }

            public void setGoods_last_price(String goods_last_price) {
                this.goods_last_price = goods_last_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public void setGoods_verify(String goods_verify) {
                this.goods_verify = goods_verify;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public void setGoods_salenum(String goods_salenum) {
                this.goods_salenum = goods_salenum;
            }

            public String getEvaluation_good_star() {
                return evaluation_good_star;
            }

            public void setEvaluation_good_star(String evaluation_good_star) {
                this.evaluation_good_star = evaluation_good_star;
            }

            public String getEvaluation_count() {
                return evaluation_count;
            }

            public void setEvaluation_count(String evaluation_count) {
                this.evaluation_count = evaluation_count;
            }

            public String getGoods_commonid() {
                return goods_commonid;
            }

            public void setGoods_commonid(String goods_commonid) {
                this.goods_commonid = goods_commonid;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public void setGoods_image_url(String goods_image_url) {
                this.goods_image_url = goods_image_url;
            }

            public String getGoods_image_webp_url() {
                return goods_image_webp_url;
            }

            public String getIs_sale() {
                return is_sale;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public void setGoods_quality_name(String goods_quality_name) {
                this.goods_quality_name = goods_quality_name;
            }

            public String getHave_gift() {
                return have_gift;
            }

            public void setHave_gift(String have_gift) {
                this.have_gift = have_gift;
            }

            public String getIs_presell() {
                return is_presell;
            }

            public void setIs_presell(String is_presell) {
                this.is_presell = is_presell;
            }

            public String getIs_abroad() {
                return is_abroad;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }

            public String getGoods_send_date_days() {
                return goods_send_date_days;
            }

            public void setGoods_send_date_days(String goods_send_date_days) {
                this.goods_send_date_days = goods_send_date_days;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }

            public String getIs_fcode() {
                return is_fcode;
            }

            public void setIs_fcode(String is_fcode) {
                this.is_fcode = is_fcode;
            }

            /**
             * Returns an int, so callers test it numerically, e.g. getIs_fav() == 1, rather than
             * with the string comparison GoodsInfoBean's version needs.
             */
            public int getIs_fav() {
                return is_fav;
            }

            public String getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(String is_virtual) {
                this.is_virtual = is_virtual;
            }

            public String getStore_level() {
                return store_level;
            }
        }

        /**
         * Inner class with the same thirty field names and types as SameCatGoodsBean, in a
         * different order. Being a separate type, an element of one cannot be stored in a list of
         * the other, and copying between them means moving values field by field.
         */
        public class SamePriceGoodsBean {

            private String goods_id;
            private String goods_image;
            private String goods_name;
            private String goods_price;
            private String goods_last_price;
            private String goods_marketprice;
            private String goods_image_url;
            private String goods_image_webp_url;
            private String is_abroad;
            private String goods_send_type;
            private String goods_state;
            private String goods_verify;
            private String goods_quality;
            private String goods_quality_name;
            private String goods_send_date_days;
            private String goods_send_date_type;
            private String have_gift;
            private String is_presell;
            private String is_fcode;
            /**
             * A primitive int as in SameCatGoodsBean, so it reads 0 when never written.
             */
            private int is_fav;
            private String is_sale;
            private String is_virtual;
            private String goods_sale_price;
            /**
             * goods_salenum, goods_commonid, evaluation_good_star and evaluation_count have no
             * getter or setter in this class, unlike the same names in SameCatGoodsBean, so no
             * accessor here can read or change them.
             */
            private String goods_salenum;
            private String goods_commonid;
            private String evaluation_good_star;
            private String evaluation_count;
            private String brand_name;
            private String store_id;
            private String store_level;

            public String getBrand_name() {
                return brand_name;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getStore_level() {
                return store_level;
            }

            public String getHave_gift() {
                return have_gift;
            }

            public void setHave_gift(String have_gift) {
                this.have_gift = have_gift;
            }

            public String getIs_presell() {
                return is_presell;
            }

            public void setIs_presell(String is_presell) {
                this.is_presell = is_presell;
            }

            public String getIs_fcode() {
                return is_fcode;
            }

            public void setIs_fcode(String is_fcode) {
                this.is_fcode = is_fcode;
            }

            /**
             * Returns 0 for any element whose field was never written, since this class has no
             * setter for it.
             */
            public int getIs_fav() {
                return is_fav;
            }

            public String getIs_sale() {
                return is_sale;
            }

            public String getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(String is_virtual) {
                this.is_virtual = is_virtual;
            }

            /**
             * There is a getter but no setter, so the value stays null for elements filled only
             * through setters.
             */
            public String getGoods_sale_price() {
                return goods_sale_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_last_price() {
                return goods_last_price;
            }

            public void setGoods_last_price(String goods_last_price) {
                this.goods_last_price = goods_last_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public void setGoods_image_url(String goods_image_url) {
                this.goods_image_url = goods_image_url;
            }

            /**
             * Read-only here, like the same field in SameCatGoodsBean; only goods_image_url has a
             * setter among the image URLs.
             */
            public String getGoods_image_webp_url() {
                return goods_image_webp_url;
            }

            public String getIs_abroad() {
                return is_abroad;
            }

            public void setIs_abroad(String is_abroad) {
                this.is_abroad = is_abroad;
            }

            public String getGoods_send_type() {
                return goods_send_type;
            }

            public void setGoods_send_type(String goods_send_type) {
                this.goods_send_type = goods_send_type;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            public String getGoods_verify() {
                return goods_verify;
            }

            public void setGoods_verify(String goods_verify) {
                this.goods_verify = goods_verify;
            }

            public String getGoods_quality() {
                return goods_quality;
            }

            public void setGoods_quality(String goods_quality) {
                this.goods_quality = goods_quality;
            }

            public String getGoods_quality_name() {
                return goods_quality_name;
            }

            public void setGoods_quality_name(String goods_quality_name) {
                this.goods_quality_name = goods_quality_name;
            }

            public String getGoods_send_date_days() {
                return goods_send_date_days;
            }

            public void setGoods_send_date_days(String goods_send_date_days) {
                this.goods_send_date_days = goods_send_date_days;
            }

            public String getGoods_send_date_type() {
                return goods_send_date_type;
            }

            public void setGoods_send_date_type(String goods_send_date_type) {
                this.goods_send_date_type = goods_send_date_type;
            }
        }
    }
}
