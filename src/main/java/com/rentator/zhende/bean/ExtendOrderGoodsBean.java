/*
 * Describes one order line with goods, pricing, store and payment fields, filled through plain
 * setters and read through getters with no logic between them. Nearly every field is text, prices
 * and ids included; front_amount is the only int and diy_list the only list. It implements
 * Serializable, so it can be written whole as long as the list stored in diy_list is itself
 * serializable.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shares its simple name with the nested ExpenditureDetailBean.DatasBean.ExtendOrderGoodsBean but
 * is a separate type, adding goods_image_url, front_amount, goods_quality_name, state_desc,
 * pay_sn, pay_amount and diy_list.
 */
public class ExtendOrderGoodsBean implements Serializable {
    /**
     * diy_list : []
     * rec_id : 14025568
     * order_id : 69722671
     * goods_id : 3992917
     * promotions_id : 6868:0
     * goods_num : 1
     * goods_image : 3992917_22318085720801646_108_108.jpg
     * goods_image_url :
     * goods_pay_price : 100.00
     * front_amount : 0
     * store_id : 37593
     * buyer_id :
     * goods_type : 5
     * gc_id : 362
     * commis_rate : 15
     * coupon_price : 22.00
     * goods_price : 144.00
     * goods_quality : quality_good
     * goods_quality_name :
     * goods_send_type : normal
     * goods_send_date_type : day
     * goods_name : 百搭不规则荷叶边纯色半身裙/白色 小号 超值购0725 限拍1件
     * commission_capping :
     * is_abroad : 0
     * state_desc :
     * pay_sn :
     * pay_amount : 0.00
     */

    private String rec_id;
    private String order_id;
    private String goods_id;
    private String promotions_id;
    /**
     * Quantity as text; guard before parsing, since empty strings appear for other fields in these
     * samples.
     */
    private String goods_num;
    /**
     * The sample value ends in _108_108 before .jpg while goods_image_url is empty, so the two
     * fields cannot be assumed to hold the same image.
     */
    private String goods_image;
    private String goods_image_url;
    /**
     * Decimal text; the sample shows 100.00 with goods_price 144.00 and coupon_price 22.00, and
     * 144.00 - 22.00 = 122.00, so this value does not follow from those two by subtraction.
     */
    private String goods_pay_price;
    /**
     * A primitive int, unlike the text amounts: it reads 0 when never set and cannot represent a
     * missing value or decimals.
     */
    private int front_amount;
    private String store_id;
    private String buyer_id;
    private String goods_type;
    private String gc_id;
    private String commis_rate;
    private String coupon_price;
    private String goods_price;
    private String goods_quality;
    private String goods_quality_name;
    private String goods_send_type;
    private String goods_send_date_type;
    private String goods_name;
    /**
     * Empty in this sample but "0.00" in the ExpenditureDetailBean sample, so readers must accept
     * both forms.
     */
    private String commission_capping;
    private String is_abroad;
    private String state_desc;
    private String pay_sn;
    /**
     * Decimal text, "0.00" in the sample; nothing here ties it to goods_pay_price.
     */
    private String pay_amount;
    /**
     * Element type is unknown, so elements can only be read as Object; the sample shows an empty
     * array.
     */
    private List<?> diy_list;

    public String getRec_id() {
        return rec_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getPromotions_id() {
        return promotions_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }

    public int getFront_amount() {
        return front_amount;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getGc_id() {
        return gc_id;
    }

    public String getCommis_rate() {
        return commis_rate;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_quality() {
        return goods_quality;
    }

    public String getGoods_quality_name() {
        return goods_quality_name;
    }

    public String getGoods_send_type() {
        return goods_send_type;
    }

    public String getGoods_send_date_type() {
        return goods_send_date_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCommission_capping() {
        return commission_capping;
    }

    public String getIs_abroad() {
        return is_abroad;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    /**
     * Returns the stored list reference; through the wildcard type callers cannot add any element
     * except null.
     */
    public List<?> getDiy_list() {
        return diy_list;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setPromotions_id(String promotions_id) {
        this.promotions_id = promotions_id;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public void setGoods_pay_price(String goods_pay_price) {
        this.goods_pay_price = goods_pay_price;
    }

    public void setFront_amount(int front_amount) {
        this.front_amount = front_amount;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public void setCommis_rate(String commis_rate) {
        this.commis_rate = commis_rate;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_quality(String goods_quality) {
        this.goods_quality = goods_quality;
    }

    public void setGoods_quality_name(String goods_quality_name) {
        this.goods_quality_name = goods_quality_name;
    }

    public void setGoods_send_type(String goods_send_type) {
        this.goods_send_type = goods_send_type;
    }

    public void setGoods_send_date_type(String goods_send_date_type) {
        this.goods_send_date_type = goods_send_date_type;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCommission_capping(String commission_capping) {
        this.commission_capping = commission_capping;
    }

    public void setIs_abroad(String is_abroad) {
        this.is_abroad = is_abroad;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    /**
     * Accepts a list of any element type and keeps the reference, not a copy.
     */
    public void setDiy_list(List<?> diy_list) {
        this.diy_list = diy_list;
    }
}
