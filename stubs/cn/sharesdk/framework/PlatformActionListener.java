/*
 * Small stand-in for ShareSDK (Mob) written for this project from the way the app calls it; it is
 * not the library's code. Sharing to outside apps cannot be had here: this is a plain stand-in
 * that lets the code run.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share on a platform ended. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
