/*
 * Shows category groups as rows, each with a title and a grid of that group's child categories,
 * rendered by a nested PinLeiContentAdapter1. A tap on a child cell reaches the nested adapter's
 * listener, which forwards the ChildClassBean to the listener registered here, so the hosting
 * screen sees one callback regardless of which group was tapped. setClass_list only replaces the
 * reference; the list redraws once notifyDataSetChanged is called.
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

public class PinLeiAdapter1 extends BaseAdapter {
    /**
     * Stays null until setOnCategorySelected is called; taps made before that are dropped.
     */
    private OnCategorySelectedListener onCategorySelected;
    private List<ClassListBean> class_list;
    private Context context;

    public PinLeiAdapter1(Context context) {
        this.context = context;
    }

    public void setClass_list(List<ClassListBean> class_list){
        this.class_list = class_list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is only ever asked for positions inside a
        // non-null list.
        return class_list == null?0:class_list.size();
    }

    @Override
    public Object getItem(int position) {
        return class_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_pinlei, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.gv_commodity_double = (ShowAllGridView) view.findViewById(R.id.gv_commodity_double);
            view.setTag(holder);
        }
        // Removes every "类" character from the group name for display, so "X类" is shown as "X".
        String name2 = class_list.get(i).type_name.replace("类","");
        holder.tv_title.setText(name2);
        String text = class_list.get(i).text;
        String[] split = text.split("/");
        // A new nested adapter is built on each bind, so a reused row's grid shows the current
        // group's children and carries a listener for this binding.
        final PinLeiContentAdapter1 pinLeiContentAdapter = new PinLeiContentAdapter1(context,class_list.get(i).child_class);
        holder.gv_commodity_double.setAdapter(pinLeiContentAdapter);
        pinLeiContentAdapter.setOnCategorySelected(new PinLeiContentAdapter1.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(ChildClassBean childClassBean) {
                // The outer listener is read at tap time, so one registered after the rows were
                // bound still receives taps.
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

        /**
         * Caches the title and grid views of an inflated row for reuse when the row is recycled.
         */
        static class ViewHolder {
        public ShowAllGridView gv_commodity_double;
        public TextView tv_title;
    }
}
