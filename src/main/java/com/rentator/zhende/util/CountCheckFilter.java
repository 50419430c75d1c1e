/*
 * Password check that passes only when the input is exactly 4 characters long, showing a toast
 * otherwise; it counts characters and ignores what kind they are.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.widget.Toast;

import com.rentator.zhende.ui.abs.ICheckPasswordFilter;

/**
 * @Description:SETP检测方式之一：位数计数
 */
public class CountCheckFilter implements ICheckPasswordFilter {

    @Override
    public boolean onCheckPassword(Context context, CharSequence password) {
        boolean check = password.length() == 4;
        if (!check) Toast.makeText(context, "密码需为4位", Toast.LENGTH_SHORT).show();
        return check;
    }

}
