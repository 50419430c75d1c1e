/*
 * Reuses the parent filter popup and changes only two things: where confirmed choices are kept and
 * which event is posted on confirm.
 */
package com.rentator.zhende.view;

import android.content.Context;

import com.rentator.zhende.bean.EventOfficalShaiXuan;

import org.greenrobot.eventbus.EventBus;

/**
 * 官方直发页（GuanFangZhiFaActivity）的"筛选"弹窗：与 {@link FilterPopupWindow} 相同的四组条件和交互，
 * 确定时发出的是 {@link EventOfficalShaiXuan}，确定过的选择也单独保存（与商品搜索页互不影响）。
 */
public class OfficalFilterPopupWindow extends FilterPopupWindow {

    /**
     * Static, so confirmed choices outlive each popup instance and all instances share them; one
     * slot per condition group.
     */
    private static final String[] CONFIRMED = new String[4];

    public OfficalFilterPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected String[] confirmedSelection() {
        return CONFIRMED;
    }

    @Override
    protected void postCondition(String condition) {
        EventBus.getDefault().post(new EventOfficalShaiXuan(condition));
    }
}
