/*
 * Drop-down list of lease categories with single selection and an "all" option, reporting through
 * LeaseClassCallback. Choosing a category marks only that entry in the list shared with the
 * adapter and tells the listener, but leaves the popup open; "all" clears every mark and also
 * leaves it open. Tapping the background or outside dismisses, and each dismissal calls
 * onClassesDismissed.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseCategoryAdapter;
import com.rentator.zhende.bean.LeaseClassBean;
import com.rentator.zhende.view.IndexLayout;

import java.util.ArrayList;

public class LeaseCategoryPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, LeaseCategoryAdapter.OnCategoryItemClickListener {

    private IndexLayout indexLayout;
    private LeaseCategoryAdapter adapter;
    /**
     * The caller's list itself, shared with the adapter; selection flags are changed on it in
     * place.
     */
    private ArrayList<LeaseClassBean> classes;
    private RecyclerView recyclerView;
    private TextView allButton;
    private LinearLayoutManager layoutManager;
    private LinearLayout background;

    public interface LeaseClassCallback {

        void onClassSelected(int index);

        void onClassesDismissed();

        void onAllClassesSelected();

    }

    /**
     * Package-private and possibly null; each call site checks it.
     */
    LeaseClassCallback listener;

    public void setListener(LeaseClassCallback listener) {
        this.listener = listener;
    }

    public LeaseCategoryPopup(Context context, ArrayList<LeaseClassBean> classes) {

        super(context);
        this.classes = classes;

        View view = View.inflate(context, R.layout.layout_popup_lease_search_category, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        // With the background drawable set, outside touches dismiss, and that leads to onDismiss.
        setOutsideTouchable(true);
        setOnDismissListener(this);

        indexLayout = view.findViewById(R.id.index_layout);
        indexLayout.setIndexBarWidth(MyApplication.getInstance().dpToPx(25));
        recyclerView = view.findViewById(R.id.recyclerview);
        allButton = view.findViewById(R.id.tv_all);
        allButton.setOnClickListener(this);
        background = view.findViewById(R.id.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LeaseCategoryAdapter(context, this.classes);
        adapter.setOnCategoryItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCategoryItemClick(int position) {
        for (int i = 0; i < classes.size(); i++) {
            if (i == position) {
                classes.get(i).is_selected = true;
            }
            else {
                classes.get(i).is_selected = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onClassSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "all" button is handled; it does not dismiss, unlike the background tap.
        switch (v.getId()) {
            case R.id.tv_all:
                for (LeaseClassBean clazz : classes) {
                    clazz.is_selected = false;
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onAllClassesSelected();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onClassesDismissed();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // The height fills the space below the anchor only on API level 24 exactly; otherwise
        // WRAP_CONTENT set in the constructor stays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

}
