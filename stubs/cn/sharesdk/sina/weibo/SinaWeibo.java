/*
 * Small stand-in for ShareSDK (Mob) written for this project from the way the app calls it; it is
 * not the library's code. Sharing to outside apps cannot be had here: this is a plain stand-in
 * that lets the code run.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** The 新浪微博 share target. */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
