/*
 * Feeds a RecyclerView of top-level categories, showing each name and marking entries whose
 * isChecked flag is set with a gold text colour and a visible underline. The caller supplies the
 * list through setData and a click callback through setOnItemClickListener. A click reports only
 * the row's current position, so changing the checked flags and refreshing is left to the caller.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ClassListBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ClassListBean> items;
    private OnCategoryClickListener listener;

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after the super(itemView) call, so itemView is already set when
         * these lookups run.
         */
        private TextView nameView = (TextView) itemView.findViewById(R.id.tv_oneCategory);
        private View lineView = itemView.findViewById(R.id.v_line);

        public CategoryViewHolder(View itemView) {
            super(itemView);

        }
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ClassListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list, so the view can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        ClassListBean classList = items.get(position);
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final String name = classList.gc_name;
        final boolean checked = classList.isChecked;

        viewHolder.nameView.setText(name);

        // INVISIBLE rather than GONE keeps the line's space, so checked and unchecked rows keep
        // the same height.
        if (checked) {
            viewHolder.nameView.setTextColor(Color.parseColor("#dab35f"));
            viewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after items shift; it can be NO_POSITION (-1) if the row was
                    // just removed.
                    listener.onItemClick2(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_father_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public interface OnCategoryClickListener {
        void onItemClick2(int position);
    }
}
