package com.rentator.zhende.adapter;

import android.content.Context;

/**
 * 排序弹窗的选项列表（SortPopupWindow 用），即 {@link StringArrayAdapter}：
 * 每行一个排序文字，选项由 setItems 传入。
 */
public class PaiXuAdapter1 extends StringArrayAdapter {

    public PaiXuAdapter1(Context context) {
        super(context);
    }
}
