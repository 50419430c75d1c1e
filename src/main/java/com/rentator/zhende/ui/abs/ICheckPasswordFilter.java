package com.rentator.zhende.ui.abs;

import android.content.Context;

/**
 * 密码验证
 */
public interface ICheckPasswordFilter {

    /**
     * 验证密码
     *
     * @param context    上下文
     * @param characters 字符串
     * @return true false
     */
    boolean onCheckPassword(Context context, CharSequence characters);
}
