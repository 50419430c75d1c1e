/*
 * Renders a selectable list of child categories: beans flagged isAll use a checkbox row, all
 * others use a row with a highlight line and check icon. The list comes from setChildClasses and
 * is shared with the caller, so state lives in the beans' isChecked fields. Tapping a normal row
 * flips that bean's isChecked in place and then reports the position through onItemClick, while
 * tapping an all row changes nothing itself and only reports the wanted new state through
 * onItemChecked. No notify method is called here, so the caller must refresh the adapter after
 * setting the list and after each callback to redraw rows.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;

import java.util.List;

/**
 * 子分类选择适配器
 */
public class ChildCategorySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemSelectListener listener;
    private List<ChildClassBean> childClasses;
    /**
     * View types chosen per bean by its isAll flag, not by position.
     */
    private final int TYPE_ALL = 0;
    private final int TYPE_ITEM = 1;

    public ChildCategorySelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Optional; without a listener, taps on an all row do nothing while taps on normal rows still
     * flip isChecked.
     */
    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the reference; the caller must call a notify method afterwards for the list to
     * redraw.
     */
    public void setChildClasses(List<ChildClassBean> childClasses) {
        this.childClasses = childClasses;
    }

    @Override
    public int getItemCount() {
        return childClasses == null ? 0 : childClasses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called by RecyclerView when getItemCount is above zero, so childClasses is non-null
        // here.
        if (childClasses.get(position).isAll) {
            return TYPE_ALL;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        final ChildClassBean item = childClasses.get(position);
        if (item == null)
            return;
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ALL) {//全部分类
            final SelectAllViewHolder selectAllHolder = (SelectAllViewHolder) holder;
            // Set on every bind so a recycled checkbox shows this bean's state and not the
            // previous one's.
            if (item.isChecked) {
                selectAllHolder.checkBox.setChecked(true);
            } else {
                selectAllHolder.checkBox.setChecked(false);
            }
            selectAllHolder.nameText.setText(item.gc_name);
            selectAllHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the opposite of the bean's current state, e.g. a checked all row
                    // reports onItemChecked(position, false).
                    if (item.isChecked) {
                        if (listener == null)
                            return;
                        // Position is read from the holder at click time, not the bind-time
                        // position, so it follows later moves in the list.
                        listener.onItemChecked(selectAllHolder.getAdapterPosition(), false);
                    } else {
                        if (listener == null)
                            return;
                        listener.onItemChecked(selectAllHolder.getAdapterPosition(), true);
                    }
                }
            });
        } else {//具体分类
            final ChildCategoryViewHolder childHolder = (ChildCategoryViewHolder) holder;
            String gc_name = item.gc_name;
            // Captured at bind time; the click toggles from this value, which matches the bean
            // only while the row is rebound after each change.
            final boolean isChecked = item.isChecked;
            childHolder.nameText.setText(gc_name);
            if (isChecked) {
                childHolder.nameText.setTextColor(Color.parseColor("#dab35f"));
                childHolder.lineView.setVisibility(View.VISIBLE);
                childHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                childHolder.nameText.setTextColor(Color.parseColor("#3c3c3c"));
                childHolder.lineView.setVisibility(View.INVISIBLE);
                childHolder.checkedIcon.setVisibility(View.INVISIBLE);
            }

            childHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, returned while the holder is being removed
                    // or the layout is pending, and would be an invalid index.
                    if (childHolder.getAdapterPosition() != -1) {
                        // Guards against the list having shrunk since this row was laid out.
                        if (childHolder.getAdapterPosition() < childClasses.size()) {
                            if (isChecked) {
                                // Changes the shared bean before the listener runs, so onItemClick
                                // already sees the new isChecked value.
                                childClasses.get(childHolder.getAdapterPosition()).isChecked = false;
                            } else {
                                childClasses.get(childHolder.getAdapterPosition()).isChecked = true;
                            }
                            if (listener != null) {
                                listener.onItemClick(childHolder.getAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ALL) {
            // Inflating with the parent but attachToRoot false keeps the layout's own layout
            // params for RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_child_category_select_all, parent, false);
            SelectAllViewHolder selectAllViewHolder = new SelectAllViewHolder(view);
            return selectAllViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_child_category, parent, false);
            ChildCategoryViewHolder childCategoryViewHolder = new ChildCategoryViewHolder(view);
            return childCategoryViewHolder;
        }
    }

    private class ChildCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private View lineView;
        private ImageView checkedIcon;

        ChildCategoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_childCategory);
            lineView = itemView.findViewById(R.id.v_line);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }

    private class SelectAllViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView nameText;

        public SelectAllViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check_all);
            nameText = (TextView) itemView.findViewById(R.id.tv_childCategory);
        }
    }

    /**
     * Implemented by the caller: onItemChecked carries the requested state of an all row,
     * onItemClick the position of a normal row already toggled.
     */
    public interface OnItemSelectListener {
        void onItemChecked(int position, boolean isChecked);

        void onItemClick(int position);
    }
}
