package com.rentator.zhende.view.base;

import android.view.View;

/**
 * ViewPager 里的一页（不是 FragmentManager 管理的 Fragment）：子类在构造时拿到 Context，
 * 适配器调用 {@link #createView()} 取得这一页的 View 并缓存，之后通过 {@link #reloadData()} 让它重新加载数据。
 * <p>
 * 子类重写的“重新加载”方法名不一：reloadData、onReload 或 refresh，重写其中一个即可。
 * 调用入口是 reloadData()：默认转给 onReload()，onReload() 默认再转给 refresh()。
 */
public abstract class BaseFragment {

    /**
     * 创建这一页的 View，并开始加载第一页数据。
     */
    public abstract View createView();

    /**
     * 重新加载这一页的数据。
     */
    public void reloadData() {
        onReload();
    }

    /**
     * 同 {@link #reloadData()}。
     */
    public void onReload() {
        refresh();
    }

    /**
     * 同 {@link #reloadData()}；没有子类重写时什么也不做。
     */
    public void refresh() {
    }
}
