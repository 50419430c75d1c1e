/*
 * Serializable coupon entry for a store: five String fields with getters and setters and no other
 * logic.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class StoreCouponsBean implements Serializable {

    private String voucher_id;
    private String number;
    /**
     * Kept as a raw string; this class gives its values no meaning.
     */
    private String is_get;
    /**
     * price and toplimit are both text, so comparing them needs parsing first: as strings "9"
     * sorts after "10", though it is the smaller number.
     */
    private String price;
    private String toplimit;

    public String getIs_get() {
        return is_get;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getToplimit() {
        return toplimit;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setToplimit(String toplimit) {
        this.toplimit = toplimit;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }
    
}
