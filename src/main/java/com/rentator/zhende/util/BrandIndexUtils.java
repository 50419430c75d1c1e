/*
 * A static sort that skips null lists and lists with fewer than two items, and otherwise sorts in
 * place with Collections.sort and the given comparator.
 */
package com.rentator.zhende.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：  品牌索引列表的工具类
 */
public class BrandIndexUtils {

    /**
     * 用 comparator 对列表原地排序；列表为空或少于两项时不做任何事
     */
    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, comparator);
    }
}
