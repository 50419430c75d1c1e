/*
 * Represents one shopping-cart line: ids, goods details, brand and store data, and the quantity.
 * Almost every field is a string; goods_num is an int. It also carries three per-line booleans,
 * isSelect, IsChecked and IsSendGift, each with its own accessors. Most fields have a getter and
 * setter pair, while brand_bieming and brand_name have only getters.
 */
package com.rentator.zhende.bean;

import java.util.List;

public class CartListBean {

    /**
     * Every id here is a String, so compare ids with equals, not ==.
     */
    private String bl_id;
    private String buyer_id;
    private String cart_id;
    private String goods_id;
    private String goods_image;
    private String goods_image_url;
    private String goods_name;
    private String goods_price;
    private String goods_quality;
    private String goods_quality_name;
    private String goods_send_date_days;
    private String goods_send_date_type;
    private String goods_send_type;
    private String goods_state;
    private String goods_sum;
    private String goods_verify;
    private String goods_storage;
    private String brand_bieming;
    private String brand_name;
    /**
     * is_abroad is kept as text rather than a boolean, so callers compare its string value.
     */
    private String is_abroad;
    private String store_id;
    private String store_name;
    /**
     * The quantity is the only numeric field; price, sum and storage stay strings and need parsing
     * before any arithmetic.
     */
    private int goods_num;
    /**
     * The element type is unknown (List<?>), so readers can only treat entries as Object.
     */
    private List<?> diy_list;
    /**
     * isSelect and IsChecked are separate flags with separate accessors, so setting one never
     * changes the other.
     */
    private boolean isSelect;
    /**
     * The explicit false matches the default for a boolean field, so a new line starts unchecked
     * either way.
     */
    private boolean IsChecked = false;
    private boolean IsSendGift;

    /**
     * The accessor names drop the Is prefix: isChecked and setChecked read and write IsChecked.
     */
    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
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

    public List<?> getDiy_list() {
        return diy_list;
    }

    public void setDiy_list(List<?> diy_list) {
        this.diy_list = diy_list;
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

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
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

    public String getGoods_sum() {
        return goods_sum;
    }

    public void setGoods_sum(String goods_sum) {
        this.goods_sum = goods_sum;
    }

    public String getGoods_verify() {
        return goods_verify;
    }

    public void setGoods_verify(String goods_verify) {
        this.goods_verify = goods_verify;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * brand_bieming and brand_name have no setters, so code using this class can read them but not
     * assign them; a new instance holds null for both.
     */
    public String getBrand_bieming() {
        return brand_bieming;
    }

    public String getIs_abroad() {
        return is_abroad;
    }

    public void setIs_abroad(String is_abroad) {
        this.is_abroad = is_abroad;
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

    /**
     * isSelect returns the isSelect flag and setSelect writes it, following the isX/setX pattern.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setSendGift(boolean sendGift) {
        IsSendGift = sendGift;
    }
}
