/*
 * Shows a single-choice list of sort options, tracking the choice both in selectedIndex and in
 * each bean's isChecked flag. A row is drawn as chosen when its position equals selectedIndex or
 * its bean is checked. A tap clears the old choice's flag, sets the tapped row's flag, reports the
 * index, moves selectedIndex and redraws every row. Because selectedIndex starts at 0, the first
 * row shows as chosen before any tap.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.SearchOrderBean;

import java.util.List;

public class OrderSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchOrderBean> orders;
    /**
     * Public, so callers can read or preset the choice. The click handler also uses it to index
     * orders, so it must stay within the list when the list is replaced.
     */
    public int selectedIndex = 0;
    private OnOrderSelectedListener listener;

    public OrderSearchAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnOrderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOrderSelectedListener {
        void onSelected(int selectedIndex);
    }

    public void setOrders(List<SearchOrderBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        final OrderViewHolder viewHolder = (OrderViewHolder) holder;

        SearchOrderBean bean = orders.get(position);
        String label = bean.gc_name;
        boolean isChecked = bean.isChecked;

        viewHolder.label.setText(label);
        // Either test marks a row, so a bean left checked stays highlighted even when
        // selectedIndex points elsewhere.
        if (selectedIndex == position || isChecked) { // 选中
            viewHolder.label.setTextColor(Color.parseColor("#dab35f"));
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else { // 没选中
            viewHolder.label.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old flag is cleared before the new one is set. Tapping the current row
                // clears and then sets the same bean, so it stays checked.
                orders.get(selectedIndex).isChecked = false;
                orders.get(position).isChecked = true;

                if (listener != null) {
                    listener.onSelected(position);
                }

                // This update happens after the listener, so during the callback selectedIndex
                // still holds the previous choice.
                selectedIndex = position;
                // The whole list is redrawn because both the old and the new chosen rows change.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_search, parent, false);
        return new OrderViewHolder(inflate);
    }


    /**
     * Caches the label, underline and check icon restyled on each bind.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View line;
        private ImageView checkIcon;

        public OrderViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_item_order);
            line = itemView.findViewById(R.id.v_line);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }
}
