package com.rentator.zhende.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * 品牌分组列表（BrandPopupWindow 用）。与 {@link BrandListAdapter} 是同一个适配器：每组是一个含 "title"（字母）
 * 和 "data"（该字母下的品牌列表）的 Map；这里只补上弹窗使用的方法名。
 * 点击监听 {@code BrandGroupAdapter.OnBrandClickListener} 即继承来的 {@link BrandListAdapter.OnBrandClickListener}。
 */
public class BrandGroupAdapter extends BrandListAdapter {

    public BrandGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setBrandGroups(ArrayList<Map<String, Object>> brandGroups) {
        setBrandData(brandGroups);
    }

    public void setOnBrandClickListener(OnBrandClickListener listener) {
        setListener(listener);
    }
}
