/*
 * Full-screen popup base that, at construction, sets a dialog animation, a translucent dark
 * background drawable, no outside-touch dismissal and no focus. Subclasses call this constructor
 * first, then replace the content and sizes as they need. On API 24 and above, only the
 * single-argument showAsDropDown resizes the popup: it sets the height to the space from the
 * anchor's visible bottom to the screen bottom before showing.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow基类，统一设置弹出动画和背景遮罩
 * 功能：
 * 1. 遮罩层根据锚点自动计算高度
 */
public class BasePopupWindow extends PopupWindow {
    private float widthRatio = 0.88f;
    // 上下文
    private Context context;
    // 背景drawable（当前未使用）
    private Drawable backgroundDrawable;

    /**
     * 构造函数，初始化默认配置
     */
    public BasePopupWindow(Context context) {
        // 保存上下文引用
        this.context = context;
        // Runs inside the constructor, so any setWidth, setHeight or setContentView a subclass
        // calls afterwards overrides these defaults.
        initWindow();
    }

    /**
     * 初始化PopupWindow默认配置
     */
    private void initWindow() {
        // 设置默认弹出动画
        setAnimationStyle(android.R.style.Animation_Dialog);
        // 宽度占满屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度占满屏幕
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // 不支持外部点击关闭
        setOutsideTouchable(false);
        // 不获得焦点
        setFocusable(false);
    }

    /**
     * 重写setBackgroundDrawable，只保存背景drawable
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        // 同步设置外部点击事件
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 高度适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取锚点在屏幕中的位置矩形
            Rect visibleRegion = new Rect();
            // Fills the rect with the anchor's visible bounds in screen coordinates; only its
            // bottom edge is used below.
            anchor.getGlobalVisibleRect(visibleRegion);
            // 获取屏幕高度度量
            DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
            // 计算弹窗高度 = 屏幕高度 - 锚点底部位置
            int height = metrics.heightPixels - visibleRegion.bottom;
            // Example: heightPixels 1920 and an anchor bottom of 400 give 1520, so the popup
            // covers exactly the area under the anchor; the height stays set for later shows.
            setHeight(height);
        }
        // 调用父类方法显示弹窗
        super.showAsDropDown(anchor);
    }

    /**
     * Passes straight through without recomputing the height, so the popup keeps MATCH_PARENT or
     * the height left by an earlier single-argument call.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
