/*
 * Shows a list of cascaded category entries, each row displaying the entry's gc_name and handing
 * the tapped bean itself to the selection fragment's parent-category listener. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which only forward to the public createItemViewHolder
 * and bindItemViewHolder, so those two hold the real work.
 */
package com.rentator.zhende.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CategoryCascadedBean;
import com.rentator.zhende.ui.fragment.LeaseSelecteCategoryFragment;

import java.util.ArrayList;

public class CascadedCategoryAdapter extends RecyclerView.Adapter {

    private final ArrayList<CategoryCascadedBean> categories;
    private final LeaseSelecteCategoryFragment.OnParentCategoryListener listener;

    public CascadedCategoryAdapter(ArrayList<CategoryCascadedBean> items, LeaseSelecteCategoryFragment.OnParentCategoryListener listener) {
        this.categories = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and bindItemViewHolder
        // never indexes into it.
        return categories == null ? 0 : categories.size();
    }

    public CategoryItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_categorycascadedbean, parent, false);
        return new CategoryItemViewHolder(itemView);
    }

    public void bindItemViewHolder(CategoryItemViewHolder holder, int position) {
        final CategoryCascadedBean category = categories.get(position);
        // A null entry returns before any view is touched, so the recycled row keeps the text and
        // click handler from its previous binding.
        if (category == null) return;
        holder.nameView.setText(category.gc_name);
        // The bean is captured in the click handler, so the listener receives the object shown in
        // the row rather than a position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onParentCategorySelected(category);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CategoryItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 分类列表项界面组合器
     */
    public class CategoryItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView nameView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            nameView = (TextView)itemView.findViewById(R.id.name_fcl);
        }
    }
}
