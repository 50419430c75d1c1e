/*
 * Shows brands grouped by letter: each row of this list holds a title and its own nested list of
 * brands. setLetterList supplies one map per group, and getView reads it under the keys "title" (a
 * String) and "data" (a list of brand beans). The "data" list feeds a PinPaiContentAdapter1 inside
 * the row. Brand clicks in any nested list are relayed to the one listener stored on this adapter.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按字母分组的品牌列表适配器,每组内嵌一个品牌ListView
 */
public class PinPaiAdapter1 extends BaseAdapter {

    private Context context;
    private ArrayList<Map<String, Object>> letterList;

    public PinPaiAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference as given; rows built afterward read it by position.
     */
    public void setLetterList(ArrayList<Map<String, Object>> letterList) {
        this.letterList = letterList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so the list may be attached before any data arrives.
        return letterList == null ? 0 : letterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call and convertView is ignored, so each row also
        // gets a fresh nested adapter.
        View view = View.inflate(context, R.layout.item_pinpai, null);
        TextView tv_title;
        ShowAllListView all_ListView;
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        all_ListView = (ShowAllListView) view.findViewById(R.id.all_ListView);
        Map<String, Object> stringObjectMap = letterList.get(position);
        String title = (String) stringObjectMap.get("title");
        tv_title.setText(title);
        // Unchecked cast: the "data" entry must hold this group's brand beans, or the nested
        // adapter receives the wrong element type.
        List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> list = (List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean>) stringObjectMap.get("data");
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        PinPaiContentAdapter1 pinPaiContentAdapter1 = new PinPaiContentAdapter1(context, list);
        all_ListView.setAdapter(pinPaiContentAdapter1);
        pinPaiContentAdapter1.setOnBrandClickListener(new PinPaiContentAdapter1.OnBrandClickListener() {
            @Override
            public void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandBean) {
                // The field is read at click time, so a listener set after rows are built still
                // receives clicks; with none set, the click is dropped.
                if (onBrandClickListener != null) {
                    onBrandClickListener.onBrandClick(brandBean);
                }
            }
        });
        return view;
    }

    /**
     * 品牌点击回调接口
     */
    public interface OnBrandClickListener {
        void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandBean);
    }

    private OnBrandClickListener onBrandClickListener;

    public void setOnBrandClickListener(OnBrandClickListener onBrandClickListener) {
        this.onBrandClickListener = onBrandClickListener;
    }
}
