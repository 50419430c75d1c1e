/*
 * Orders BrandBean objects by brand name in three steps: the rank of the first pinyin initial,
 * then the string of all initials, then the raw name. Null beans sort first, and a null name
 * counts as empty.
 */
package com.rentator.zhende.util;

import com.rentator.zhende.bean.BrandBean;

import java.util.Comparator;

/**
 * 类描述：  按品牌名的拼音首字母排序
 * 首字母 A-Z 在前，数字和 '#'（其他字符）排在最后；首字母相同时再比较整串首字母，最后比较原名。
 */
public class PinyinComparator implements Comparator<BrandBean> {

    private final PinyinConverter converter = new PinyinConverter();

    @Override
    public int compare(BrandBean o1, BrandBean o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        String name1 = o1.brand_name == null ? "" : o1.brand_name;
        String name2 = o2.brand_name == null ? "" : o2.brand_name;

        // Example: a name starting with 'A' against one starting with a digit gives 0 - 26 = -26,
        // so letters come before digits and '#' comes last.
        int result = rank(converter.getFirstLetter(name1).charAt(0)) - rank(converter.getFirstLetter(name2).charAt(0));
        if (result != 0) {
            return result;
        }
        // Ties on the first letter compare the whole initial strings lexicographically.
        result = converter.getInitials(name1).compareTo(converter.getInitials(name2));
        if (result != 0) {
            return result;
        }
        return name1.compareTo(name2);
    }

    /**
     * 排序用的序号：A-Z 为 0-25，数字 26，其他 27
     */
    private static int rank(char letter) {
        if (letter >= 'A' && letter <= 'Z') {
            return letter - 'A';
        }
        if (letter >= '0' && letter <= '9') {
            return 26;
        }
        return 27;
    }
}
