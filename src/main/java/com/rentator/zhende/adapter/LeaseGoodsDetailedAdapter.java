/*
 * Lists rentable goods with category, brand, a whole-number price and the first image, plus a tag
 * whose look and clickability depend on is_rent. setDetails supplies the data and setListener an
 * OnItemActionListener with two callbacks. A tap on the row calls onItemClick. A tap on the tag
 * calls onZhuanzuClick, but only when is_rent is "0". Both callbacks receive the row's position as
 * read at click time.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoodsDetailed;

import java.util.List;

public class LeaseGoodsDetailedAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LeaseGoodsDetailed> details;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    OnItemActionListener listener;

    public LeaseGoodsDetailedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only; the caller must notify the adapter after replacing the list.
     */
    public void setDetails(List<LeaseGoodsDetailed> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DetailedViewHolder viewHolder = (DetailedViewHolder) holder;

        final LeaseGoodsDetailed detailed = details.get(position);

        if (detailed != null) {
            viewHolder.category.setText(TextUtils.isEmpty(detailed.name) ? "" : detailed.name);
            viewHolder.name.setText(TextUtils.isEmpty(detailed.brand_name) ? "" : detailed.brand_name);
            // Parses the price as a double and casts it to int, which truncates toward zero:
            // "99.9" shows 99 and "-1.5" shows -1. An empty or null price shows "0", and text that
            // is not a number throws NumberFormatException.
            viewHolder.price.setText(TextUtils.isEmpty(detailed.price) ? "0" : ""+(int)Double.valueOf(detailed.price).doubleValue());

            // Only the first URL in the image list is loaded, with default_chart shown while
            // loading and on error.
            if (detailed.image != null && detailed.image.size() > 0) {
                String url = detailed.image.get(0);
                if (!TextUtils.isEmpty(url)) {
                    com.bumptech.glide.Glide.with(context)
                            .load(url)
                            .placeholder(com.rentator.zhende.R.drawable.default_chart)
                            .error(com.rentator.zhende.R.drawable.default_chart)
                            .into(viewHolder.image);
                }
            }

            // An is_rent of "0" gives the pink, clickable tag, and any other value gives the grey
            // style. Clearing the listener matters because holders are reused, and a holder bound
            // earlier to a "0" row would otherwise keep its old handler.
            if (detailed.is_rent.equals("0")) {
                viewHolder.zhuanzuTag.setTextColor(context.getResources().getColor(R.color.red_ec4497));
                viewHolder.zhuanzuTag.setBackground(context.getResources().getDrawable(R.drawable.shape_lease_goods_tag));
                viewHolder.zhuanzuTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZhuanzuClick(viewHolder.getAdapterPosition());
                        }
                    }
                });
            } else {
                viewHolder.zhuanzuTag.setTextColor(context.getResources().getColor(R.color.grey_a6aaaa));
                viewHolder.zhuanzuTag.setBackground(context.getResources().getDrawable(R.drawable.shape_lease_goods_tag_grey));
                viewHolder.zhuanzuTag.setOnClickListener(null);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied.
        return new DetailedViewHolder(View.inflate(context, com.rentator.zhende.R.layout.item_lease_zhuan_zu, null));
    }

    private class DetailedViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView category;
        public TextView price;
        public TextView zhuanzuTag;

        public DetailedViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.rentator.zhende.R.id.image_ilbl);
            name = (TextView) itemView.findViewById(com.rentator.zhende.R.id.name_ilbl);
            category = (TextView) itemView.findViewById(com.rentator.zhende.R.id.category_ilbl);
            price = (TextView) itemView.findViewById(com.rentator.zhende.R.id.price_ilbl);
            zhuanzuTag = (TextView) itemView.findViewById(com.rentator.zhende.R.id.tv_zhuanzu_ilbl);
        }
    }

    /**
     * Both callbacks get the adapter position read at click time, which can be
     * RecyclerView.NO_POSITION while an update is pending.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);
        void onZhuanzuClick(int position);
    }

}
