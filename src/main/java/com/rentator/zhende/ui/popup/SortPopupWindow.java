package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.StringArrayAdapter;

/**
 * 订单搜索方式的下拉选择：订单号、商品名称、下单时间。选中后关闭弹窗，先回调 onSortRuleSelected，
 * 再回调对应方式；点列表下方的半透明区域只关闭弹窗。
 */
public class SortPopupWindow extends BasePopupWindow {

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
        adapter.setItems(RULES);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener == null) {
                    return;
                }
                listener.onSortRuleSelected();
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
        });
    }

    public void setSortPopupListener(SortPopupListener listener) {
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
