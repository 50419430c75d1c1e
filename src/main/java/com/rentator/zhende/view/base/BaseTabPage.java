package com.rentator.zhende.view.base;

import android.view.View;

/**
 * 首页顶部各个 Tab 对应的页面（HomeIndexPage、RecommendPage、GoodsFilterView）的基类。
 * 它们不是 Fragment：HomePagerAdapter2 调用子类的 createView() 取得 View 并缓存，
 * 用户开始拖动 ViewPager 时对所有已创建的页面调用 onVisibleChanged(false)，停下来时调用 onVisibleChanged(true)；
 * destroyPages() 时调用 {@link #onDestroy()}。
 */
public abstract class BaseTabPage {

    /**
     * 创建这一页的 View。
     */
    public abstract View createView();

    /**
     * 页面可见性变化（拖动 ViewPager 时为 false，停下后为 true）。默认在变为不可见时调用 {@link #onHidden()}。
     */
    public void onVisibleChanged(boolean isVisible) {
        if (!isVisible) {
            onHidden();
        }
    }

    /**
     * 页面变为不可见。
     */
    public void onHidden() {
    }

    /**
     * 适配器的 destroyPages() 调用。注意首页在每次 onPageScrolled 时都会调它，之后页面仍继续使用，
     * 所以默认什么也不释放。
     */
    public void onDestroy() {
    }
}
