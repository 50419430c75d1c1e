/*
 * Lists child categories as single-line, left-aligned grey text cells truncated with an ellipsis
 * and reports a tapped cell's ChildClassBean through an OnCategorySelectedListener. PinLeiAdapter1
 * builds one of these per group row and installs a listener that forwards the selection outward.
 * Unlike the EventBus-based PinLeiContentAdapter, the selection goes only to the single registered
 * listener.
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

public class PinLeiContentAdapter1 extends BaseAdapter{
    private List<ChildClassBean> child_class;
    private Context context;
    /**
     * Null until setOnCategorySelected is called; a tap before that does nothing.
     */
    private  OnCategorySelectedListener onCategorySelected;

    public PinLeiContentAdapter1(Context context, List<ChildClassBean> child_class) {
        this.child_class = child_class;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Has no null guard, so the list passed to the constructor must be non-null.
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
        // Style is reapplied on each bind so recycled cells match freshly inflated ones.
        holder.tv_content.setTextColor(Color.parseColor("#4a4a4a"));
        holder.tv_content.setTextSize(14);
        holder.tv_content.setSingleLine();
        holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_content.setText(child_class.get(i).gc_name);
        holder.tv_content.setGravity(Gravity.LEFT);
        // Captures the bean at bind time, so the listener reports the child that was shown in this
        // cell when it was bound.
        final ChildClassBean childClassBean = child_class.get(i);
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked at tap time, so a listener installed after binding is still used.
                if(onCategorySelected!=null){
                    onCategorySelected.onCategorySelected(childClassBean);
                }

            }
        });
        return view;
    }

    public void setOnCategorySelected(OnCategorySelectedListener onCategorySelected) {
        this.onCategorySelected = onCategorySelected;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(ChildClassBean category);
    }

    static class ViewHolder {
        public TextView tv_content;
    }
}
