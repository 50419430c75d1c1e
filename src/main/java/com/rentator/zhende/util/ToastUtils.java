package com.rentator.zhende.util;

/**
 * 类描述：  自定义Toast，与ToastUtil相同（showToast由ToastUtil提供）
 */

public class ToastUtils extends ToastUtil {
}
