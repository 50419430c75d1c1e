/*
 * Shows a titled block of three pictures taken from data.special_3. findView caches the title and
 * the three image views. initView frames the title with dashes and binds items 0, 1 and 2 of
 * special_3.item to the left, upper-right and lower-right pictures.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;

import java.util.List;

/**
 * 首页“真的优选”版块（type 70）：标题加三张运营图（左一大图，右侧上下两图），数据为 special_3，点击按 type_id 跳转。
 */
public class RealOptimizationView extends BaseView {

    private TextView tv_commodity_title;
    private ImageView iv_optimization_left;
    private ImageView iv_optimization_right_top;
    private ImageView iv_optimization_right_bottom;

    public RealOptimizationView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        tv_commodity_title = (TextView) contentView.findViewById(R.id.tv_commodity_title);
        iv_optimization_left = (ImageView) contentView.findViewById(R.id.iv_optimization_left);
        iv_optimization_right_top = (ImageView) contentView.findViewById(R.id.iv_optimization_right_top);
        iv_optimization_right_bottom = (ImageView) contentView.findViewById(R.id.iv_optimization_right_bottom);
    }

    @Override
    public void initView() {
        HomeBean.Special3 special_3 = data.special_3;
        List<HomeBean.ParentData> items = special_3 == null ? null : special_3.item;
        // When the block is missing, the title is set to an empty string and items is null for all
        // three bindImage calls.
        tv_commodity_title.setText(special_3 == null ? "" : "－ " + special_3.title + " －");
        bindImage(iv_optimization_left, itemAt(items, 0));
        bindImage(iv_optimization_right_top, itemAt(items, 1));
        bindImage(iv_optimization_right_bottom, itemAt(items, 2));
    }
}
