package com.rentator.zhende.adapter;

import android.content.Context;

/**
 * 分类列表（ClassPopupWindow 用）。与 {@link ClassListAdapter} 是同一个适配器：每行一个大类标题和其子类网格；
 * 这里只补上弹窗使用的设置监听的方法名。
 * {@code ClassCategoryAdapter.OnChildClassClickListener} 即继承来的 {@link ClassListAdapter.OnChildClassClickListener}。
 */
public class ClassCategoryAdapter extends ClassListAdapter {

    public ClassCategoryAdapter(Context context) {
        super(context);
    }

    public void setOnChildClickListener(OnChildClassClickListener listener) {
        setListener(listener);
    }
}
