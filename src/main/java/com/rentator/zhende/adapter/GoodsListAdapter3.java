/*
 * Binds goods listings into RecyclerView cards showing the brand, a cleaned name, quality rank,
 * price state, a seller badge, images and a favourite toggle. Prices are shown by their integer
 * part only. A struck-through market price and a tag icon are chosen from the sale, price-drop and
 * market-price rules. Tapping the heart opens login when no key is stored; otherwise it posts an
 * add or remove request through the shared Volley queue, and a successful reply flips the bean's
 * is_fav so later binds and clicks agree. Card taps go to the optional OnGoodsClickListener.
 * setGoodsList only swaps the list reference, so callers must refresh the adapter themselves.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter3 extends RecyclerView.Adapter {

    /**
     * Null until setGoodsList is called; getItemCount reports 0 while it is null.
     */
    private List<GoodsListBean> goodsList;
    private Activity activity;

    public GoodsListAdapter3(Activity activity) {
        this.activity = activity;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Optional; card taps are dropped while it is null.
     */
    OnGoodsClickListener clickListener;

    public void setClickListener(OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(GoodsListBean good);
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }


    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder is a GoodsViewHolder.
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;

        final GoodsListBean goods = goodsList.get(position);
        if (goods != null) {

            String goods_name = goods.goods_name;
            String brand_bieming = goods.brand_bieming;
            String brand_name = goods.brand_name;
            viewHolder.brandNameView.setText(brand_name);
            // Removes the brand name, then its alias, from the goods name so the description does
            // not repeat the brand shown above it.
            if (brand_name != null) {
                goods_name = goods_name.replace(brand_name, "");
                goods_name = goods_name.trim();
            }
            if (brand_bieming != null) {
                goods_name = goods_name.replace(brand_bieming, "");
                goods_name = goods_name.trim();
            }
            viewHolder.describeView.setText(goods_name);
            viewHolder.rankView.setText("#" + goods.goods_quality_name);

            String goods_state = goods.goods_state;
            String goods_storage = goods.goods_storage;
            String goods_verify = goods.goods_verify;
            // goods_state 为 1 且库存为 0, 或 goods_state 为 0, 或 goods_verify 为 1 且 goods_state 不是 0/1 时, 显示已售罄
            if ((goods_state.equals("1") && goods_storage.equals("0")) ||
                    goods_state.equals("0") ||
                    (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1"))) {
                // Sold-out cards hide both the struck-through price and the tag icon.
                viewHolder.soldIcon.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText("已售罄");
                viewHolder.originalPriceView.setVisibility(View.GONE);
                viewHolder.tagIcon.setVisibility(View.GONE);

            } else {
                viewHolder.soldIcon.setVisibility(View.GONE);

                // Splitting on a literal dot keeps the integer part: "1280.00" gives ["1280",
                // "00"], and only index 0 is displayed.
                String[] price = goods.goods_marketprice.split("\\.");
                String[] discountPrice = goods.goods_price.split("\\.");
                viewHolder.priceView.setText(Html.fromHtml(
                        "<font <small><small><small>¥</small></small></small></font>" +
                                discountPrice[0]));
                // A market price whose integer part is "0" counts as absent, so no strike-through
                // or tag is shown. Otherwise a value such as "1500.00" is shown as a
                // struck-through ¥1500.
                if (price[0].equals("0")) {
                    viewHolder.tagIcon.setVisibility(View.GONE);
                    viewHolder.originalPriceView.setVisibility(View.GONE);
                } else {
                    viewHolder.tagIcon.setVisibility(View.VISIBLE);
                    viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    viewHolder.originalPriceView.setVisibility(View.VISIBLE);
                    viewHolder.originalPriceView.setText("¥" + price[0]);
                    viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The branches below decide the tag icon's final visibility and override what the
                // market-price check set. A sale item shows the time-limit tag and replaces the
                // price text with goods_sale_price exactly as received, without cutting off the
                // decimals.
                if (goods.is_sale.equals("1")) {
                    viewHolder.tagIcon.setVisibility(View.VISIBLE);
                    viewHolder.tagIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                    viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    String sale_price = goods.goods_sale_price;
                    viewHolder.priceView.setText(Html.fromHtml(
                            "<font <small><small><small>¥</small></small></small></font>" + sale_price));
                } else {
                    String goods_last_price = goods.goods_last_price;
                    // discountPrice[0] already has no dot, so preMoney[0] is the same integer
                    // part; aftertMoney[0] is the integer part of the last price.
                    String[] preMoney = discountPrice[0].split("\\.");
                    String[] aftertMoney = goods_last_price.split("\\.");
                    viewHolder.priceView.setText(Html.fromHtml(
                            "<font <small><small><small>¥</small></small></small></font>" +
                                    discountPrice[0]));
                    // A current price below the last price shows the price-drop tag: for example
                    // 1280 against "1500.00" compares 1280 < 1500. An equal or higher price hides
                    // the tag.
                    if (Integer.parseInt(preMoney[0]) < Integer.parseInt(aftertMoney[0])) {
                        viewHolder.tagIcon.setVisibility(View.VISIBLE);
                        viewHolder.tagIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                    } else {
                        viewHolder.tagIcon.setVisibility(View.GONE);
                    }
                    viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
            }

            // Self-operated goods get a yellow 自营 badge with white text; all others show the store
            // level on the standard tag background.
            if (goods.is_self.equals("1")) {
                viewHolder.sellerRankView.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                viewHolder.sellerRankView.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.sellerRankView.setText("自营");
            } else {
                String seller_level = goods.store_level;
                viewHolder.sellerRankView.setText(seller_level);
                viewHolder.sellerRankView.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                viewHolder.sellerRankView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            }
            // Glide refuses to start loads for a destroyed activity, so images are skipped once
            // the activity is gone.
            if (activity != null && !activity.isDestroyed()) {
                // Prefers the WebP image and falls back to the plain image URL.
                if (!TextUtils.isEmpty(goods.goods_image_webp_url)) {
                    com.bumptech.glide.Glide.with(activity)
                            .load(goods.goods_image_webp_url)
                            .crossFade()
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .into(viewHolder.goodsImageView);
                } else if (!TextUtils.isEmpty(goods.goods_image_url)) {
                    com.bumptech.glide.Glide.with(activity)
                            .load(goods.goods_image_url)
                            .crossFade()
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .into(viewHolder.goodsImageView);
                }
            }

            Object special_store = goods.special_store;
            // special_store is an untyped field: an empty string hides the badge, and any other
            // value is treated as a map whose "list3x" entry is the badge image.
            if (special_store.equals("")) {
                viewHolder.specialStoreIcon.setVisibility(View.GONE);
            } else {
                viewHolder.specialStoreIcon.setVisibility(View.VISIBLE);
                try {
                    Map lists = (Map) special_store;
                    if (activity != null && !activity.isDestroyed()) {
                        com.bumptech.glide.Glide.with(activity)
                                .load(lists.get("list3x"))
                                .crossFade()
                                .into(viewHolder.specialStoreIcon);
                    }
                } catch (Exception e) {
                    // special_store 不是 Map 时忽略
                }
            }

            final String goodsId = goods.goods_id;
            // Exactly 0 shows the empty heart; any other value shows the filled one.
            if (goods.is_fav == 0) {
                viewHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
            } else {
                viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
            }

            viewHolder.collectIcon.setTag(goods);
            viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 收藏 / 取消收藏, 未登录时跳转登录
                    final String key = SpUtils.getString2(activity, "user", "key");
                    if (TextUtils.isEmpty(key)) {
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(loginIntent);
                        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        StringRequest collectRequest;
                        // Only is_fav exactly 1 sends a removal; every other value, including 0,
                        // sends an add.
                        if (goods.is_fav == 1) {
                            // 如果已经收藏了, 就取消收藏
                            collectRequest = new StringRequest(Request.Method.POST,
                                    "https://api.store.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The removal is tracked for any server reply, before
                                            // the reply is checked for an error.
                                            Analytics.trackRemoveFavorite(activity, goodsId);
                                            // A reply containing the text "error" is parsed as a
                                            // failure and its message is shown in a toast; is_fav
                                            // then stays unchanged.
                                            if (response.contains("error")) {
                                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                String error = operationFailureBean.getDatas().getError();
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // 播放放大缩小动画
                                                ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_n);
                                                // Updating the bean keeps the heart icon and the
                                                // next click's choice in step with the server after
                                                // the card is rebound.
                                                goods.is_fav = 0;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Network or HTTP failures show the Volley error's
                                            // string form and leave is_fav as it was.
                                            ToastUtil.showToast("" + error);
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("key", key);
                                    params.put("goods_id", goodsId);
                                    return params;
                                }
                            };
                        } else {
                            // 如果没有收藏, 就添加收藏
                            collectRequest = new StringRequest(Request.Method.POST,
                                    "https://api.store.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The add is tracked for any server reply, before the
                                            // reply is checked for an error.
                                            Analytics.trackAddFavorite(activity, goodsId);
                                            if (response.contains("error")) {
                                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                String error = operationFailureBean.getDatas().getError();
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // 播放放大缩小动画
                                                ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_s);
                                                // Marks the bean as a favourite so the next click
                                                // sends a removal.
                                                goods.is_fav = 1;
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            ToastUtil.showToast("" + error);
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("key", key);
                                    params.put("goods_id", goodsId);
                                    return params;
                                }
                            };
                        }

                        // The request runs on the application-wide Volley queue, which delivers
                        // the listeners above on the main thread when it completes.
                        MyApplication.requestQueue.add(collectRequest);
                    }
                }
            });


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onGoodsClick(goods);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsViewHolder holder = new GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search,
                null));
        return holder;
    }

    /**
     * Caches the card's subviews so binding does no view lookups.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView brandNameView;
        TextView rankView;
        TextView describeView;
        TextView priceView;
        TextView originalPriceView;
        TextView sellerRankView;
        ImageView goodsImageView;
        ImageView collectIcon;
        ImageView soldIcon;
        ImageView tagIcon;
        ImageView specialStoreIcon;

        private GoodsViewHolder(View itemView) {
            super(itemView);
            brandNameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            rankView = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            describeView = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            priceView = (TextView) itemView.findViewById(R.id.discount_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            sellerRankView = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            goodsImageView = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            specialStoreIcon = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }
}
