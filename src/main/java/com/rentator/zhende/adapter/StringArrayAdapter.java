/*
 * Shows a String array as rows of a single TextView, reusing recycled rows through a holder kept
 * in each view's tag.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;

public class StringArrayAdapter extends BaseAdapter {

    private Context context;
    private String[] items;

    public StringArrayAdapter(Context context){
        this.context = context;
    }

    /**
     * Only swaps the array; the adapter does not notify the list, so the caller must refresh it.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TextViewHolder holder = null;
        // A recycled view already carries its holder, so only new views are inflated and have
        // their TextView looked up.
        if (view != null) {
            holder = (TextViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_textview, null);
            holder = new TextViewHolder();
            holder.contentText = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        }
        holder.contentText.setText(items[i]);
        return view;
    }

    private class TextViewHolder {
        public TextView contentText;
    }
}
