/*
 * Shows a vertical list of fashion items, each with a wide banner image, a caption, an optional
 * tag and an optional brand-and-category line. The owner passes the data with setFashions and a
 * click callback with setItemClickListener, and the RecyclerView then drives getItemCount,
 * onCreateViewHolder and onBindViewHolder. Images load through Glide, either as an animated GIF or
 * as a still bitmap depending on the URL. A row click reports the image view and the row's current
 * position.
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
import com.rentator.zhende.bean.LeaseGoodsFashion;
import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;

import java.util.List;

public class LeaseFashionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LeaseGoodsFashion> fashions;

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    OnItemClickListener listener;

    public LeaseFashionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps only the list reference and does not notify the adapter, so the caller must call a
     * notify method afterwards; a null list shows zero rows.
     */
    public void setFashions(List<LeaseGoodsFashion> fashions) {
        this.fashions = fashions;
    }

    @Override
    public int getItemCount() {
        return fashions == null ? 0 : fashions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FashionViewHolder.
        final FashionViewHolder viewHolder = (FashionViewHolder) holder;
        LeaseGoodsFashion fashion = fashions.get(position);
        if (fashion != null) {
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            // Sizes the image to the screen width minus 24dp with a fixed 1.735 aspect ratio; on a
            // 1080-pixel screen where 24dp converts to 72 pixels, width is 1008 and height is 1008
            // / 1.735 ≈ 580.98, truncated to 580.
            layoutParams.width = DensityUtil.screenWidth(context) - DensityUtil.dp2px(context, 24.0F);
            layoutParams.height = (int) (layoutParams.width / 1.735);
            viewHolder.image.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(fashion.image)) {
                // Any URL containing ".gif" anywhere, not only at the end, loads as an animation,
                // and all others are forced to a still bitmap; both paths show default_chart while
                // loading and on failure.
                if (fashion.image.contains(".gif")) {
                    com.bumptech.glide.Glide.with(context)
                            .load(fashion.image)
                            .asGif()
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .centerCrop()
                            .into(viewHolder.image);
                } else {
                    com.bumptech.glide.Glide.with(context)
                            .load(fashion.image)
                            .asBitmap()
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .centerCrop()
                            .into(viewHolder.image);
                }
            }
            viewHolder.title.setText(TextUtils.isEmpty(fashion.content) ? "" : fashion.content);
            if (!TextUtils.isEmpty(fashion.tag)) {
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setText(fashion.tag);
            } else {
                viewHolder.tag.setVisibility(View.GONE);
            }
            // Joins brand and category with two spaces, so brand "A" and category "B" read "A  B"
            // and a category alone starts with those two spaces; with neither value the line is
            // hidden.
            String name = "";
            if (!TextUtils.isEmpty(fashion.brand_name)) {
                name += fashion.brand_name;
            }
            if (!TextUtils.isEmpty(fashion.gc_name)) {
                name += "  " + fashion.gc_name;
            }
            if (!TextUtils.isEmpty(name)) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(name);
            } else {
                viewHolder.name.setVisibility(View.GONE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it follows moves made after binding;
                    // during a pending update RecyclerView can report NO_POSITION (-1).
                    if (listener != null) {
                        listener.onItemClick(viewHolder.image, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_ attributes from the XML, so the
        // RecyclerView applies its default layout params.
        return new FashionViewHolder(View.inflate(context, R.layout.item_lease_fashion, null));
    }

    private class FashionViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView tag;
        public TextView name;

        public FashionViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_ilf);
            title = (TextView) itemView.findViewById(R.id.title_ilf);
            tag = (TextView) itemView.findViewById(R.id.tag_ilf);
            name = (TextView) itemView.findViewById(R.id.name_ilf);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
