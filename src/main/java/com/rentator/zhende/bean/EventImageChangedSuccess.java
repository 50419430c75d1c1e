/*
 * Pairs a changedImage flag with an imageUrl string, both public and set together.
 */
package com.rentator.zhende.bean;

public class EventImageChangedSuccess {
    public boolean changedImage;
    public String imageUrl;

    public EventImageChangedSuccess(boolean changedImage, String imageUrl) {
        this.changedImage = changedImage;
        this.imageUrl = imageUrl;
    }
}
