/*
 * Plain store summary with six private String fields, each exposed through a getter and setter.
 * The fans, online and sold-off counts are kept as text, not numbers.
 */
package com.rentator.zhende.bean;

public class StoreBean {

    private String store_id;
    private String store_name;
    /**
     * Stored as a string, so a caller must parse it before arithmetic; an unset count reads back
     * as null, not zero.
     */
    private String fans_count;
    private String online_count;
    /**
     * Holds whatever URL text is set; nothing here validates it.
     */
    private String member_avatar_url;
    private String selloff_count;

    public String getFans_count() {
        return fans_count;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public String getOnline_count() {
        return online_count;
    }

    public String getSelloff_count() {
        return selloff_count;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    public void setOnline_count(String online_count) {
        this.online_count = online_count;
    }

    public void setSelloff_count(String selloff_count) {
        this.selloff_count = selloff_count;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

}
