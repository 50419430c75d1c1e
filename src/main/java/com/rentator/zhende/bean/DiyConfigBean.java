/*
 * Stores a flat set of values behind getters and setters with no logic. It holds one int,
 * month_sales_nums, and seven strings for storage, take contact details and unit price.
 */
package com.rentator.zhende.bean;

/**
 * Not Serializable, unlike most beans in this package.
 */
public class DiyConfigBean {
    /**
     * An int, so it reads 0 when never set, while every String field here reads null.
     */
    private int month_sales_nums;
    private String month_storage;
    private String take_address;
    private String take_area_info;
    private String take_contacts;
    private String take_mobile;
    private String take_tel;
    /**
     * Kept as text. A caller needing arithmetic parses it, for example "3.50" to 3.50, and must
     * handle null or non-numeric values itself.
     */
    private String unit_price;

    public int getMonth_sales_nums() {
        return month_sales_nums;
    }

    public String getMonth_storage() {
        return month_storage;
    }

    public String getTake_address() {
        return take_address;
    }

    public String getTake_area_info() {
        return take_area_info;
    }

    public String getTake_contacts() {
        return take_contacts;
    }

    public String getTake_mobile() {
        return take_mobile;
    }

    public String getTake_tel() {
        return take_tel;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setMonth_sales_nums(int month_sales_nums) {
        this.month_sales_nums = month_sales_nums;
    }

    public void setMonth_storage(String month_storage) {
        this.month_storage = month_storage;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public void setTake_area_info(String take_area_info) {
        this.take_area_info = take_area_info;
    }

    public void setTake_contacts(String take_contacts) {
        this.take_contacts = take_contacts;
    }

    public void setTake_mobile(String take_mobile) {
        this.take_mobile = take_mobile;
    }

    public void setTake_tel(String take_tel) {
        this.take_tel = take_tel;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
