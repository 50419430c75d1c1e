/*
 * Small stand-in for ShareSDK (Mob) written for this project from the way the app calls it; it is
 * not the library's code. Sharing to outside apps cannot be had here: this is a plain stand-in
 * that lets the code run.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** The 微信好友 share target. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
