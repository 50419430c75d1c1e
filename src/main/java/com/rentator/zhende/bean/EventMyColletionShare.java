/*
 * Bundles a share flag with goods_name, goods_id and goods_image_url. The three strings share one
 * type, so the argument order must match the declaration.
 */
package com.rentator.zhende.bean;

public class EventMyColletionShare {
    public boolean share;
    public String goods_name;
    public String goods_id;
    public String goods_image_url;

    public EventMyColletionShare(boolean share, String goods_name, String goods_id, String goods_image_url) {
        this.share = share;
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.goods_image_url = goods_image_url;
    }
}
