package com.rentator.zhende.commonlibrary.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import com.rentator.zhende.util.MyAndroidUtil;

/**
 * dp/px 换算和屏幕尺寸
 */
public class DensityUtil {

    /**
     * dp 转 px，例如密度 1.5 时 3dp 为 5px，实现见 {@link MyAndroidUtil#dp2px(Context, float)}
     */
    public static int dp2px(Context context, float dpValue) {
        return MyAndroidUtil.dp2px(context, dpValue);
    }

    /**
     * 同 {@link #dp2px(Context, float)}
     */
    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * 同 {@link #dp2px(Context, float)}
     */
    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 同 {@link #getScreenWidth(Context)}
     */
    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }
}
