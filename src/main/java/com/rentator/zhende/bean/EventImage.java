/*
 * Event carrying one image URL string from publisher to subscriber.
 */
package com.rentator.zhende.bean;

/**
 * Description: 传递图片
 */

public class EventImage {
    public String imageUrl;

    public EventImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
