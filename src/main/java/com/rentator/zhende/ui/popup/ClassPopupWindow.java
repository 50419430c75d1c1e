/*
 * Drops down a category list built by ClassCategoryAdapter, reusing the brand popup's layout over
 * the translucent background inherited from BasePopupWindow. Child-class taps reach the listener
 * through onClassSelected and leave the popup open. A tap on the outer container closes the popup
 * and then calls onCancel. updateClasses replaces the categories and re-measures the list, which
 * wraps its rows until their summed height passes a 350 dp limit.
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
import com.rentator.zhende.adapter.ClassCategoryAdapter;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;

import java.util.List;

public class ClassPopupWindow extends BasePopupWindow {

    private ListView listView;
    private ClassCategoryAdapter adapter;

    /**
     * May stay null; both callbacks check it, so taps made before setOnClassSelectListener are
     * ignored.
     */
    private OnClassSelectListener listener;
    private FrameLayout container;

    public ClassPopupWindow(Context context) {
        super(context);

        // Uses the same layout as BrandPopupWindow, which supplies the fl_container and lv ids
        // looked up below.
        View popView = View.inflate(context, R.layout.popupwindow_list_brand, null);
        setContentView(popView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        container = (FrameLayout) popView.findViewById(R.id.fl_container);

        listView = (ListView) popView.findViewById(R.id.lv);
        adapter = new ClassCategoryAdapter(context);
        listView.setAdapter(adapter);

        // Taps not consumed by a list row land here; dismissal happens before onCancel, so the
        // listener sees the popup already closed.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });

        adapter.setOnChildClickListener(new ClassCategoryAdapter.OnChildClassClickListener() {
            @Override
            public void onChildClassClick(ChildClassBean bean) {
                if(listener != null) {
                    listener.onClassSelected(bean);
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
            // Every row is inflated anew and measured unconstrained on each call, so the cost
            // grows with the length of the list.
            View listItem = adapter.getView(index, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

        // A summed height above the cap gets a fixed height equal to the cap, while anything at or
        // below it, including an empty list, uses WRAP_CONTENT. For a 600 px cap, 400 px wraps and
        // 900 px becomes 600.
        int maxHeight = MyApplication.getInstance().dpToPx(350);
        if (totalHeight > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        listView.setLayoutParams(layoutParams);
    }

    public void setOnClassSelectListener(OnClassSelectListener listener) {
        this.listener = listener;
    }

    public void updateClasses(List<ClassListBean> classList) {
        // The new list is handed over and notified first, so that the height pass measures the new
        // rows.
        adapter.setClassList(classList);
        adapter.notifyDataSetChanged();
        adjustListHeight(listView);
    }

    public interface OnClassSelectListener {
        void onClassSelected(ChildClassBean bean);
        void onCancel();
    }
}
