/*
 * A read-only holder for the four share values sent by an H5 page; without setters they are set
 * only by parsing that JSON, and any missing value stays null.
 */
package com.rentator.zhende.bean;

/**
 * H5 页面调用 share 时传来的分享内容。
 */
public class ShareInfoBean {

    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    private String shareDescription;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }
}
