/*
 * Popup list of four fixed sort labels shown through PaiXuAdapter1, forwarding choices to an
 * OnSortSelectedListener. The constructor inflates the layout, fills the ListView and wires two
 * paths. Tapping the container frame dismisses and then calls onSortBackgroundClick. Tapping a row
 * calls onSortSelected with its index and label but leaves the popup open, so the listener must
 * dismiss it.
 */
package com.rentator.zhende.ui.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PaiXuAdapter1;
import com.rentator.zhende.ui.popup.BasePopupWindow;

public class SortPopupWindow extends BasePopupWindow {
    private  PaiXuAdapter1 paiXuAdapter1;
    private OnSortSelectedListener onSortSelectedListener;

    public interface OnSortSelectedListener {
        void onSortSelected(int position, String text);

        void onSortBackgroundClick();
    }
    private FrameLayout frameLayout;

    public SortPopupWindow(Context context){
        super(context);
        //加载布局
      View contentView = View.inflate(context, R.layout.popupwindow_list, null);

        //设置最外层的View
        setContentView(contentView);
        //设置宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_container);
        ListView lv = (ListView) contentView.findViewById(R.id.lv);
        paiXuAdapter1 = new PaiXuAdapter1(context);
        lv.setAdapter(paiXuAdapter1);
        // Row positions index straight into this array, so position 0 to 3 maps to the label at
        // the same index.
        final String[] items = {"综合","更新时间","按照价格由高到低","按照价格由低到高"};
        paiXuAdapter1.setItems(items);
        paiXuAdapter1.notifyDataSetChanged();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees the popup already closed.
                dismiss();
                if(onSortSelectedListener!=null)onSortSelectedListener.onSortBackgroundClick();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onSortSelectedListener!=null)onSortSelectedListener.onSortSelected(position, items[position]);
            }
        });
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        onSortSelectedListener = listener;
    }
}
