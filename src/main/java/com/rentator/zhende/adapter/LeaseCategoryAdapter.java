/*
 * Lists lease categories for selection and reports taps by position. A row is highlighted with red
 * text on a grey background when its bean's is_selected flag is set, and with dark text on white
 * otherwise. The highlight therefore follows the data rather than the last tap, so moving it means
 * updating the beans and rebinding. Taps pass the row's current adapter position to the
 * OnCategoryItemClickListener registered through setOnCategoryItemClickListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseClassBean;

import java.util.List;

public class LeaseCategoryAdapter extends RecyclerView.Adapter {

    private final int TYPE_CATEGORY = 0;
    private final int TYPE_SELECTED = 1;
    /**
     * 分类列表
     */
    private List<LeaseClassBean> categories;
    /**
     * 分类点击监听
     */
    OnCategoryItemClickListener listener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 已选中分类的位置
     */
    private int selectedPosition;

    public LeaseCategoryAdapter(Context context, List<LeaseClassBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder)holder;
        LeaseClassBean category = categories.get(position);
        viewHolder.categoryNameView.setText(category.gc_name);
        // Both text colour and row background are set in each branch, so a recycled row never
        // keeps the highlight of the category it showed before.
        if (category.is_selected) {
            viewHolder.categoryNameView.setTextColor(context.getResources().getColor(R.color.red_ec4497));
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_f4f7f8));
        } else {
            viewHolder.categoryNameView.setTextColor(context.getResources().getColor(R.color.black_3c3c3c));
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the position matches the row's current place in the list;
                // it is NO_POSITION (-1) while the row is being removed.
                selectedPosition = viewHolder.getAdapterPosition();
                if (listener != null) listener.onCategoryItemClick(selectedPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(View.inflate(context, R.layout.item_lease_search_category, null));
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryNameView;
        private ImageView selectIconView;
        private View dividerView;

        CategoryViewHolder(View view) {
            super(view);
            // The category name is looked up under the brand_name id, so the category row layout
            // has to define a view with that id.
            categoryNameView = (TextView)view.findViewById(R.id.brand_name);
            selectIconView = (ImageView)view.findViewById(R.id.icon_select);
            dividerView = view.findViewById(R.id.line);
        }
    }

    public interface OnCategoryItemClickListener {
        void onCategoryItemClick(int position);
    }
}
