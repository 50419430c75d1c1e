/*
 * Sorts AttrListBean entries by attr_name length, longest first, with a null name counting as
 * length 0.
 */
package com.rentator.zhende.util;

import com.rentator.zhende.bean.AttrListBean;

import java.util.Comparator;

/**
 * 按属性名长度倒序排序（名字长的在前），同 {@link LengthCompartor}
 */
public class AttrNameLengthComparator implements Comparator<AttrListBean> {

    @Override
    public int compare(AttrListBean o1, AttrListBean o2) {
        // For lengths 2 and 5, compare returns 5 - 2 = 3, so the 2-character name sorts after the
        // 5-character one.
        int a = o1.attr_name == null ? 0 : o1.attr_name.length();
        int b = o2.attr_name == null ? 0 : o2.attr_name.length();
        // 倒序排序
        return b - a;
    }
}
