/*
 * Base for the app's dialogs: the constructor applies the BottomDialog theme, and onCreate centres
 * the window, removes the title, sets the subclass layout, stretches the width to the screen, then
 * calls initViews, initData and bindListeners in that order.
 */
package com.rentator.zhende.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rentator.zhende.R;

public abstract class BaseBottomDialog extends Dialog {
	public BaseBottomDialog(Context context) {
		this(context, R.style.BottomDialog);
	}

	public BaseBottomDialog(Context context, int themeResId) {
		super(context, themeResId);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		//配置对话框的宽度为屏幕宽度
		WindowManager m = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		int witchScreen = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = witchScreen;
		getWindow().setAttributes(lp);
		initViews();
		initData();
		bindListeners();
	}

	protected abstract void initViews();

	public abstract int getLayoutId();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 设置监听器
	 */
	public abstract void bindListeners();

}
