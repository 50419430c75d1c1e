/*
 * Shows a "no search result" header followed by a list of recommended goods. Position 0 is always
 * the header, and position n shows goodsBFDs item n - 1, which is why getItemCount adds one. The
 * header shows its recommendation title only once a goods list has been set.
 * onAttachedToRecyclerView makes the header span two grid columns while goods take one each.
 * Tapping a goods row passes that item's iid to the optional listener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsBFD;

import java.util.ArrayList;

public class SearchNoResultAdpter extends RecyclerView.Adapter {

    private Context context;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    private ArrayList<GoodsBFD> goodsBFDs;
    private OnItemClickListener onItemClickListener;

    public SearchNoResultAdpter(Context context) {
        this.context = context;
    }

    public void setGoodsBFDs(ArrayList<GoodsBFD> goodsBFDs) {
        this.goodsBFDs = goodsBFDs;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, whether or not goods exist.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined; getItemViewType only ever
        // yields those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = View.inflate(context, R.layout.layout_search_no_result, null);
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_ITEM:
                View itemView = View.inflate(context, R.layout.recommend_goods_detail, null);
                holder = new GoodsLikeHolder(itemView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType;
        if (holder == null) return;
        itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // With no goods list the header hides its recommendation title with GONE, so it
                // collapses; once a list is set the title is shown.
                if (goodsBFDs == null){
                    headerViewHolder.titleRecommend.setVisibility(View.GONE);
                }else {
                    headerViewHolder.titleRecommend.setVisibility(View.VISIBLE);
                }

                break;
            case TYPE_ITEM:
                final GoodsLikeHolder goodsLikeHolder = (GoodsLikeHolder) holder;
                if (goodsBFDs != null) {
                    // Shifts past the header, e.g. position 3 reads goodsBFDs index 2.
                    final GoodsBFD goodsBFD = goodsBFDs.get(position - 1);
                    if (!TextUtils.isEmpty(goodsBFD.img)) {
                        // When the image URL holds a '!', everything from the last '!' on is
                        // replaced by "!640webp", e.g. "x!small" becomes "x!640webp"; other URLs
                        // load unchanged. A placeholder image shows while loading and on error.
                        if (goodsBFD.img.contains("!")) {
                            String substring = goodsBFD.img.substring(0, goodsBFD.img.lastIndexOf("!"));
                            String imgURL = substring + "!640webp";
                            Glide.with(context).load(imgURL)
                                    .placeholder(R.drawable.default_chart).error(R.drawable.default_chart)
                                    .into(goodsLikeHolder.iv_goods_image);
                        } else {
                            Glide.with(context).load(goodsBFD.img)
                                    .placeholder(R.drawable.default_chart).error(R.drawable.default_chart)
                                    .into(goodsLikeHolder.iv_goods_image);
                        }
                    }
                    // Price is shown prefixed with the yuan sign.
                    goodsLikeHolder.discount_price.setText("¥" + goodsBFD.price);
                    // The first brand becomes the title. If the goods name contains that brand,
                    // every occurrence of it is removed and the rest is trimmed for the
                    // description, e.g. brand "B" and name "B Bag" give "Bag".
                    if (goodsBFD.brand != null && goodsBFD.brand.size() > 0) {
                        String brand = goodsBFD.brand.get(0);
                        goodsLikeHolder.tv_goods_name.setText(brand);
                        if (!TextUtils.isEmpty(goodsBFD.name)) {

                            if (goodsBFD.name.contains(brand)) {
                                String trimName = goodsBFD.name.replace(brand, "").trim();
                                goodsLikeHolder.tv_goods_describe.setText(trimName);
                            } else {
                                goodsLikeHolder.tv_goods_describe.setText(goodsBFD.name);
                            }

                        }

                    }

                    // Only the first grade is shown, prefixed with '#'.
                    if (goodsBFD.grade != null && goodsBFD.grade.size() > 0) {
                        goodsLikeHolder.tv_goods_rank.setText("#" + goodsBFD.grade.get(0));
                    }

                    // The listener closes over this row's goods item, so a tap reports the iid
                    // that was bound here.
                    goodsLikeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onRecommendItemClickListener(goodsBFD.iid);
                            }

                        }
                    });
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // One for the header plus one per goods item; a null list still yields the header alone.
        return goodsBFDs == null?1:goodsBFDs.size()+1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onRecommendItemClickListener(String iid);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout titleRecommend;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleRecommend = (RelativeLayout) itemView.findViewById(R.id.titleRecommend);
        }
    }

    private class GoodsLikeHolder extends RecyclerView.ViewHolder {
        private ImageView iv_goods_image;
        private TextView tv_goods_name;
        private TextView tv_goods_describe;
        private TextView discount_price;
        private TextView tv_goods_rank;

        GoodsLikeHolder(View itemView) {
            super(itemView);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only when the RecyclerView already has a GridLayoutManager when
        // the adapter is attached. Position 0 takes two spans and every goods row takes one, so
        // the header fills a full row of a two-column grid.
        if (manager instanceof GridLayoutManager){
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0?2:1;
                }
            });
        }
    }
}
