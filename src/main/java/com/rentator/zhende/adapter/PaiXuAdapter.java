package com.rentator.zhende.adapter;

import android.content.Context;

/**
 * 排序下拉列表（GuanFangZhiFaActivity、SearchGoodsFragment 用），即 {@link StringArrayAdapter}：
 * 每行一个排序文字，选项在构造时给出；点击由 ListView 的 OnItemClickListener 处理。
 */
public class PaiXuAdapter extends StringArrayAdapter {

    /**
     * The array is kept by reference and its order is the order of the rows.
     */
    public PaiXuAdapter(Context context, String[] items) {
        super(context);
        setItems(items);
    }
}
