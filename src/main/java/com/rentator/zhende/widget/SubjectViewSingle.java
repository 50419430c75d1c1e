/*
 * Binds the single data.special_1 entry to one image view, which findView takes from
 * findSingleImage before initView binds it.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 首页单张专题图版块（type 50）：一张运营图（special_1），点击按 type_id 跳转。
 */
public class SubjectViewSingle extends BaseView {

    private ImageView iv_goods_image;

    public SubjectViewSingle(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_goods_image = findSingleImage();
    }

    @Override
    public void initView() {
        bindImage(iv_goods_image, data.special_1);
    }
}
