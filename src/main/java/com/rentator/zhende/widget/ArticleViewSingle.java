/*
 * Shows one article image. findView looks up the single image view, and initView, which depends on
 * that lookup, binds data.article_1 through the base view's helper.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 首页单篇文章版块（type 80）：一张文章封面（article_1），点击按 type_id 跳转。
 */
public class ArticleViewSingle extends BaseView {

    private ImageView iv_goods_image;

    public ArticleViewSingle(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_goods_image = findSingleImage();
    }

    @Override
    public void initView() {
        bindImage(iv_goods_image, data.article_1);
    }
}
