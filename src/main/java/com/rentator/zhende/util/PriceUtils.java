package com.rentator.zhende.util;

/**
 * 类描述：  价格显示，实现见 {@link CashUtils}
 */
public class PriceUtils {

    /**
     * 去掉小数部分，例如 "12.50" 显示为 "12"；空值返回空字符串
     */
    public static String formatPrice(String price) {
        if (price == null) {
            return "";
        }
        return CashUtils.trimCashDot(price);
    }
}
