/*
 * Single-image block: the picture is found and sized once at construction, and each setData binds
 * data.like_diy to it, hiding it when like_diy is null.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 首页“猜你喜欢”版块（type 40）：一张运营图（like_diy），点击按 type_id 跳转。
 */
public class GuessLikeView extends BaseView {

    private ImageView iv_goods_image;

    public GuessLikeView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_goods_image = findSingleImage();
    }

    @Override
    public void initView() {
        bindImage(iv_goods_image, data.like_diy);
    }
}
