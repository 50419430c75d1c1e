package com.brarizo.mobile.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.UUID;

/**
 * 设备相关工具：设备ID、屏幕信息、截屏。
 */
public final class DeviceUtils {

    /** Hex MD5 of the text, the key that views and screenshots are compared by. */
    public static String hash(String text) {
        return AgentKeys.digest(text);
    }

    /**
     * The Android id, or a random id generated once and kept in the agent's cache when the
     * system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        if (CommonUtils.isEmpty(id)) {
            id = CacheStore.getString(context, "bfd_did");
            if (CommonUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                CacheStore.saveString(context, "bfd_did", id);
            }
        }
        return id;
    }

    /** "widthxheight" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True while the device is locked: screens are not captured then. */
    public static boolean isCaptureBlocked(Context context) {
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return km != null && km.isKeyguardLocked();
        } catch (Exception e) {
            return false;
        }
    }

    /** True while the screen is off: capture pauses then. */
    public static boolean isCapturePaused(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && !pm.isInteractive();
        } catch (Exception e) {
            return false;
        }
    }

    /** Draws the activity's window into a bitmap; null when there is nothing laid out to draw. */
    public static Bitmap takeScreenshot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            int width = root.getWidth();
            int height = root.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Throwable t) {
            Logger.logException(t, "%s catch error", t.toString());
        }
        return null;
    }
}
