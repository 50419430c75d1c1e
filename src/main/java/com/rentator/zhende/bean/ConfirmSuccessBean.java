/*
 * Holds a nested data record as a plain tree of mutable beans: an int code plus a DatasBean. The
 * DatasBean holds address and invoice beans, platform and store coupon lists, red packet entries
 * and a list of store carts, and each store cart has its own goods list. No member computes or
 * checks anything. Every getter returns the stored reference and every setter replaces it, so
 * callers read and edit the same objects. Prices, totals and quantities are mostly kept as
 * strings, and any parsing or arithmetic is left to the caller.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer bean has two fields. code defaults to 0 and datas to null until their setters run, so
 * datas must be null-checked before walking into it. No serialVersionUID is declared, so the JVM
 * derives one from the class shape. Adding, removing or renaming a member therefore makes earlier
 * serialized copies unreadable.
 */
public class ConfirmSuccessBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Returns the same DatasBean that was set, not a copy, so edits made through it are seen by
     * every holder of this bean.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Replaces the whole nested record in one step. A null argument is accepted, and getDatas then
     * returns null.
     */
    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    private DatasBean datas;

    /**
     * Every list and bean field here starts as null and every int starts at 0, so lists must be
     * null-checked before iterating. All nested classes declared in this file implement
     * Serializable, but writing a DatasBean also needs every object it references, list elements
     * included, to be serializable. Otherwise ObjectOutputStream throws NotSerializableException.
     */
    public static class DatasBean implements Serializable {
        private AddressInfoBean address_info;
        /**
         * Kept as text, not a number. A caller comparing it with an amount must parse it first,
         * for example "25.00" to 25.00, and must handle null itself.
         */
        private String available_predeposit;
        /**
         * coupon_count and coupon_list are set separately, and nothing keeps the count equal to
         * the list size. A count of 3 with a null list is a valid state of this bean.
         */
        private int coupon_count;
        /**
         * The bare name CouponListBean resolves to the nested class at the end of DatasBean, which
         * shadows the top-level class of the same name. These lists therefore hold coupon, price
         * and date strings, not act_id and voucher fields.
         */
        private List<CouponListBean> coupon_list;
        private String freight_hash;
        private InvInfoBean inv_info;

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean. It is null until setRed_packet_use runs.
         */
        public List<RedPacketUseBean> getRed_packet_use() {
            return red_packet_use;
        }

        /**
         * No method here writes this field, so from outside DatasBean it can only be read through
         * getLast_pay_type. Code that sets bean properties by name will find no setter for it.
         */
        private String last_pay_type;
        private String offpay_hash;
        private String offpay_hash_batch;
        private int pay_password_wrong_time_5;
        private String random_reduction;
        private List<RedPacketUseBean > red_packet_use;
        /**
         * Each entry is one StoreCartListBean with its own goods_list. Reaching a single goods
         * item takes two levels of iteration: stores first, then goods within each store.
         */
        private List<StoreCartListBean> store_cart_list;
        /**
         * Like coupon_count, this is stored apart from its list and never derived from it.
         */
        private int store_coupon_count;
        /**
         * Uses the same nested CouponListBean type as coupon_list. Store and platform coupons
         * share one shape, and only the list that holds them tells them apart.
         */
        private List<CouponListBean> store_coupon_list;
        private String vat_hash;

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public int getCoupon_count() {
            return coupon_count;
        }

        /**
         * Hands out the live list. Sorting or filtering it in place reorders the data for every
         * holder of this bean.
         */
        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public String getFreight_hash() {
            return freight_hash;
        }

        public InvInfoBean getInv_info() {
            return inv_info;
        }


        public String getLast_pay_type() {
            return last_pay_type;
        }

        public String getOffpay_hash() {
            return offpay_hash;
        }

        public String getOffpay_hash_batch() {
            return offpay_hash_batch;
        }

        public int getPay_password_wrong_time_5() {
            return pay_password_wrong_time_5;
        }

        public String getRandom_reduction() {
            return random_reduction;
        }

        /**
         * Returns the live list of stores. For example, removing index 0 here drops that store and
         * all its goods from this bean for every holder.
         */
        public List<StoreCartListBean> getStore_cart_list() {
            return store_cart_list;
        }

        public int getStore_coupon_count() {
            return store_coupon_count;
        }

        public List<CouponListBean> getStore_coupon_list() {
            return store_coupon_list;
        }

        public String getVat_hash() {
            return vat_hash;
        }

        public void setAddress_info(AddressInfoBean address_info) {
            this.address_info = address_info;
        }

        public void setAvailable_predeposit(String available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public void setCoupon_count(int coupon_count) {
            this.coupon_count = coupon_count;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes the caller makes
         * to that list also appear here. coupon_count is left as it was.
         */
        public void setCoupon_list(List<CouponListBean> coupon_list) {
            this.coupon_list = coupon_list;
        }

        public void setFreight_hash(String freight_hash) {
            this.freight_hash = freight_hash;
        }

        public void setInv_info(InvInfoBean inv_info) {
            this.inv_info = inv_info;
        }


        public void setOffpay_hash(String offpay_hash) {
            this.offpay_hash = offpay_hash;
        }

        public void setOffpay_hash_batch(String offpay_hash_batch) {
            this.offpay_hash_batch = offpay_hash_batch;
        }

        public void setPay_password_wrong_time_5(int pay_password_wrong_time_5) {
            this.pay_password_wrong_time_5 = pay_password_wrong_time_5;
        }

        public void setRandom_reduction(String random_reduction) {
            this.random_reduction = random_reduction;
        }

        public void setRed_packet_use(List<RedPacketUseBean> red_packet_use) {
            this.red_packet_use = red_packet_use;
        }

        /**
         * Replaces the store list wholesale. Existing StoreCartListBean objects are not merged,
         * and no total on DatasBean is recomputed.
         */
        public void setStore_cart_list(List<StoreCartListBean> store_cart_list) {
            this.store_cart_list = store_cart_list;
        }

        public void setStore_coupon_count(int store_coupon_count) {
            this.store_coupon_count = store_coupon_count;
        }

        public void setStore_coupon_list(List<CouponListBean> store_coupon_list) {
            this.store_coupon_list = store_coupon_list;
        }

        public void setVat_hash(String vat_hash) {
            this.vat_hash = vat_hash;
        }

        /**
         * Wraps a single content string. A null inv_info on DatasBean is a different state from an
         * InvInfoBean whose content is null.
         */
        public static class InvInfoBean implements Serializable{
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Groups one store's figures with its goods. Store-level values such as freight and
         * store_goods_total sit beside goods_list but are never derived from it. Editing a goods
         * item's price or quantity leaves these totals unchanged until a caller sets them again.
         */
        public static class StoreCartListBean implements Serializable{
            /**
             * This field is camelCase, unlike the others, so its accessors are getEditString and
             * setEditString. It is tied to no other field and starts as null.
             */
            private String editString;

            public String getEditString() {
                return editString;
            }

            public void setEditString(String editString) {
                this.editString = editString;
            }

            private String freight;
            private String store_avatar;
            /**
             * The only int among the store figures, so it reads 0 when unset while the string
             * totals beside it read null.
             */
            private int store_goods_front;
            private String store_goods_total;
            private String store_id;
            private String store_name;
            /**
             * Held as a single String, not a List. Any structure inside it must be parsed by the
             * caller, and the getter returns it unchanged.
             */
            private String store_voucher_list;
            private List<GoodsListBean> goods_list;

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getStore_avatar() {
                return store_avatar;
            }

            public int getStore_goods_front() {
                return store_goods_front;
            }

            public void setStore_goods_front(int store_goods_front) {
                this.store_goods_front = store_goods_front;
            }

            public String getStore_goods_total() {
                return store_goods_total;
            }

            public void setStore_goods_total(String store_goods_total) {
                this.store_goods_total = store_goods_total;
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

            public String getStore_voucher_list() {
                return store_voucher_list;
            }

            public void setStore_voucher_list(String store_voucher_list) {
                this.store_voucher_list = store_voucher_list;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * Describes one goods line inside a store cart. Most values, including ids, quantity,
             * price and stock, are Strings. goods_send_date_days is an int, and state and
             * storage_state are booleans. Unset strings are null, the int is 0 and the booleans
             * are false. No field is linked to another, so a caller that changes goods_num must
             * also update goods_total itself if the two need to agree.
             */
            public static class GoodsListBean implements Serializable{
                private String brand_bieming;
                private String brand_name;
                private String bl_id;

                public String getGoods_send_type() {
                    return goods_send_type;
                }

                public void setGoods_send_type(String goods_send_type) {
                    this.goods_send_type = goods_send_type;
                }

                private String buyer_id;
                private String cart_id;
                private String gc_id;
                private String goods_commonid;
                private String goods_freight;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                private String goods_id;
                private String goods_image;
                private String goods_image_url;
                private String goods_name;
                /**
                 * Quantity kept as text. To add one, a caller parses "2" to 2, increments it to 3,
                 * and writes "3" back with setGoods_num.
                 */
                private String goods_num;
                /**
                 * Unit price as text. Nothing here multiplies it by goods_num: with goods_price
                 * "10.00" and goods_num "3", goods_total holds whatever was last set, not a
                 * computed 30.00.
                 */
                private String goods_price;
                /**
                 * An int, so an unset value reads as 0 and cannot be told apart from an explicit
                 * 0.
                 */
                private int goods_send_date_days;
                private String goods_send_date_type;
                private String goods_storage;
                private String goods_storage_alarm;
                private String goods_total;
                private String goods_vat;
                /**
                 * StoreCartListBean has its own store_id and store_name. These copies on each
                 * goods item are separate fields, and nothing keeps them equal to those of the
                 * store whose goods_list holds the item.
                 */
                private String store_id;
                private String store_name;
                private String have_gift;
                private String is_abroad;
                private String is_fcode;
                private String goods_send_type;
                private String goods_quality;
                private String goods_quality_name;
                private String brand_id;
                private String transport_id;
                /**
                 * Primitive booleans default to false, so a goods item built without setState
                 * reads false from isState.
                 */
                private boolean state;
                private boolean storage_state;
                /**
                 * Declared with a wildcard, so readers get elements only as Object and can add
                 * nothing but null through this type. setDiy_list accepts a list of any element
                 * type.
                 */
                private List<?> diy_list;

                public String getHave_gift() {
                    return have_gift;
                }

                public void setHave_gift(String have_gift) {
                    this.have_gift = have_gift;
                }

                public String getIs_abroad() {
                    return is_abroad;
                }

                public void setIs_abroad(String is_abroad) {
                    this.is_abroad = is_abroad;
                }

                public String getIs_fcode() {
                    return is_fcode;
                }

                public void setIs_fcode(String is_fcode) {
                    this.is_fcode = is_fcode;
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

                public String getBl_id() {
                    return bl_id;
                }

                public void setBl_id(String bl_id) {
                    this.bl_id = bl_id;
                }

                public String getBuyer_id() {
                    return buyer_id;
                }

                public void setBuyer_id(String buyer_id) {
                    this.buyer_id = buyer_id;
                }

                public String getCart_id() {
                    return cart_id;
                }

                public void setCart_id(String cart_id) {
                    this.cart_id = cart_id;
                }

                public String getGc_id() {
                    return gc_id;
                }

                public void setGc_id(String gc_id) {
                    this.gc_id = gc_id;
                }

                public String getGoods_commonid() {
                    return goods_commonid;
                }

                public void setGoods_commonid(String goods_commonid) {
                    this.goods_commonid = goods_commonid;
                }

                public String getGoods_freight() {
                    return goods_freight;
                }

                public void setGoods_freight(String goods_freight) {
                    this.goods_freight = goods_freight;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public void setGoods_image(String goods_image) {
                    this.goods_image = goods_image;
                }

                public String getGoods_image_url() {
                    return goods_image_url;
                }

                public void setGoods_image_url(String goods_image_url) {
                    this.goods_image_url = goods_image_url;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(String goods_num) {
                    this.goods_num = goods_num;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public int getGoods_send_date_days() {
                    return goods_send_date_days;
                }

                public void setGoods_send_date_days(int goods_send_date_days) {
                    this.goods_send_date_days = goods_send_date_days;
                }

                public String getGoods_send_date_type() {
                    return goods_send_date_type;
                }

                public void setGoods_send_date_type(String goods_send_date_type) {
                    this.goods_send_date_type = goods_send_date_type;
                }

                public String getGoods_storage() {
                    return goods_storage;
                }

                public void setGoods_storage(String goods_storage) {
                    this.goods_storage = goods_storage;
                }

                public String getGoods_storage_alarm() {
                    return goods_storage_alarm;
                }

                public void setGoods_storage_alarm(String goods_storage_alarm) {
                    this.goods_storage_alarm = goods_storage_alarm;
                }

                public String getGoods_total() {
                    return goods_total;
                }

                public void setGoods_total(String goods_total) {
                    this.goods_total = goods_total;
                }

                public String getGoods_vat() {
                    return goods_vat;
                }

                public void setGoods_vat(String goods_vat) {
                    this.goods_vat = goods_vat;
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

                public String getBrand_id() {
                    return brand_id;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public String getTransport_id() {
                    return transport_id;
                }

                public void setTransport_id(String transport_id) {
                    this.transport_id = transport_id;
                }

                /**
                 * Boolean getters use the is prefix, so the bean properties are named state and
                 * storage_state.
                 */
                public boolean isState() {
                    return state;
                }

                public void setState(boolean state) {
                    this.state = state;
                }

                public boolean isStorage_state() {
                    return storage_state;
                }

                public void setStorage_state(boolean storage_state) {
                    this.storage_state = storage_state;
                }

                public List<?> getDiy_list() {
                    return diy_list;
                }

                public void setDiy_list(List<?> diy_list) {
                    this.diy_list = diy_list;
                }
            }
        }

        /**
         * Shares its simple name with the top-level CouponListBean and with
         * CouponsNoUseBean.DatasBean.CouponListBean, but it is a distinct type. Other files must
         * write ConfirmSuccessBean.DatasBean.CouponListBean to get this one. Dates and price are
         * strings, so no date or amount checks happen here.
         */
        public static class CouponListBean implements Serializable{
            private String coupon;
            private String coupon_desc;
            private String coupon_end;
            private String coupon_name;
            private String coupon_price;
            private String coupon_remark;

            /**
             * No method here writes coupon_remark or coupon_rule, so from outside this class they
             * can only be read.
             */
            public String getCoupon_remark() {
                return coupon_remark;
            }

            public String getCoupon_rule() {
                return coupon_rule;
            }

            private String coupon_rule;
            /**
             * Start and end are strings, so comparing coupons by date means parsing both. A plain
             * string compare orders correctly only when both use the same fixed-width format.
             */
            private String coupon_start;

            public String getCoupon() {
                return coupon;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public String getCoupon_end() {
                return coupon_end;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_start() {
                return coupon_start;
            }

            /**
             * Stores the value as given, with no check that it is non-empty or unique within its
             * list.
             */
            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            public void setCoupon_desc(String coupon_desc) {
                this.coupon_desc = coupon_desc;
            }

            public void setCoupon_end(String coupon_end) {
                this.coupon_end = coupon_end;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public void setCoupon_price(String coupon_price) {
                this.coupon_price = coupon_price;
            }

            public void setCoupon_start(String coupon_start) {
                this.coupon_start = coupon_start;
            }

        }
    }
}
