/*
 * Fixed header row: findView, run once from the base constructor, only sizes the logo, and
 * initView ignores the goods, so setData stores the list without changing anything shown.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.util.DrawableUtil;

/**
 * 官方直发列表的头图（第 0 行）。图片高度为屏幕宽度的 0.48 倍，内容不随商品变化。
 */
public class GuanFangZhiFaView extends BaseViewGuanFang {

    public GuanFangZhiFaView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        ImageView iv_guanFang_logo = (ImageView) contentView.findViewById(R.id.iv_guanFang_logo);
        // The ratio is width over height: 1 / 0.48 ≈ 2.08.
        DrawableUtil.loadViewByRatio(mContext, iv_guanFang_logo, 1 / 0.48f);
    }

    @Override
    public void initView() {
        // the header picture does not depend on the goods
    }
}
