/*
 * Turns a list of goods beans into rows of a RecyclerView, each showing brand, trimmed name,
 * quality tag, price state, seller level, images and a favourite toggle. The caller stores data
 * with setGoodsList, onCreateViewHolder inflates one row layout into a GoodsViewHolder, and
 * onBindViewHolder fills it and attaches click handlers. Tapping the heart posts an add or remove
 * request through the shared Volley queue, picked by the bean's is_fav flag. On success the flag
 * is flipped, so the next tap sends the opposite request. Taps on the whole row are passed to an
 * optional OnGoodsClickListener.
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
import com.rentator.zhende.util.ImageViewUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentTopSearchAdapter extends RecyclerView.Adapter {

    /**
     * Used for resources, Glide loads, the prefs lookup and starting the login screen; binding
     * checks isDestroyed before each Glide load.
     */
    private Activity activity;
    /**
     * setGoodsList only stores this reference, so the caller must trigger the RecyclerView refresh
     * after replacing or changing it.
     */
    private List<GoodsListBean> goodsList;
    /**
     * May stay null; row taps are then ignored.
     */
    OnGoodsClickListener onGoodsClickListener;

    public RecentTopSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates GoodsViewHolder instances,
        // whatever the view type.
        final GoodsViewHolder viewHolder = (RecentTopSearchAdapter.GoodsViewHolder) holder;
        final GoodsListBean goodsBean = goodsList.get(position);
        // For a null bean nothing is rebound, so a recycled row keeps showing the item it last
        // displayed.
        if (goodsBean != null) {
            String goods_name = goodsBean.goods_name;
            String brandBieming = goodsBean.brand_bieming;
            String brandName = goodsBean.brand_name;

            // The brand goes on the title line, and the description gets the goods name with the
            // brand and brand_bieming removed and trimmed; for example "Acme Kettle 2L" with brand
            // "Acme" becomes "Kettle 2L".
            viewHolder.tvGoodsName.setText(brandName);
            if (brandName != null) {
                goods_name = goods_name.replace(brandName, "");
                goods_name = goods_name.trim();
            }
            if (brandBieming != null) {
                goods_name = goods_name.replace(brandBieming, "");
                goods_name = goods_name.trim();
            }

            viewHolder.tvGoodsDescribe.setText(goods_name);
            viewHolder.tvGoodsRank.setText("#" + goodsBean.goods_quality_name);


            String goods_state = goodsBean.goods_state;
            String goods_storage = goodsBean.goods_storage;
            String goods_verify = goodsBean.goods_verify;
            // Three cases share the sold-out display: state "1" with storage "0", state "0", or
            // verify "1" with a state other than "0" and "1". In each case the price is replaced
            // by text and the original price and tag are hidden.
            if ((goods_state.equals("1") && goods_storage.equals("0"))//商品已售完
                    || goods_state.equals("0")//商品已下架
                    || (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1"))) {//商品被禁售
                viewHolder.soldOutIcon.setVisibility(View.VISIBLE);
                viewHolder.discountPrice.setText("已售罄");
                viewHolder.originalPrice.setVisibility(View.GONE);
                viewHolder.topSearchTag.setVisibility(View.GONE);
            } else {
                viewHolder.soldOutIcon.setVisibility(View.GONE);
                // Only the integer part of each price is shown, e.g. "199.00" splits into "199"
                // and "00"; a value without a dot keeps the whole string as element 0.
                String[] goodsMarketprice = goodsBean.goods_marketprice.split("\\.");
                String[] goodsPrice = goodsBean.goods_price.split("\\.");
                viewHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodsPrice[0]));
                // An integer market price of "0" means there is no original price to compare with,
                // so the struck-through price and the tag stay hidden.
                if (goodsMarketprice[0].equals("0")) {
                    viewHolder.topSearchTag.setVisibility(View.GONE);
                    viewHolder.originalPrice.setVisibility(View.GONE);
                } else {
                    viewHolder.topSearchTag.setVisibility(View.VISIBLE);
                    viewHolder.originalPrice.setVisibility(View.VISIBLE);
                    viewHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    viewHolder.originalPrice.setText("¥" + goodsMarketprice[0]);
                    // setFlags replaces all paint flags with strike-through alone rather than
                    // adding it to the existing ones.
                    viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
                }
                // A sale item overrides whatever the market-price branch set: the tag becomes the
                // time-limit drawable and the price shows goods_sale_price unsplit, so its
                // decimals are kept.
                if (goodsBean.is_sale.equals("1")) {
                    viewHolder.topSearchTag.setVisibility(View.VISIBLE);
                    viewHolder.topSearchTag.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                    viewHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    String goods_sale_price = goodsBean.goods_sale_price;
                    viewHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
                } else {
                    // Otherwise the integer parts of the current and last price are compared; for
                    // example "89.50" against "99.00" gives 89 < 99 and shows the price-drop tag.
                    // Equal or higher hides the tag, even if the market-price branch just made it
                    // visible. Both parts must parse as int.
                    String[] goods_last_price = goodsBean.goods_last_price.split("\\.");
                    viewHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodsPrice[0]));
                    if (Integer.parseInt(goodsPrice[0]) < Integer.parseInt(goods_last_price[0])) {
                        viewHolder.topSearchTag.setVisibility(View.VISIBLE);
                        viewHolder.topSearchTag.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                    } else {
                        viewHolder.topSearchTag.setVisibility(View.GONE);
                    }
                    viewHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
            }
            //如果属于自营商品，直接显示自营，否则显示商家信用等级
            if (goodsBean.is_self.equals("1")) {
                viewHolder.sellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                viewHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.sellerRank.setText("自营");
            } else {
                // Non-self-run sellers show store_level on the neutral tag style; colours and
                // background are set in both branches so a recycled row never keeps the other
                // style.
                String storeLevel = goodsBean.store_level;
                viewHolder.sellerRank.setText(storeLevel);
                viewHolder.sellerRank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                viewHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            }
            // The webp URL is preferred over the plain image URL; when both are empty no load
            // starts, so a recycled row keeps its previous picture.
            if (activity != null && !activity.isDestroyed()) {
                if (!TextUtils.isEmpty(goodsBean.goods_image_webp_url)) {
                    com.bumptech.glide.Glide.with(activity).load(goodsBean.goods_image_webp_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(viewHolder.goodsImage);
                } else if (!TextUtils.isEmpty(goodsBean.goods_image_url)) {
                    com.bumptech.glide.Glide.with(activity).load(goodsBean.goods_image_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(viewHolder.goodsImage);
                }
            }

            // special_store is an Object: an empty string means no special icon, and anything else
            // is treated as a map whose "list3x" entry is the icon URL. Any exception from the
            // cast or load is caught and ignored, leaving the icon visible.
            Object specialStore = goodsBean.special_store;
            if (!specialStore.equals("")) {
                viewHolder.specialStoreIcon.setVisibility(View.VISIBLE);
                try {
                    Map<String, String> map = (Map<String, String>) specialStore;
                    if (activity != null && !activity.isDestroyed()) {
                        com.bumptech.glide.Glide.with(activity).load(map.get("list3x")).crossFade().into(viewHolder.specialStoreIcon);
                    }
                } catch (Exception e) {
                }
            } else {
                viewHolder.specialStoreIcon.setVisibility(View.GONE);
            }

            // Captured as final so the click and response callbacks below can read it.
            final String goodsId = goodsBean.goods_id;
            // A zero is_fav shows the empty heart and any other value the filled one.
            if (goodsBean.is_fav == 0) {
                viewHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
            } else {
                viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
            }

            viewHolder.collectIcon.setTag(goodsBean);
            viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user key stored under "user"/"key" marks a logged-in user; when it is
                    // empty the tap opens LoginActivity with a fade instead of sending a request.
                    final String uid = SharedPrefsUtil.getString(activity, "user", "key");
                    if (TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        StringRequest request = null;
                        // The flag is read when the tap happens, not at bind time, so it reflects
                        // any change made by an earlier response.
                        if (goodsBean.is_fav == 1) {
                            request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Tracking runs for every response body, including ones that
                                    // report an error.
                                    Analytics.trackRemoveFavorite(activity, goodsId);
                                    // A failure is detected by the substring "error" in the body,
                                    // then parsed to show the server's message; the icon and the
                                    // flag stay unchanged.
                                    if (response.contains("error")) {
                                        OperationFailureBean operationFailureBean = JsonUtil.fromJson(response, OperationFailureBean.class);
                                        String error = operationFailureBean.getDatas().getError();
                                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Updating the bean as well as the icon keeps the state
                                        // correct when the row is bound again.
                                        ImageViewUtil.setImage(viewHolder.collectIcon, R.drawable.icon_like_n);
                                        goodsBean.is_fav = 0;
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network failures are only logged; the icon and the flag are
                                    // left as they were.
                                    LogUtil.log(error + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // Sent as form fields: the user key and the goods id captured
                                    // at bind time.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", uid);
                                    map.put("goods_id", goodsId);
                                    return map;
                                }
                            };
                        } else {
                            // The add path mirrors removal and differs only in the endpoint
                            // operation, the tracking call and the state it sets.
                            request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Analytics.trackAddFavorite(activity, goodsId);
                                    if (response.contains("error")) {
                                        OperationFailureBean operationFailureBean = JsonUtil.fromJson(response, OperationFailureBean.class);
                                        String error = operationFailureBean.getDatas().getError();
                                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        ImageViewUtil.setImage(viewHolder.collectIcon, R.drawable.icon_like_s);
                                        goodsBean.is_fav = 1;
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    LogUtil.log(error + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", uid);
                                    map.put("goods_id", goodsId);
                                    return map;
                                }
                            };

                        }
                        // Requests go through the single queue held by MyApplication, and Volley
                        // delivers the listeners on the main thread, so they can touch views
                        // directly.
                        MyApplication.requestQueue.add(request);
                    }
                }
            });

            // The row's click passes the bound bean itself, so the listener sees later changes
            // such as the updated is_fav.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGoodsClickListener != null) {
                        onGoodsClickListener.onGoodsClick(goodsBean);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout and holder type.
        return new RecentTopSearchAdapter.GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search, null));
    }

    /**
     * Looks up each child view once per inflated row so rebinding avoids repeated findViewById
     * calls.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodsName;//品牌和商品名称
        TextView tvGoodsRank;//排名
        TextView tvGoodsDescribe;//商品描述
        ImageView goodsImage;//商品图片
        TextView sellerRank;//商家等级
        /**
         * Heart icon toggled between empty and filled by binding and by the favourite responses.
         */
        ImageView collectIcon;
        TextView discountPrice;//折扣价格，打完折实际的商品价格
        TextView originalPrice;//商品原价格
        /**
         * Overlay shown only for sold-out, off-shelf or banned goods.
         */
        ImageView soldOutIcon;
        /**
         * One slot shared by the time-limit and price-drop drawables; hidden when neither applies.
         */
        ImageView topSearchTag;
        ImageView specialStoreIcon;//特殊店铺显示特殊的图标

        private GoodsViewHolder(View itemView) {
            super(itemView);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsRank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            tvGoodsDescribe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discountPrice = (TextView) itemView.findViewById(R.id.discount_price);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            sellerRank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            soldOutIcon = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            topSearchTag = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            specialStoreIcon = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }

    /**
     * Callback for taps on a whole row; it receives the bean bound to that row.
     */
    public interface OnGoodsClickListener {
        void onGoodsClick(GoodsListBean goodsListBean);
    }
}
