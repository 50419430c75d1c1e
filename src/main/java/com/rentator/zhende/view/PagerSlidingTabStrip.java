/*
 * Adds no behaviour to the library tab strip. Each constructor passes straight through, so layouts
 * can name the view under this package.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 闲置商品/订单页顶部的标签条：就是库里的 {@link com.astuetz.PagerSlidingTabStrip}
 * （setViewPager、setOnPageChangeListener，以及 HorizontalScrollView 的 smoothScrollTo），放在本包名下供布局使用。
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
