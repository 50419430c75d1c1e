/*
 * Small stand-in for ShareSDK (Mob) written for this project from the way the app calls it; it is
 * not the library's code. Sharing to outside apps cannot be had here: this is a plain stand-in
 * that lets the code run.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects what to share, then show(context) "shares" it: the content goes to the platform set
 * with setPlatform, the customize callback may change it, the result is kept in memory (see
 * getSharedRecords) and the callback set with setCallback is told the share completed.
 * Without setPlatform the real SDK lets the user pick; here nobody picks, so the share is
 * cancelled unless a test chose a platform with setChooserChoice.
 */
public class OnekeyShare {

    /** One finished share: the platform name and the values that were sent. */
    public static class ShareRecord {
        public final String platform;
        public final HashMap<String, Object> params;

        ShareRecord(String platform, HashMap<String, Object> params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final List<ShareRecord> records = new ArrayList<>();
    private static String chooserChoice;

    private final HashMap<String, Object> values = new HashMap<>();
    private String platform;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        values.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        values.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        values.put("imagePath", imagePath);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        values.put("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        String target = platform != null ? platform : chooserChoice;
        if (target == null) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        Platform chosen = new Platform(target);
        Platform.ShareParams params = new Platform.ShareParams(values);
        try {
            if (customizeCallback != null) {
                customizeCallback.onShare(chosen, params);
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(chosen, Platform.ACTION_SHARE, e);
                return;
            }
            throw e;
        }
        HashMap<String, Object> sent = params.toMap();
        sent.put("ssoDisabled", ssoDisabled);
        synchronized (records) {
            records.add(new ShareRecord(target, sent));
        }
        if (callback != null) {
            callback.onComplete(chosen, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Every share made so far, oldest first. */
    public static List<ShareRecord> getSharedRecords() {
        synchronized (records) {
            return Collections.unmodifiableList(new ArrayList<>(records));
        }
    }

    public static void clearSharedRecords() {
        synchronized (records) {
            records.clear();
        }
    }

    /** For tests: the platform the share menu "picks" when the app set none (null cancels). */
    public static void setChooserChoice(String platformName) {
        chooserChoice = platformName;
    }
}
