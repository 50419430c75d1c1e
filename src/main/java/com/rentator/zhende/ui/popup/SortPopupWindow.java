/*
 * Hands three fixed labels to ChoiceListPopupWindow and, on a choice, calls onSortRuleSelected and
 * then the callback for that position. Unlike the filter popup, no dismiss listener is set, so the
 * listener is not told when the popup closes.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;

/**
 * 订单搜索方式的下拉选择：订单号、商品名称、下单时间。选中后关闭弹窗，先回调 onSortRuleSelected，
 * 再回调对应方式；点列表下方的半透明区域只关闭弹窗。
 */
public class SortPopupWindow extends ChoiceListPopupWindow {

    private static final String[] RULES = {"订单号", "商品名称", "下单时间"};

    private SortPopupListener listener;

    public interface SortPopupListener {
        /**
         * 选中了任一搜索方式（在具体方式的回调之前）
         */
        void onSortRuleSelected();

        void onOrderSnSelected();

        void onGoodsNameSelected();

        void onOrderTimeSelected();
    }

    public SortPopupWindow(Context context) {
        super(context, RULES);
    }

    @Override
    protected void onItemChosen(int position) {
        if (listener == null) {
            return;
        }
        listener.onSortRuleSelected();
        // Position 0 is the order number, 1 is the goods name and 2 is the order time; any other
        // position gets only the general callback.
        switch (position) {
            case 0:
                listener.onOrderSnSelected();
                break;
            case 1:
                listener.onGoodsNameSelected();
                break;
            case 2:
                listener.onOrderTimeSelected();
                break;
        }
    }

    public void setSortPopupListener(SortPopupListener listener) {
        this.listener = listener;
    }
}
