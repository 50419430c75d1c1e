package com.rentator.zhende.util;

import android.widget.ImageView;

/**
 * 类描述：  切换 ImageView 的图标（带缩放动画），实现见 {@link ImageScaleAnimator}
 */
public class ImageViewUtil {

    public static void setImage(ImageView imageView, int resId) {
        ImageScaleAnimator.playScaleAnimation(imageView, resId);
    }
}
