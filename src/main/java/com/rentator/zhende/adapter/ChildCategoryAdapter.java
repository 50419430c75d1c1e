/*
 * Lists child categories by name and hands the tapped category bean straight to an interaction
 * listener, both supplied once at construction. onCreateViewHolder delegates to inflateViewHolder,
 * which inflates the row against the parent without attaching it, and onBindViewHolder sets the
 * name and puts a click handler on the whole row.
 */
package com.rentator.zhende.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.ui.fragment.LeaseSelectChildCategoryFragment;

import java.util.ArrayList;

public class ChildCategoryAdapter extends RecyclerView.Adapter {

    private final ArrayList<ChildClassBean> items;
    /**
     * May be null, in which case taps do nothing.
     */
    private final LeaseSelectChildCategoryFragment.OnChildCategoryInteractionListener listener;

    public ChildCategoryAdapter(ArrayList<ChildClassBean> items, LeaseSelectChildCategoryFragment.OnChildCategoryInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public ChildCategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lease_select_child_category, parent, false);
        return new ChildCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildCategoryViewHolder viewHolder = (ChildCategoryViewHolder) holder;
        // Null entries still count toward getItemCount but get no name or click handler.
        final ChildClassBean bean = items.get(position);
        if (bean != null) {
            viewHolder.nameText.setText(bean.gc_name);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bean captured at bind time, not a position, so the callback
                    // receives the category object itself.
                    if (listener != null) listener.onChildCategorySelected(bean);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private class ChildCategoryViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public TextView nameText;

        public ChildCategoryViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.name_ilscc);

        }
    }

}
