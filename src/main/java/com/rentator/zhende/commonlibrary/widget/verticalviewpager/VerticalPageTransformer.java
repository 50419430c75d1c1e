/*
 * Makes a horizontal ViewPager's pages move vertically by cancelling their sideways offset and
 * shifting them by the same fraction of their height.
 */
package com.rentator.zhende.commonlibrary.widget.verticalviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page转换器
 *
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // For position 1 on a 1080x1920 page, X becomes -1080, undoing the layout offset, and Y
        // becomes 1920, so the next page sits directly below.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
