/*
 * Pairs a photo URL with an int type; the constructor leaves key null until it is assigned
 * directly.
 */
package com.rentator.zhende.bean;

public class PublishGoodsPicBean {
    public String key;
    public String photoUrl;
    public int type;

    public PublishGoodsPicBean(String photoUrl, int type) {
        this.photoUrl = photoUrl;
        this.type = type;
    }
}
