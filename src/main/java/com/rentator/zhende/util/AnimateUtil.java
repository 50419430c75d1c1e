/*
 * Passes the image view and resource id straight to ImageScaleAnimator.playScaleAnimation, keeping
 * a static entry point.
 */
package com.rentator.zhende.util;

import android.widget.ImageView;

/**
 * 类描述：  收藏图标的缩放动画，实现见 {@link ImageScaleAnimator}
 */
public class AnimateUtil {

    /**
     * 缩放动画并把图标换成 resId
     */
    public static void animateZoom(ImageView imageView, int resId) {
        ImageScaleAnimator.playScaleAnimation(imageView, resId);
    }
}
