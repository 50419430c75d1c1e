/*
 * Sorts the brand list in place with the given comparator, then returns the distinct upper-cased
 * first letters of each brand_bieming as an Object array. Null beans, empty names and names
 * starting with a non-letter are skipped; a null list yields null.
 */
package com.rentator.zhende.util;

import android.text.TextUtils;

import com.rentator.zhende.bean.BrandBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**生成品牌栏目架构数据
 */

public class DataBuilder {

    public static Object[] sortByName(List<BrandBean> mDatas, Comparator<BrandBean> comparator){
        if ( mDatas == null) return null;
        Collections.sort(mDatas, comparator);
        // The TreeSet drops repeated letters and keeps the rest in ascending order, so "apple" and
        // "Audi" give a single "A".
        Set<String> set = new TreeSet<String>();
        String name;
        for (int i = 0,len = mDatas.size();i< len;i++){
            BrandBean bean = mDatas.get(i);
            if(bean == null) continue;
            name = bean.brand_bieming;
            if(TextUtils.isEmpty(name)) continue;
            if(Character.isLetter(name.charAt(0))){
                String c = name.substring(0,1);
                set.add(c.toUpperCase());
            }
        }
        List<String> list = new ArrayList<String>(set);//品牌首字母大写英文列表

        return list.toArray();
    }

}
