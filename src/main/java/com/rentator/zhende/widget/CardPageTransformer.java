package com.rentator.zhende.widget;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewParent;

import com.rentator.zhende.cardview.CardAdapter;

/**
 * 卡片轮播的页面变换：居中的卡片阴影最高（基础高度的 5 倍，与 CardPagerAdapter 设置的最大阴影一致），
 * 开启缩放时还放大 10%；向两侧移开时按距离逐渐恢复。
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ELEVATION_FACTOR = 5f;
    private static final float SCALE_STEP = 0.1f;

    private final ViewPager viewPager;
    private final CardAdapter cardAdapter;
    private boolean scaleEnabled;

    public CardPageTransformer(ViewPager viewPager, CardAdapter cardAdapter) {
        this.viewPager = viewPager;
        this.cardAdapter = cardAdapter;
    }

    /**
     * Turns the zoom of the centred card on or off and redraws the pages already shown.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (clientWidth <= 0) {
            // not laid out yet: the pager transforms every page on its first layout
            return;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // the same offset the pager passes to transformPage
            float position = (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft()) / clientWidth;
            transformPage(page, position);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        CardView card = findCard(page);
        if (card == null) {
            return;
        }
        // 1 for the centred page, 0 from one page away on
        float focus = 1f - Math.min(Math.abs(position), 1f);
        float base = cardAdapter.getBaseElevation();
        card.setCardElevation(base + base * (MAX_ELEVATION_FACTOR - 1) * focus);
        float scale = scaleEnabled ? 1f + SCALE_STEP * focus : 1f;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }

    /**
     * The adapter's card shown on page, or null.
     */
    private CardView findCard(View page) {
        for (int i = 0; i < cardAdapter.getCount(); i++) {
            CardView card = cardAdapter.getCardViewAt(i);
            if (card != null && isInside(card, page)) {
                return card;
            }
        }
        return null;
    }

    private static boolean isInside(View child, View ancestor) {
        if (child == ancestor) {
            return true;
        }
        ViewParent parent = child.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
