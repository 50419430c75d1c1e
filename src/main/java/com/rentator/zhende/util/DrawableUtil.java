package com.rentator.zhende.util;

import android.content.Context;
import android.view.View;

/**
 * 类描述：  按宽高比设置图片控件的高度，实现见 {@link ViewUtil}
 */
public class DrawableUtil {

    /**
     * 高度 = 屏幕宽度 / ratio
     */
    public static void loadViewByRatio(Context context, View view, float ratio) {
        ViewUtil.setViewHeightByRatio(context, view, ratio);
    }
}
