/*
 * Shows a multi-select list of condition options; each tap flips isChecked on that row's
 * SearchOrderBean. Binding styles checked rows with the highlight colour, underline and check
 * icon, and styles unchecked rows with the plain colour and both hidden. After a flip the listener
 * gets the row index, and only that row is rebound from the bean's new flag. setOrders keeps the
 * caller's list by reference without notifying.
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

public class FinenessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SearchOrderBean> orders;
    /**
     * Optional. It is told the row index after the bean's flag has changed.
     */
    private FinenessAdapter.OnFinenessCheckedListener listener;

    public FinenessAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FinenessAdapter.OnFinenessCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnFinenessCheckedListener {
        void onChecked(int index);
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
        final FinenessViewHolder viewHolder = (FinenessViewHolder) holder; // view holder

        SearchOrderBean bean = orders.get(position);
        String label = bean.gc_name;
        // Captured as final so the click handler sees the state shown at bind time. Rebinding
        // after each click refreshes it.
        final boolean isChecked = bean.isChecked;

        viewHolder.label.setText(label); // label text
        // Both branches set every view, so a recycled holder never keeps another row's style.
        if (isChecked) { // is checked , setting style
            viewHolder.label.setTextColor(Color.parseColor("#dab35f"));
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }  else { // not checked
            viewHolder.label.setTextColor(Color.parseColor("#3c3c3c"));
            viewHolder.line.setVisibility(View.INVISIBLE);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() { // click listener
            @Override
            public void onClick(View v) {
                SearchOrderBean orderBean;
                boolean setting;
                // The new value is the opposite of the bound state, e.g. a row bound unchecked
                // becomes true.
                if (isChecked){
                    orderBean = orders.get(position);
                    setting = false;
                }else {
                    orderBean = orders.get(position);
                    setting = true;
                }
                orderBean.isChecked = setting;

                // Runs after the bean changes but before the redraw, so the listener can already
                // read the new flag from the list.
                if (listener != null) {
                    listener.onChecked(position);
                }

                // Rebinding at the current adapter position applies the new style and captures a
                // fresh isChecked for the next tap.
                FinenessAdapter.this.notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // creating view holder
        // Passing the parent without attaching keeps the layout parameters of the item's root
        // view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_goods_fineness_search, parent, false);
        return new FinenessViewHolder(inflate);
    }


    /**
     * Holds the label, underline and check icon that each bind restyles.
     */
    private class FinenessViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View line;
        private ImageView checkIcon;

        public FinenessViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_item_order);
            line = itemView.findViewById(R.id.v_line);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }
}
