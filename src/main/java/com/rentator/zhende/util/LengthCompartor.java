package com.rentator.zhende.util;

import com.rentator.zhende.bean.BrandAndCategoryBean;

import java.util.Comparator;

public class LengthCompartor implements Comparator<BrandAndCategoryBean.DatasBean.ClassListBean.AttrListBean> {

    @Override
    public int compare(BrandAndCategoryBean.DatasBean.ClassListBean.AttrListBean o1, BrandAndCategoryBean.DatasBean.ClassListBean.AttrListBean o2) {

        String a = o1.getAttr_name();
        String b = o2.getAttr_name();

        // 倒序排序
        return (b.length() - a.length());

    }

}
