/*
 * Password check that fails on a null or empty input and shows the please_input_password string as
 * a short toast; any non-empty input passes.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.abs.ICheckPasswordFilter;

/**
 * @Description:SET检测方式之一：空判断
 */
public class EmptyCheckFilter implements ICheckPasswordFilter {

    @Override
    public boolean onCheckPassword(Context context, CharSequence password) {
        boolean check = true;
        if(TextUtils.isEmpty(password)){
               check = false;
            Toast.makeText(context, R.string.please_input_password,Toast.LENGTH_SHORT).show();
        }
        return check;
    }
}
