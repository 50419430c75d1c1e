/*
 * Base class for dialogs that use the BottomDialog style unless another style is given, centred
 * and stretched to the full screen width. onCreate calls initViews, fillData and bindListeners in
 * that order. Views therefore exist before data fills them, and listeners are attached last.
 */
package com.rentator.zhende.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rentator.zhende.R;

/**
 * dialog基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public BaseDialog(Context ctx, int style) {
        super(ctx, style);
    }

    public abstract int getLayoutId();

    public abstract void fillData();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // This must run before setContentView, because Android rejects requestFeature once content
        // has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        WindowManager systemWindow = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕的宽度
        int screenWidth = systemWindow.getDefaultDisplay().getWidth();

        // 获取系统窗体,设置宽度为屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = screenWidth;

        getWindow().setAttributes(params);

        initViews();
        fillData();
        bindListeners();

    }

    protected abstract void initViews();
}
