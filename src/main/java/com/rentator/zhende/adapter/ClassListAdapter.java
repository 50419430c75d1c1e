/*
 * Renders a list of categories, each as a title above a grid of its child categories built with
 * ChildClassAdapter, and forwards a tap on any child to one listener. The title is the type name
 * with every "类" character removed. setClassList only replaces the list reference, so the caller
 * must notify the adapter afterwards.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.view.ShowAllGridView;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setClassList is called. getCount treats null as zero rows, so getView is not
     * reached before data is set.
     */
    private List<ClassListBean> classList;
    private OnChildClassClickListener listener;

    public ClassListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnChildClassClickListener listener) {
        this.listener = listener;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    @Override
    public int getCount() {
        return classList == null ? 0 : classList.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount this has no null check, so it is valid only for positions below
        // getCount.
        return classList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ClassViewHolder holder;
        if (view != null) {
            holder = (ClassViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_pinlei, null);
            holder = new ClassViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.gridView = (ShowAllGridView) view.findViewById(R.id.gv_commodity_double);
            view.setTag(holder);
        }
        // String.replace removes every occurrence, not just a trailing one, so "A类B类" becomes
        // "AB". type_name must be non-null.
        String title = classList.get(i).type_name;
        title = title.replace("类", "");
        holder.titleView.setText(title);

        // text must be non-null here, since split is called on it.
        String text = classList.get(i).text;
        String[] imges = text.split("/");

        // A new child adapter is made on every bind, including for a recycled row, so the grid
        // always shows the category at this position. child_class must be non-null, because
        // ChildClassAdapter reads its size.
        ChildClassAdapter childClassAdapter = new ChildClassAdapter(context, classList.get(i).child_class);
        holder.gridView.setAdapter(childClassAdapter);
        // The chain reads this adapter's listener when a child is tapped, so setListener may be
        // called after the rows are shown.
        childClassAdapter.setListener(new ChildClassAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(ChildClassBean childClass) {
                if (listener != null) {
                    listener.onChildClassClick(childClass);
                }
            }
        });
        return view;
    }

    private class ClassViewHolder {
        public TextView titleView;
        public ShowAllGridView gridView;
    }

    public interface OnChildClassClickListener {
        void onChildClassClick(ChildClassBean childClass);
    }

}
