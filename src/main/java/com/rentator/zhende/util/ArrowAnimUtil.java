package com.rentator.zhende.util;

import android.view.View;

/**
 * 类描述：  箭头图标旋转动画，实现见 {@link MyAndroidUtil#rotateArrow(View, boolean)}
 */
public class ArrowAnimUtil {

    /**
     * 箭头旋转
     *
     * @param flag true 转到朝上(0→180)，false 转回朝下(180→360)
     */
    public static void rotateArrow(View arrow, boolean flag) {
        MyAndroidUtil.rotateArrow(arrow, flag);
    }
}
