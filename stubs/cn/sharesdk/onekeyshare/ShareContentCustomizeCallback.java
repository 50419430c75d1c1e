/*
 * Small stand-in for ShareSDK (Mob) written for this project from the way the app calls it; it is
 * not the library's code. Sharing to outside apps cannot be had here: this is a plain stand-in
 * that lets the code run.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the app change what is shared once the target platform is known. */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
