/*
 * Fills a horizontal strip of activity goods. Each item shows an image, a brand, a category name,
 * a whole-number price and a struck-through true price prefixed with "¥". A tap opens
 * LeaseGoodsDetailActivity with a shared-element image transition. setGoods only swaps the backing
 * list, and a null list gives zero items. The list redraws only when the caller calls
 * notifyDataSetChanged, as ActivityHolder.setGoods does.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseGoods;
import com.rentator.zhende.ui.activity.LeaseGoodsDetailActivity;

import java.util.ArrayList;

public class LeaseGoodsListAdapter extends RecyclerView.Adapter {

    private ArrayList<LeaseGoods> goods;
    private Activity activity;

    public void setGoods(ArrayList<LeaseGoods> goods) {
        this.goods = goods;
    }

    public LeaseGoodsListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ActivityGoodsHolder goodsHolder = (ActivityGoodsHolder) holder;
        final LeaseGoods goods = this.goods.get(position);
        if (goods != null) {
            // An empty image URL skips Glide entirely, leaving the image view's existing content
            // in place.
            if (!TextUtils.isEmpty(goods.image)) {
                com.bumptech.glide.Glide.with(activity).load(goods.image)
                        .placeholder(R.drawable.default_chart)
                        .error(R.drawable.default_chart)
                        .into(goodsHolder.goodsImage);
            }
            // A null or empty brand or category becomes "", so setText never gets null.
            String brand = !TextUtils.isEmpty(goods.brand_name) ? goods.brand_name : "";
            goodsHolder.brandView.setText(brand);
            String category = !TextUtils.isEmpty(goods.gc_name) ? goods.gc_name : "";
            goodsHolder.categoryView.setText(category);
            // String.valueOf of an int is never empty, so the first branch always wins. A price of
            // 88.6 shows "88". price and true_price must be non-null, since intValue is called on
            // them directly.
            String price = !TextUtils.isEmpty(String.valueOf(goods.price.intValue())) ? String.valueOf(goods.price.intValue()) : "";
            goodsHolder.priceView.setText(price);
            // Example: a true_price of 350.0 shows as "¥350".
            String truePrice = !TextUtils.isEmpty(String.valueOf(goods.true_price.intValue())) ? "¥" + String.valueOf(goods.true_price.intValue()) : "";
            goodsHolder.truePriceView.setText(truePrice);

            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LeaseGoodsDetailActivity.class);
                    // The detail screen receives the goods id under "ID" and the image URL under
                    // "IMG". The image view is shared under the transition name "IMAGE".
                    intent.putExtra("ID", goods.id);
                    intent.putExtra("IMG", goods.image);
                    ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, goodsHolder.goodsImage, "IMAGE");
                    ActivityCompat.startActivity(activity, intent, option.toBundle());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout; viewType is not consulted.
        return new ActivityGoodsHolder(View.inflate(activity, R.layout.item_lease_bar_huo_dong_item, null));
    }

    private class ActivityGoodsHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImage;
        public TextView brandView;
        public TextView categoryView;
        public TextView priceView;
        public TextView truePriceView;

        public ActivityGoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.goods_image);
            brandView = (TextView) itemView.findViewById(R.id.name1);
            categoryView = (TextView) itemView.findViewById(R.id.name2);
            priceView = (TextView) itemView.findViewById(R.id.tv_price_ilbhdi);
            truePriceView = (TextView) itemView.findViewById(R.id.true_price);
            // setFlags replaces the paint's flags with only the strike-through flag, which crosses
            // out the true price.
            truePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
