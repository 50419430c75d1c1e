/*
 * Contract for comparing an item of type T with any object, returning an int.
 */
package com.rentator.zhende.util;

/**
 * 类描述：  比较参数大小的接口
 */

public interface ItemComparator<T> {
    int compare(T t, Object o);
}
