/*
 * Drops down a grouped brand list over the inherited translucent background and reports choices to
 * a single listener. The adapter forwards each brand tap as onBrandSelected without closing the
 * popup. A tap on the surrounding container dismisses the popup and then calls onCancel2.
 * updateBrands loads new groups and resizes the list so it grows with its rows up to a 350 dp cap,
 * after which it scrolls.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandGroupAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;

import java.util.ArrayList;
import java.util.Map;

public class BrandPopupWindow extends BasePopupWindow {

    ListView listView;
    private BrandGroupAdapter adapter;

    /**
     * Optional; both callback sites check for null, so events that arrive before
     * setOnBrandSelectListener are dropped.
     */
    private OnBrandSelectListener listener;
    private FrameLayout container;

    public BrandPopupWindow(Context context) {
        super(context);

        View popView = View.inflate(context, R.layout.popupwindow_list_brand, null);
        setContentView(popView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        container = (FrameLayout) popView.findViewById(R.id.fl_container);

        listView = (ListView) popView.findViewById(R.id.lv);
        adapter = new BrandGroupAdapter(context);
        listView.setAdapter(adapter);

        // Fires for taps that reach the container rather than a list row; the popup is dismissed
        // before the listener hears of it.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onCancel2();
                }
            }
        });

        adapter.setOnBrandClickListener(new BrandGroupAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean aBean) {
                if(listener != null) {
                    listener.onBrandSelected(aBean);
                }
            }
        });
    }

    /**
     * 按子项总高度设置ListView高度，超过上限时取上限
     */
    public static void adjustListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int index = 0; index < adapter.getCount(); index++) {
            // A fresh row is built for each position with no recycled view, then measured with
            // unspecified width and height to get its natural size.
            View listItem = adapter.getView(index, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

        // Example: with a cap of 700 px, rows totalling 480 px wrap their content, while rows
        // totalling 960 px are clamped to 700 and the list scrolls. An empty adapter totals 0 and
        // wraps.
        int maxHeight = MyApplication.getInstance().dpToPx(350);
        if(totalHeight > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        listView.setLayoutParams(layoutParams);
    }

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }

    public void updateBrands(ArrayList<Map<String, Object>> brandGroups) {
        // The data must be set and notified before adjustListHeight, which measures rows using the
        // adapter's current count.
        adapter.setBrandGroups(brandGroups);
        adapter.notifyDataSetChanged();
        adjustListHeight(listView);
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean aBean);
        void onCancel2();
    }
}
