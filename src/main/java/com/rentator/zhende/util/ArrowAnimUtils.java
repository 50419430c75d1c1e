package com.rentator.zhende.util;

/**
 * 类描述：  箭头旋转动画，同 {@link ArrowAnimUtil}
 */
public class ArrowAnimUtils extends ArrowAnimUtil {
}
