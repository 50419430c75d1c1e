/*
 * Keeps the caller's String array itself, so changing an element afterwards changes what this
 * object holds.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventGoodsDetailPics implements Serializable{	//商品详情图
    public String[] images;

    public EventGoodsDetailPics(String[] images){
        this.images = images;
    }
}
