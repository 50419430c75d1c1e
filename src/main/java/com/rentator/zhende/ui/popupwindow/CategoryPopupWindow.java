/*
 * Full-screen popup that lists product categories through PinLeiAdapter1, with a surrounding frame
 * that closes it. refreshData loads the class list and resizes the list.
 * OnCategorySelectedListener gets a background-tap event after the popup dismisses itself, and
 * gets category choices forwarded straight from the adapter without dismissing.
 */
package com.rentator.zhende.ui.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PinLeiAdapter1;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.ui.popup.BasePopupWindow;

import java.util.List;

public class CategoryPopupWindow extends BasePopupWindow {

    private ListView listView;
    private PinLeiAdapter1 pinLeiAdapter1;
    private FrameLayout frameLayout;
    /**
     * Optional; callbacks are skipped while it is null.
     */
    private OnCategorySelectedListener onCategorySelected;

    public CategoryPopupWindow(Context context) {
        super(context);
        // It shares the brand popup's layout, so the same fl_container and lv ids are looked up.
        View view = View.inflate(context, R.layout.popupwindow_list_brand, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout =  view.findViewById(R.id.fl_container);
        listView = view.findViewById(R.id.lv);
        pinLeiAdapter1 = new PinLeiAdapter1(context);
        listView.setAdapter(pinLeiAdapter1);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and only then is the listener told about the background
                // tap.
                CategoryPopupWindow.this.dismiss();
                if (onCategorySelected != null) {
                    onCategorySelected.onCategoryBackgroundClick();
                }
            }
        });

        // The adapter's choice, a ChildClassBean, is passed on as it is.
        pinLeiAdapter1.setOnCategorySelected(new PinLeiAdapter1.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(ChildClassBean childClassBean) {
                if (onCategorySelected != null) {
                    onCategorySelected.onCategorySelected(childClassBean);
                }
            }
        });
    }

    /**
     * The data must be set and notified before measuring, because the height pass calls the
     * adapter's getView for each row.
     */
    public void refreshData(List<ClassListBean> class_list) {
        pinLeiAdapter1.setClass_list(class_list);
        pinLeiAdapter1.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * 品类点击
     */
    public interface OnCategorySelectedListener {
        void onCategoryBackgroundClick();
        void onCategorySelected(ChildClassBean childClassBean);
    }

    public void setOnCategorySelected(CategoryPopupWindow.OnCategorySelectedListener onCategorySelected) {
        this.onCategorySelected = onCategorySelected;
    }

    /**
     * The list gets a fixed height once its measured rows add up to more than dp2Px(350), and
     * WRAP_CONTENT otherwise. Example: with a 700 px limit, 3 rows of 60 px give WRAP_CONTENT,
     * while 15 such rows (900 px) give 700 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            // Rows are built with no convertView and measured unconstrained, only to read their
            // natural height.
            View listItem = listAdapter.getView(i, null, listView); //获取子项View
            listItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = MyApplication.getInstance().dp2Px(350);
        if (totalHeight > height) {
            params.height = height;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } //超过350dp时限制高度，否则自适应
        listView.setLayoutParams(params);
    }

}
