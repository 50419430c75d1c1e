/*
 * Full-screen popup whose list shows brands grouped by letter through PinPaiAdapter1, with a
 * surrounding frame that acts as the dismiss area. Callers feed data in through refreshData and
 * get events through OnBrandClickListener. Tapping the frame dismisses the popup and reports
 * onBrandBackgroundClick. Tapping a brand is forwarded as onBrandSelected and leaves the popup
 * open. After each refresh the list height is worked out again, so short content wraps and long
 * content is capped.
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
import com.rentator.zhende.adapter.PinPaiAdapter1;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.ui.popup.BasePopupWindow;

import java.util.ArrayList;
import java.util.Map;

public class BrandPopupWindow extends BasePopupWindow {

    ListView listView;
    private PinPaiAdapter1 pinPaiAdapter1;
    private FrameLayout frameLayout;
    /**
     * Optional; while it is null both kinds of event are dropped.
     */
    private BrandPopupWindow.OnBrandClickListener onBrandClickListener;

    public BrandPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.popupwindow_list_brand, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout = view.findViewById(R.id.fl_container);
        listView = view.findViewById(R.id.lv);
        pinPaiAdapter1 = new PinPaiAdapter1(context);
        listView.setAdapter(pinPaiAdapter1);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the listener sees the popup already closed.
                BrandPopupWindow.this.dismiss();
                if (onBrandClickListener != null) {
                    onBrandClickListener.onBrandBackgroundClick();
                }
            }
        });

        // The adapter reports brand taps here, and they are passed on unchanged to the outer
        // listener.
        pinPaiAdapter1.setOnBrandClickListener(new PinPaiAdapter1.OnBrandClickListener() {
            @Override
            public void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandBean) {
                if (onBrandClickListener != null) {
                    onBrandClickListener.onBrandSelected(brandBean);
                }
            }
        });
    }

    /**
     * The order matters: the adapter must hold the new letter list before heights are measured,
     * because measuring calls getView for each item.
     */
    public void refreshData(ArrayList<Map<String, Object>> letterList) {
        pinPaiAdapter1.setLetterList(letterList);
        pinPaiAdapter1.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(listView);
    }


    /**
     * 品牌点击
     */
    public interface OnBrandClickListener {
        void onBrandBackgroundClick();

        void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandBean);
    }

    public void setOnBrandClickListener(BrandPopupWindow.OnBrandClickListener onBrandClickListener) {
        this.onBrandClickListener = onBrandClickListener;
    }

    /**
     * Sums each row's height, measured with unspecified constraints, and compares the total with
     * dp2Px(350). Example: if that limit is 700 px, 20 rows of 50 px (1000 px) get a fixed 700 px
     * and scroll, while 5 rows (250 px) get WRAP_CONTENT.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row that is used only for
            // measuring.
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
