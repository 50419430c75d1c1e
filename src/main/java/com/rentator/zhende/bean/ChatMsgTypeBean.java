/*
 * Bundles a goods message's description, goods id, image URL, price and title, all filled as
 * strings by the constructor in one call; the fields stay public and can be changed afterwards.
 */
package com.rentator.zhende.bean;

public class ChatMsgTypeBean {
    public String desc;
    public String goodsId;
    public String img_url;
    public String price;
    public String title;

    public ChatMsgTypeBean(String desc, String goodsId, String img_url, String price, String title) {
        this.desc = desc;
        this.goodsId = goodsId;
        this.img_url = img_url;
        this.price = price;
        this.title = title;

    }
}
