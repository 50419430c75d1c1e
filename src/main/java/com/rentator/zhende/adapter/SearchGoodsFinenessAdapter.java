/*
 * Shows a list of fineness options where each row toggles its own checked state independently of
 * the others. onBindViewHolder paints a row from its SearchOrderBean.isChecked flag and attaches a
 * click listener. The listener flips that flag in the list given to setData, reports the position
 * to the optional listener and redraws the row. The list is shared with the caller, so the caller
 * can read which options are checked.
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

public class SearchGoodsFinenessAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SearchOrderBean> data;

    private OnGoodsFinenessItemClickListener onGoodsFinenessItemClickListener;

    public SearchGoodsFinenessAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_fineness_search, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Returns early on a null holder, before the cast and the list lookup.
        if (holder == null){
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        SearchOrderBean searchOrderBean = data.get(position);
        String gc_name = searchOrderBean.gc_name;
        // The flag is captured at bind time and the click handler flips based on it; each click
        // rebinds the row through notifyItemChanged, so the captured value is refreshed before the
        // next tap.
        final boolean isChecked = searchOrderBean.isChecked;
        viewHolder.tv_item_order.setText(gc_name);
        if (isChecked){
            // A checked row gets the gold text colour with line and check icon shown; an unchecked
            // row gets dark grey text with both hidden but still taking space.
            viewHolder.tv_item_order.setTextColor(Color.parseColor("#dab35f"));
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_item_order.setTextColor(Color.parseColor("#4a4a4a"));
            viewHolder.v_line.setVisibility(View.INVISIBLE);
            viewHolder.iv_checked.setVisibility(View.INVISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked){
                    data.get(position).isChecked = false;
                }else {
                    data.get(position).isChecked = true;
                }

                // The listener is called after the flag is changed, so it can read the new state
                // from the shared list.
                if (onGoodsFinenessItemClickListener != null){

                    onGoodsFinenessItemClickListener.onGoodsFinenessClick(position);
                }
                // Only this row is redrawn; other rows are unaffected because there is no
                // single-choice rule here.
                notifyItemChanged(viewHolder.getAdapterPosition());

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

    public void setGoodsFinenessClickListener(OnGoodsFinenessItemClickListener onGoodsFinenessItemClickListener ){
        this.onGoodsFinenessItemClickListener = onGoodsFinenessItemClickListener;
    }

    public interface OnGoodsFinenessItemClickListener{
        void onGoodsFinenessClick(int position);
    }


}
