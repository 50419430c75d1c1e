/*
 * Lists child categories as single-line, left-aligned grey text cells truncated with an ellipsis.
 * A tap posts an EventPinLei carrying the child's gc_name and gc_id on the default EventBus, so
 * whatever subscriber is registered for that event receives the selection instead of a listener
 * held by this adapter.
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
import com.rentator.zhende.bean.EventPinLei;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PinLeiContentAdapter extends BaseAdapter{
    private List<ChildClassBean> child_class;
    private Context context;

    public PinLeiContentAdapter(Context context, List<ChildClassBean> child_class) {
        this.child_class = child_class;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Has no null guard, so the constructor must be given a non-null list.
        return child_class.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.tv, null);
            holder = new ViewHolder();
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        }
        // Style is applied on every bind rather than only at inflation, so new and recycled cells
        // always look the same.
        holder.tv_content.setTextColor(Color.parseColor("#4a4a4a"));
        holder.tv_content.setTextSize(14);
        holder.tv_content.setSingleLine();
        holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_content.setText(child_class.get(i).gc_name);
        holder.tv_content.setGravity(Gravity.LEFT);
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child is looked up at tap time through the captured final position i, so the
                // event reflects the list contents when the tap happens.
                EventBus.getDefault().post(new EventPinLei(child_class.get(i).gc_name, child_class.get(i).gc_id));
            }
        });
        return view;
    }
    static class ViewHolder {
        public TextView tv_content;
    }
}
