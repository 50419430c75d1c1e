package com.rentator.zhende.util;

import android.widget.ImageView;

/**
 * 类描述：  图标缩放切换动画（收藏/取消收藏的小爱心）
 * 先缩小，换图后再弹回原大小。
 */
public class ImageScaleAnimator {

    private static final long SHRINK_DURATION = 120;
    private static final long GROW_DURATION = 180;
    private static final float SHRINK_SCALE = 0.6f;
    private static final float OVERSHOOT_SCALE = 1.2f;

    /**
     * 播放缩放动画，并在动画过程中把图标换成 resId
     */
    public static void playScaleAnimation(final ImageView imageView, final int resId) {
        if (imageView == null) {
            return;
        }
        // A running animation is cancelled so repeated taps start from the normal size.
        imageView.animate().cancel();
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.animate()
                .scaleX(SHRINK_SCALE)
                .scaleY(SHRINK_SCALE)
                .setDuration(SHRINK_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageResource(resId);
                        imageView.animate()
                                .scaleX(OVERSHOOT_SCALE)
                                .scaleY(OVERSHOOT_SCALE)
                                .setDuration(GROW_DURATION)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.animate()
                                                .scaleX(1f)
                                                .scaleY(1f)
                                                .setDuration(GROW_DURATION / 2)
                                                .start();
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }
}
