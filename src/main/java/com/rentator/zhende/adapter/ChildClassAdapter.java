/*
 * Shows each child category as one line of dark gray, left-aligned text that ends in an ellipsis
 * when cut, and reports a tap on that text to an optional listener with the category it shows. Row
 * views are reused through a holder kept in the view tag.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;

import java.util.List;

public class ChildClassAdapter extends BaseAdapter {

    /**
     * Stored by reference and read on every getCount and getView, so it must be non-null. Changes
     * to it appear only after the adapter is notified.
     */
    private List<ChildClassBean> childClasses;
    private Context context;
    private OnChildClickListener listener;

    public ChildClassAdapter(Context context, List<ChildClassBean> childClasses) {
        this.childClasses = childClasses;
        this.context = context;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return childClasses.size();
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
        ChildClassViewHolder holder;
        if (view != null) {
            holder = (ChildClassViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.tv, null);
            holder = new ChildClassViewHolder();
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        }
        // The style is applied on every bind, not only on inflate. setTextSize with a plain number
        // is in scaled pixels, so 14 means 14sp.
        holder.contentView.setTextColor(Color.parseColor("#3c3c3c"));
        holder.contentView.setTextSize(14);
        holder.contentView.setSingleLine();
        holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
        // The name is shown as is. A null name leaves the text empty.
        holder.contentView.setText(childClasses.get(i).gc_name);
        holder.contentView.setGravity(Gravity.LEFT);
        // Declared final so each bound listener reports the category at this position. Rebinding a
        // recycled row replaces that listener.
        final ChildClassBean childClass = childClasses.get(i);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChildClick(childClass);
                }
            }
        });
        return view;
    }

    private class ChildClassViewHolder {
        public TextView contentView;
    }

    public interface OnChildClickListener {
        void onChildClick(ChildClassBean childClass);
    }

}
