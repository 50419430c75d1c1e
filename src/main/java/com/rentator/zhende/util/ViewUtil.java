package com.rentator.zhende.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述：  按宽高比设置 View 的高度（宽度为屏幕宽度）
 */
public class ViewUtil {

    /**
     * 把 view 的高度设为 屏幕宽度 / ratio，例如 750:400 的图传 1.875
     *
     * @param ratio 宽 / 高，须大于 0
     */
    public static void setViewHeightByRatio(Context context, View view, float ratio) {
        if (context == null || view == null || ratio <= 0) {
            return;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWidth / ratio + 0.5f);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            // Already the right height: skip the extra layout pass on rebinding.
            if (params.height == height) {
                return;
            }
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
