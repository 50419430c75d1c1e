/*
 * Builds one section per map in the brand data, each holding a title and a nested list of brand
 * entries shown through BrandItemAdapter. A tap on an entry in any nested list is passed up to
 * this adapter's listener, so the caller gets one callback for the whole grouped list.
 * setBrandData only swaps the reference, so the caller must notify the adapter to refresh the
 * view.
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

public class BrandListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map holds a String under "title" and a list of entries under "data". While this is
     * null, getCount reports zero sections.
     */
    private ArrayList<Map<String, Object>> brandData;
    private OnBrandClickListener listener;

    public BrandListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public void setBrandData(ArrayList<Map<String, Object>> brandData) {
        this.brandData = brandData;
    }

    @Override
    public int getCount() {
        return brandData == null ? 0 : brandData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and ignores the recycled view, so each bind also
        // builds a new nested adapter.
        View root = View.inflate(context, R.layout.item_pinpai, null);
        TextView titleView = (TextView) root.findViewById(R.id.tv_title);
        ShowAllListView listView = (ShowAllListView) root.findViewById(R.id.all_ListView);
        Map<String, Object> map = brandData.get(i);
        // These casts rely on the map shape the caller supplies. A value of another type under
        // either key throws ClassCastException here.
        String title = (String) map.get("title");
        titleView.setText(title);
        List brandDatas = (List) map.get("data");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        BrandItemAdapter adapter = new BrandItemAdapter(context, brandDatas);
        listView.setAdapter(adapter);
        // The listener is attached after setAdapter. This works because BrandItemAdapter reads its
        // listener only on a tap, and this adapter's own listener field is also read at that time.
        adapter.setListener(new BrandItemAdapter.OnBrandItemClickListener() {
            @Override
            public void onBrandItemClick(final BrandAndCategoryBean.DatasBean.BrandListBean.ABean item) {
                if (listener != null) {
                    listener.onBrandClick(item);
                }
            }
        });
        return root;
    }

    public interface OnBrandClickListener {
        void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item);
    }

}
