/*
 * Reuses the two-image subject block unchanged and supplies only its items: article_2's item list,
 * or null when article_2 is missing.
 */
package com.rentator.zhende.widget;

import android.content.Context;

import com.rentator.zhende.bean.HomeBean;

import java.util.List;

/**
 * 首页双篇文章版块（type 90）：与双图专题相同的左右两图，数据为 article_2 的前两项。
 */
public class ArticleViewDouble extends SubjectViewDouble {

    public ArticleViewDouble(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    protected List<HomeBean.ParentData> getItems() {
        return data.article_2 == null ? null : data.article_2.item;
    }
}
