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

/**
 * 父分类列表（LeaseSelecteCategoryFragment 用）：每行一个分类名称，点击后把该分类交给
 * {@link LeaseSelecteCategoryFragment.OnParentCategoryListener}。
 */
public class CategoryCascadedAdapter extends RecyclerView.Adapter<CategoryCascadedAdapter.CategoryViewHolder> {

    private final ArrayList<CategoryCascadedBean> categories;
    private final LeaseSelecteCategoryFragment.OnParentCategoryListener listener;

    /**
     * A null list shows no rows. The listener is read at click time and may be null.
     */
    public CategoryCascadedAdapter(ArrayList<CategoryCascadedBean> categories, LeaseSelecteCategoryFragment.OnParentCategoryListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_categorycascadedbean, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final CategoryCascadedBean category = categories.get(position);
        holder.nameView.setText(category == null ? "" : category.gc_name);
        // The bean is captured per bind, so a recycled row reports the category it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && category != null) {
                    listener.onParentCategorySelected(category);
                }
            }
        });
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            nameView = (TextView) itemView.findViewById(R.id.name_fcl);
        }
    }
}
