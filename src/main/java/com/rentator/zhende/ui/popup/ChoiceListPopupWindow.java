/*
 * Wraps a string array in a list popup: the constructor inflates the layout, fills the list
 * through StringArrayAdapter and wires both click paths, so subclasses only implement
 * onItemChosen. When it is shown as a drop-down on API 24 and later, its height is first set to
 * the screen height minus the anchor's visible bottom, filling the space under the anchor.
 */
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
 * 下拉的文字选项列表（布局 popupwindow_list）：点选一项先关闭弹窗，再交给 {@link #onItemChosen(int)}；
 * 点列表下方的半透明区域只关闭弹窗。
 */
public abstract class ChoiceListPopupWindow extends BasePopupWindow {

    protected ChoiceListPopupWindow(Context context, String[] items) {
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
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes before the callback, so the subclass always acts on a closed
                // popup.
                dismiss();
                onItemChosen(position);
            }
        });
    }

    /**
     * The item at position was tapped; the popup is already dismissed.
     */
    protected abstract void onItemChosen(int position);

    /**
     * From API 24 the height is set to the space below the anchor, as in showAsDropDown(View).
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: with a 1920-pixel display and the anchor's visible bottom at 300, the
            // height becomes 1620.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
