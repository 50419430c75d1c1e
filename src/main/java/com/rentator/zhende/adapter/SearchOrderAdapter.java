/*
 * Shows order options as a single choice list with one highlighted row. lastPosition records the
 * chosen row and starts at 0, so the first row is highlighted before any tap. A row is highlighted
 * when it is lastPosition or its bean's isChecked flag is set. A tap clears the old bean's flag,
 * sets the new one, tells the optional listener, moves lastPosition and redraws every row.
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

public class SearchOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SearchOrderBean> data;
    /**
     * Index of the currently chosen row; it is public, so callers can read or reset the choice.
     */
    public int lastPosition = 0;

    private OnOrderItemClickListener onOrderItemClickListener;

    public SearchOrderAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null){
            return;
        }
         ViewHolder viewHolder = (ViewHolder) holder;
        SearchOrderBean searchOrderBean = data.get(position);
        String gc_name = searchOrderBean.gc_name;
        final boolean isChecked = searchOrderBean.isChecked;
        viewHolder.tv_item_order.setText(gc_name);
        // The row at lastPosition is highlighted even when its bean's flag is false, e.g. row 0
        // before any tap; other rows follow their own flag.
        if (lastPosition == position){
            viewHolder.tv_item_order.setTextColor(Color.parseColor("#dab35f"));
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else {
            if (isChecked){
                viewHolder.tv_item_order.setTextColor(Color.parseColor("#dab35f"));
                viewHolder.v_line.setVisibility(View.VISIBLE);
                viewHolder.iv_checked.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_item_order.setTextColor(Color.parseColor("#4a4a4a"));
                viewHolder.v_line.setVisibility(View.INVISIBLE);
                viewHolder.iv_checked.setVisibility(View.INVISIBLE);
            }
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag at lastPosition is cleared before lastPosition moves, e.g. tapping row
                // 2 while lastPosition is 0 sets bean 0 false, bean 2 true, then lastPosition
                // becomes 2.
                data.get(lastPosition).isChecked = false;
                data.get(position).isChecked = true;
                // The listener runs before lastPosition is updated, so it still sees the previous
                // choice in that field while the list flags already show the new one.
                if (onOrderItemClickListener != null){
                    onOrderItemClickListener.onOrderItemClickListener(position);
                }
                lastPosition = position;
                // Every row is rebound because two rows change, the old choice and the new one.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        // A missing list shows no rows instead of failing.
        return data==null?0:data.size();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder{
        private TextView tv_item_order;
        private View v_line;
        private ImageView iv_checked;

        public ViewHolder(View view) {
            super(view);
            tv_item_order = (TextView) view.findViewById(R.id.tv_item_order);
            v_line = view.findViewById(R.id.v_line);
            iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }

    public void setData(List<SearchOrderBean> searchOrderBeans) {
        data = searchOrderBeans;
    }

    public void setOnButtonClickListener(OnOrderItemClickListener onOrderItemClickListener ){
        this.onOrderItemClickListener = onOrderItemClickListener;
    }

    public interface OnOrderItemClickListener{
        void onOrderItemClickListener(int position);
    }


}
