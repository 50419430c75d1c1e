/*
 * Single-image block: findSingleImage sizes the picture once at construction, and each setData
 * binds data.keyword to it, hiding the picture when keyword is null.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 首页“更多商品”版块（type 140）：一张关键字运营图（keyword），点击按 type_id 跳转，通常是按关键字搜索商品。
 */
public class CommodityViewMore extends BaseView {

    private ImageView iv_goods_image;

    public CommodityViewMore(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_goods_image = findSingleImage();
    }

    @Override
    public void initView() {
        bindImage(iv_goods_image, data.keyword);
    }
}
