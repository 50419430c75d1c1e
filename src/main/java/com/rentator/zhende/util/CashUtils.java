/*
 * Truncates a money string at its first dot, so "12.50" becomes "12"; strings without a dot come
 * back unchanged.
 */
package com.rentator.zhende.util;

public class CashUtils {

    //不保留两位小数点
    public static String trimCashDot(String cash){
        String str = null;
        if (cash.contains(".")) {
            //不保留两位小数点
            String substring = cash.substring(0, cash.indexOf("."));
            str = substring;
        }else {
            str = cash;
        }

        return str;
    }

}
