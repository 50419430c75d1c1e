package com.rentator.zhende.adapter;

import android.app.Activity;

import com.rentator.zhende.bean.ClassListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别页的竖向分页（CategoryFragment 用），即 {@link CategoryPagerAdapter}：每个大类一页，页头图片和子类网格。
 */
public class CategoryTabPagerAdapter extends CategoryPagerAdapter {

    /**
     * titles, images, gcIds and gcNames are indexed like classList.
     */
    public CategoryTabPagerAdapter(Activity activity, ArrayList<String> titles, ArrayList<String> images, List<ClassListBean> classList, ArrayList<String> gcIds, ArrayList<String> gcNames) {
        super(activity, titles, images, classList, gcIds, gcNames);
    }
}
