/*
 * A BaseAdapter that turns the home page's goods items into views for HorizontalListView, keeping
 * a ViewHolder in each row's tag. Each row loads the webp or plain image with Glide, shows the
 * brand, an optional grade, and a title with the brand name and alias removed. It also shows the
 * integer part of the current price, and the market price struck through, hidden when empty or
 * zero.
 */
package com.rentator.zhende.horizonallistview;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean1;

import java.util.List;

/**
 * 首页图文运营位下方横向商品列表（{@link HorizontalListView}）的适配器
 */
public class HorizontalListViewAdapter1 extends BaseAdapter {

    private final Context context;
    /**
     * A null list counts as empty, but getItem and getView read it directly.
     */
    private final List<HomeBean1.DatasBean.IndexBean.MixBean.GoodsBean.ItemBeanXX> goods;
    private final LayoutInflater inflater;

    public HorizontalListViewAdapter1(Context context, List<HomeBean1.DatasBean.IndexBean.MixBean.GoodsBean.ItemBeanXX> goods) {
        this.context = context;
        // Kept by reference; the click listener in the caller indexes the same list.
        this.goods = goods;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public HomeBean1.DatasBean.IndexBean.MixBean.GoodsBean.ItemBeanXX getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_lease_rec_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeBean1.DatasBean.IndexBean.MixBean.GoodsBean.ItemBeanXX item = goods.get(position);

        // The webp image is preferred, then the plain one.
        String image = !TextUtils.isEmpty(item.goods_webp_image) ? item.goods_webp_image : item.goods_image;
        // The placeholder shows while loading and also replaces a failed load.
        Glide.with(context)
                .load(image)
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .crossFade()
                .into(holder.image);

        //品牌名称
        holder.name.setText(item.brand_name);

        //成色
        if (!TextUtils.isEmpty(item.goods_quality_name)) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setText("#" + item.goods_quality_name);
        } else {
            holder.rank.setVisibility(View.GONE);
        }

        // The brand name and alias already show above, so they are removed from the title.
        String goodsName = item.goods_name == null ? "" : item.goods_name;
        if (!TextUtils.isEmpty(item.brand_name)) {
            goodsName = goodsName.replace(item.brand_name, "");
        }
        if (!TextUtils.isEmpty(item.brand_bieming)) {
            goodsName = goodsName.replace(item.brand_bieming, "");
        }
        holder.describe.setText(goodsName.trim());

        //现价（只显示整数部分）
        holder.price.setText(Html.fromHtml("<small>¥</small>" + integerPart(item.goods_price)));

        //原价，为 0 或没有时不显示
        String marketPrice = integerPart(item.goods_marketprice);
        // "0.00" reduces to "0" and is hidden, and so is null.
        if (TextUtils.isEmpty(marketPrice) || "0".equals(marketPrice)) {
            holder.originalPrice.setVisibility(View.GONE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("¥" + marketPrice);
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
            // This is done on every visible bind.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        return convertView;
    }

    /**
     * "1299.00" -> "1299"，null -> ""
     */
    private static String integerPart(String price) {
        // A string with no dot is returned unchanged.
        if (price == null) {
            return "";
        }
        int dot = price.indexOf('.');
        return dot >= 0 ? price.substring(0, dot) : price;
    }

    /**
     * Caches the six views found once per inflated row.
     */
    private static class ViewHolder {
        final ImageView image;
        final TextView rank;
        final TextView name;
        final TextView describe;
        final TextView price;
        final TextView originalPrice;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_goods_image);
            rank = (TextView) view.findViewById(R.id.tv_goods_rank);
            name = (TextView) view.findViewById(R.id.tv_goods_name);
            describe = (TextView) view.findViewById(R.id.tv_goods_describe);
            price = (TextView) view.findViewById(R.id.discount_price);
            originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        }
    }
}
