/*
 * Drop-down list of lease brands, grouped by index letter with a side index bar. One brand can be
 * picked at a time, or the "all" button clears every pick, and results go to a LeaseBrandCallback.
 * The list passed to the constructor is shared with the adapter and edited in place. Every
 * dismissal, whether from a tap, an outside touch or code, ends in onBrandsDismissed through
 * onDismiss.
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
import com.rentator.zhende.adapter.LeaseBrandsAdapter;
import com.rentator.zhende.bean.LeaseBrandsBean;
import com.rentator.zhende.view.IndexBar;
import com.rentator.zhende.view.IndexLayout;
import com.rentator.zhende.view.IndexItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LeaseBrandPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, LeaseBrandsAdapter.OnBrandSelectedListener {

    private Context context;
    private LinearLayout background;
    private IndexLayout indexLayout;
    private List<String> indexes;
    private LinearLayoutManager layoutManager;
    private TextView allButton;
    private RecyclerView recyclerView;
    private LeaseBrandsAdapter adapter;
    /**
     * The same object given to the adapter, so changes to is_selected appear after
     * notifyDataSetChanged.
     */
    private ArrayList<LeaseBrandsBean> brands;

    LeaseBrandCallback listener;

    /**
     * onBrandSelected passes the picked position, onAllBrandsSelected follows the "all" button,
     * and onBrandsDismissed follows any dismissal.
     */
    public interface LeaseBrandCallback {

        void onBrandSelected(int position);

        void onBrandsDismissed();

        void onAllBrandsSelected();

    }

    public LeaseBrandPopup(Context context, ArrayList<LeaseBrandsBean> brands) {

        super(context);
        this.context = context;
        this.brands = brands;

        View view = View.inflate(context, R.layout.layout_popup_lease_search_brand, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        // Outside touches dismiss the popup, and that also goes through onDismiss.
        setOutsideTouchable(true);
        setOnDismissListener(this);

        indexLayout = view.findViewById(R.id.index_layout);
        indexLayout.setIndexBarWidth(MyApplication.getInstance().dpToPx(25));
        recyclerView = view.findViewById(R.id.recyclerview);
        background = view.findViewById(R.id.background);
        background.setOnClickListener(this);
        allButton = view.findViewById(R.id.tv_all);
        allButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Reads the list given to the constructor and returns the item's index letter as the group
        // header, or an empty string if the list is null.
        IndexItemDecoration decoration = new IndexItemDecoration() {
            @Override
            public String getGroupName(int position) {
                return brands == null ? "" : brands.get(position).index;
            }
        };
        decoration.setTextPadding(MyApplication.getInstance().dpToPx(25));
        decoration.setGroupBackgroundColor(context.getResources().getColor(R.color.grey_f4f7f8));
        decoration.setGroupHeight(MyApplication.getInstance().dpToPx(30));
        recyclerView.addItemDecoration(decoration);
        adapter = new LeaseBrandsAdapter(context, brands);
        adapter.setOnBrandSelectedListener(this);
        recyclerView.setAdapter(adapter);

        // Builds the index bar from the same list; the adapter was already given it above.
        setBrands(brands);
    }

    @Override
    public void onBrandSelected(int position) {
        // Single selection: with 5 brands and position 2, only item 2 ends up with is_selected
        // true. The popup stays open afterwards.
        for (int i = 0; i < brands.size(); i++) {
            if (i == position) {
                brands.get(i).is_selected = true;
            }
            else {
                brands.get(i).is_selected = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onBrandSelected(position);
        }
    }

    public void setListener(LeaseBrandCallback listener) {
        this.listener = listener;
    }

    /**
     * Only the index bar is rebuilt here. The adapter keeps the constructor's list, while the
     * index listener searches the list passed in this call.
     */
    public void setBrands(final List<LeaseBrandsBean> brands) {
        if (brands != null) {
            indexes = new ArrayList<>();
            for (LeaseBrandsBean brand : brands) {
                if (!indexes.contains(brand.index)) {
                    indexes.add(brand.index);
                }
            }
            // For example, indexes A, A, C give ["●", "A", "C"]. The marker scrolls only if some
            // brand has it as its index.
            indexes.add(0, "●");
            indexLayout.setIndexBarHeightRatio(0.95f);
            indexLayout.getIndexBar().setIndexsList(indexes);
            indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.OnIndexChangeListener() {
                @Override
                public void onIndexChange(String index) {
                    for (int i = 0; i < brands.size(); i++) {
                        if (index.equals(brands.get(i).index)) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A background tap just dismisses, and "all" clears every flag, reports, then dismisses.
        // Any other id returns without dismissing.
        switch (v.getId()) {
            case R.id.background:
                break;
            case R.id.tv_all:
                for (int i = 0; i < brands.size(); i++) {
                    brands.get(i).is_selected = false;
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onAllBrandsSelected();
                }
                break;
            default:
                return;
        }
        // dismiss() triggers onDismiss, so after "all" the listener gets onAllBrandsSelected and
        // then onBrandsDismissed.
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onBrandsDismissed();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        // Only on API level 24 exactly is the height set to the space below the anchor's visible
        // bottom; other levels keep WRAP_CONTENT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

}
