/*
 * Small view helpers: a near-instant arrow flip animation, dp-to-pixel conversion, and a color
 * lookup that picks the getColor overload by API level.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.animation.RotateAnimation;

public class MyAndroidUtil {
    /**
     * 箭头图标旋转
     *
     * @param flag 是否修改旋转角度
     */
    public static void rotateArrow(View arrow, boolean flag) {

        // The pivot comes from the view's current size, so the arrow must already be laid out;
        // otherwise it turns about its top-left corner.
        float pivotX = arrow.getWidth() / 2f;
        float pivotY = arrow.getHeight() / 2f;
        // flag:判断箭头位置
        float fromDegrees = 0f;
        float toDegrees = 0f;
        // true turns the arrow from 0 to 180 degrees, false from 180 to 360 so it ends upright.
        // fillAfter keeps the end angle, and the 10 ms duration makes the flip look instant.
        if (flag) {
            fromDegrees = 0f;
            toDegrees = 180f;
        } else {
            fromDegrees = 180f;
            toDegrees = 360f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(10);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


    @ColorInt
    public static int getColor(Context context, @ColorRes int color) {
        int c = 0;
        // API 23 and above use the overload that takes a theme, passing null; older levels use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            c = context.getResources().getColor(color,null);
        }else{
            c = context.getResources().getColor(color);
        }
        return c;
    }

}
