/*
 * Shows brands grouped by heading: each map in letterList holds a String under "title" and a list
 * of ABean brands under "data". Each row shows the heading and nests a ShowAllListView whose
 * PinPaiContentAdapter lists that group's brands. setLetterList only replaces the reference, so
 * the list redraws after notifyDataSetChanged.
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

public class PinPaiAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> letterList;
    private Context context;

    public PinPaiAdapter(Context context, ArrayList<Map<String, Object>> letterList) {
        this.letterList = letterList;
        this.context = context;
    }

    public void setLetterList(ArrayList<Map<String, Object>> letterList){
        this.letterList = letterList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView only runs when the list is set.
        return letterList==null?0:letterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the passed-in view, so no row state carries
        // over between positions.
        view = View.inflate(context, R.layout.item_pinpai, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ShowAllListView all_ListView =(ShowAllListView) view.findViewById(R.id.all_ListView);
        Map<String, Object> stringObjectMap = letterList.get(i);
        String title = (String) stringObjectMap.get("title");
        tv_title.setText(title);
        // The generic cast is unchecked, so a wrong "data" type fails only later, when the nested
        // adapter reads its elements.
        List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> list = (List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean>) stringObjectMap.get("data");
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        all_ListView.setAdapter(new PinPaiContentAdapter(context, list));
        return view;
    }
}
