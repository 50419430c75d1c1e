/*
 * Lists contact names in a ListView, inflating a fresh row on every getView call without reuse. An
 * entry whose trimmed text is a single character is drawn as a section header with a grey
 * background and 5dp vertical padding; every other entry is a white row with 10dp vertical
 * padding.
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

public class ContactListAdapter extends BaseAdapter {

    private List<String> names;
    private List<String> tags;

    public ContactListAdapter(List<String> names, List<String> tags) {
        this.names = names;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return names == null ? 0 : names.size();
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
        View view = View.inflate(parent.getContext(), R.layout.lv_contact_list_item, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // Shows only the text before the first full-width comma, with each "/" turned into a
        // space, e.g. "A/B，x" shows "A B".
        tvName.setText(names.get(position).split("，")[0].replace("/", " "));

        // The single-character test uses the whole entry after trimming, e.g. " K " counts as a
        // header.
        if (names.get(position).trim().length() == 1) {
            tvName.setBackgroundColor(Color.parseColor("#f4f7f8"));
            tvName.setPadding(MyApplication.getInstance().dpToPx(30), MyApplication.getInstance().dpToPx(5), 0, MyApplication.getInstance().dpToPx(5));
        } else {
            tvName.setBackgroundColor(Color.parseColor("#ffffff"));
            tvName.setPadding(MyApplication.getInstance().dpToPx(30), MyApplication.getInstance().dpToPx(10), 0, MyApplication.getInstance().dpToPx(10));
        }
        return view;
    }
}
