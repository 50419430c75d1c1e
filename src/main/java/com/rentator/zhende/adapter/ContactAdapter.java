/*
 * Renders a flat list of contact strings in which one-character entries act as section index
 * headers and longer entries are names. Each call inflates a new row, shows the text before the
 * first full-width comma with '/' turned into spaces, and styles the row by its kind.
 */
package com.rentator.zhende.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * Background for one-character index rows; BG_ITEM_COLOR is used for name rows.
     */
    public static final String BG_INDEX_COLOR = "#f4f7f8";
    public static final String BG_ITEM_COLOR = "#ffffff";
    private List<String> infos;
    private List<String> preNameList;

    public ContactAdapter(List<String> infos, List<String> preNameList) {
        this.infos = infos;
        this.preNameList = preNameList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return infos == null ? 0 : infos.size();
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
        View inflate = View.inflate(parent.getContext(), R.layout.lv_contact_list_item, null);
        TextView mTvName = (TextView) inflate.findViewById(R.id.tv_name);
        // Splits on the full-width comma "，", so "ab/cd，x" shows "ab cd"; an entry without that
        // comma is shown whole.
        String[] split = infos.get(position).split("，");
        mTvName.setText(split[0].replace("/", " "));
        // A trimmed length of 1 marks an index header such as "A", which gets the grey background
        // and 5dp vertical padding; names get white and 10dp.
        if (infos.get(position).trim().length() == 1) {
            mTvName.setBackgroundColor(Color.parseColor(BG_INDEX_COLOR));
            mTvName.setPadding(MyApplication.getInstance().dp2Px(30),MyApplication.getInstance().dp2Px(5),0,MyApplication.getInstance().dp2Px(5));
        } else {
            mTvName.setBackgroundColor(Color.parseColor(BG_ITEM_COLOR));
            mTvName.setPadding(MyApplication.getInstance().dp2Px(30),MyApplication.getInstance().dp2Px(10),0,MyApplication.getInstance().dp2Px(10));
        }
        return inflate;
    }
}
