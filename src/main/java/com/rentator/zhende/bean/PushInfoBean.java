/*
 * A plain holder for push custom content, filled one field at a time through its setters and read
 * back through its getters. Every field is text and stays null until its setter runs, so any key
 * missing from a notification reads as null.
 */
package com.rentator.zhende.bean;

/**
 * 百度推送通知的自定义内容。BaiduPushReceiver fills it key by key from the notification's
 * custom content; type_id decides which screen a click opens.
 */
public class PushInfoBean {

    private String type_id;
    private String notice_id;
    private String order_id;
    private String url;
    private String recommend_id;
    private String goods_id;
    private String keyword;

    /**
     * Compare it as text, e.g. "1".equals(getType_id()), which also copes with a null value.
     */
    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
