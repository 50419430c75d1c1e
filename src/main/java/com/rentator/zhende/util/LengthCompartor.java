/*
 * Comparator that orders attributes by attr_name length, longest first; names of equal length
 * compare as 0.
 */
package com.rentator.zhende.util;

import com.rentator.zhende.bean.AttrListBean;

import java.util.Comparator;

public class LengthCompartor implements Comparator<AttrListBean> {

    @Override
    public int compare(AttrListBean o1, AttrListBean o2) {

        String a = o1.attr_name;
        String b = o2.attr_name;

        // 倒序排序
        return (b.length() - a.length());

    }

}
