/*
 * Binds the first two pictures of the home data to a left and a right image view. initView gets
 * the list from getItems, which reads data.special_2 here. getItems is protected, so a subclass
 * can override it to fill the same two views from another list.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;

import java.util.List;

/**
 * 首页双图专题版块（type 60）：special_2 的前两项左右并排，点击各自按 type_id 跳转。
 */
public class SubjectViewDouble extends BaseView {

    private ImageView iv_recommend_left;
    private ImageView iv_recommend_right;

    public SubjectViewDouble(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_recommend_left = (ImageView) contentView.findViewById(R.id.iv_recommend_left);
        iv_recommend_right = (ImageView) contentView.findViewById(R.id.iv_recommend_right);
    }

    @Override
    public void initView() {
        List<HomeBean.ParentData> items = getItems();
        bindImage(iv_recommend_left, itemAt(items, 0));
        bindImage(iv_recommend_right, itemAt(items, 1));
    }

    /**
     * The pictures of this block; null when the block is missing.
     */
    protected List<HomeBean.ParentData> getItems() {
        // A null special_2 yields null rather than throwing, and itemAt then receives that null
        // for both positions.
        return data.special_2 == null ? null : data.special_2.item;
    }
}
