/*
 * Hands three fixed labels to ChoiceListPopupWindow and turns the chosen position into listener
 * calls: onFilterReset always comes first, then one show method picked by the position. A dismiss
 * listener set in the constructor forwards every close to onPopupDismiss. When no listener is set,
 * a chosen item does nothing.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 闲置商品搜索条件的下拉选择：商品名称、价格区间、上传日期。选中后关闭弹窗，先回调 onFilterReset（换条件时原有的
 * 搜索参数作废），再回调对应条件；弹窗每次关闭都回调 onPopupDismiss。
 */
public class FilterPopupWindow extends ChoiceListPopupWindow {

    /**
     * The order here must match the case numbers in onItemChosen: 0 is name, 1 is price and 2 is
     * date.
     */
    private static final String[] FILTERS = {"商品名称", "价格区间", "上传日期"};

    private OnFilterSelectListener listener;

    public interface OnFilterSelectListener {
        /**
         * 选中了任一条件（在具体条件的回调之前）
         */
        void onFilterReset();

        void showNameFilter();

        void showPriceFilter();

        void showDateFilter();

        void onPopupDismiss();
    }

    public FilterPopupWindow(Context context) {
        super(context, FILTERS);
        // Set once here, so any code that later replaces the dismiss listener would stop the
        // onPopupDismiss callbacks.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        });
    }

    @Override
    protected void onItemChosen(int position) {
        if (listener == null) {
            return;
        }
        listener.onFilterReset();
        // A position outside 0 to 2 gets only the onFilterReset call.
        switch (position) {
            case 0:
                listener.showNameFilter();
                break;
            case 1:
                listener.showPriceFilter();
                break;
            case 2:
                listener.showDateFilter();
                break;
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }
}
