package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.StringArrayAdapter;

/**
 * 闲置商品搜索条件的下拉选择：商品名称、价格区间、上传日期。选中后关闭弹窗，先回调 onFilterReset（换条件时原有的
 * 搜索参数作废），再回调对应条件；弹窗每次关闭都回调 onPopupDismiss。
 */
public class FilterPopupWindow extends BasePopupWindow {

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
        super(context);
        View view = View.inflate(context, R.layout.popupwindow_list, null);
        setContentView(view);

        FrameLayout container = (FrameLayout) view.findViewById(R.id.fl_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.lv);
        StringArrayAdapter adapter = new StringArrayAdapter(context);
        adapter.setItems(FILTERS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onFilterReset();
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
        });

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        });
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * From API 24 the height is set to the space below the anchor, as in showAsDropDown(View).
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
