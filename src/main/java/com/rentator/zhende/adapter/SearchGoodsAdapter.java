/*
 * Renders search results in a grid: position 0 is a header row and each later position shows
 * goods.get(position - 1). Under a GridLayoutManager the header spans two columns, and it hides
 * its recommendation title when there are no goods. Each goods row shows the brand, trimmed name,
 * condition, price with a sale or price-drop tag, sold-out state, seller level, image and store
 * badge. The heart icon toggles a favorite by queuing a POST on MyApplication.requestQueue, or
 * opens LoginActivity when no user key is stored. A row tap passes the goods id to the listener.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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

public class SearchGoodsAdapter extends RecyclerView.Adapter {

    /**
     * View type codes. getItemViewType maps position 0 to emptyType and every other position to
     * goodsType.
     */
    private final int emptyType = 1, goodsType = 2;

    private List<GoodsListBean> goods;
    private Activity activity;
    private OnGoodsClickListener listener;

    public SearchGoodsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(String goodsId);
    }

    @Override
    public int getItemCount() {
        // One more than the goods count because of the header, and 1 when goods is null, so the
        // header row is always present.
        return goods != null ? goods.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return emptyType;
        return goodsType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span lookup; other managers lay the header out like
        // any other row.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes 2 spans and each goods row takes 1. In a two-column grid,
                    // positions 1 and 2 therefore share the row under the header.
                    if (position == 0) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        switch (getItemViewType(position)) {
            case emptyType:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                // In the empty case the header is the only row, and its title is hidden. The title
                // shows again as soon as any goods exist.
                if (goods == null || goods.size() == 0) {
                    emptyHolder.titleLayout.setVisibility(View.GONE);
                } else {
                    emptyHolder.titleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case goodsType:
                GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                if (goods == null) break;
                // Offset by one for the header: position 1 shows goods index 0.
                final GoodsListBean bean = goods.get(position - 1);
                String goodName = bean.goods_name;
                String brandName1 = bean.brand_bieming;
                String brandName = bean.brand_name;
                // The brand name goes in its own label, and both brand forms are then cut out of
                // the goods name below.
                viewHolder.nameText.setText(brandName);

                if (brandName != null) {
                    // Removes the brand name and then the alias, trimming after each, e.g. "Acme
                    // Bag Classic" with brand "Acme" becomes "Bag Classic".
                    goodName = goodName.replace(brandName, "").trim();
                }
                if (brandName1 != null) {
                    goodName = goodName.replace(brandName1, "").trim();
                }
                viewHolder.describeText.setText(goodName);  //货品名字
                // The condition name is shown after a leading "#".
                viewHolder.rankText.setText("#" + bean.goods_quality_name);
                String goodsState = bean.goods_state;
                String goodsStorage = bean.goods_storage;
                String sale_type = bean.goods_verify;
                // A row counts as sold out in three cases: state "1" with storage "0"; state "0";
                // or goods_verify "1" with a state that is neither "0" nor "1". Because && binds
                // tighter than ||, these three stand apart. For example, state "1", storage "3",
                // verify "0" is on sale.
                if (goodsState.equals("1") && goodsStorage.equals("0")
                        || goodsState.equals("0")
                        || sale_type.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
                    // The sold-out branch hides the original price and the tag. The other branch
                    // sets both, so recycled holders are always reset.
                    viewHolder.soldIcon.setVisibility(View.VISIBLE);
                    viewHolder.priceText.setText("已售罄");
                    viewHolder.originalPriceText.setVisibility(View.GONE);
                    viewHolder.tagIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.soldIcon.setVisibility(View.GONE);
                    String marketPrice = bean.goods_marketprice;
                    // Only the digits before the dot are kept, e.g. "1280.00" shows as "1280".
                    marketPrice = marketPrice.split("\\.")[0];
                    String nowPrice = bean.goods_price;
                    nowPrice = nowPrice.split("\\.")[0];
                    // The currency sign is wrapped in three small tags so it renders smaller than
                    // the digits that follow.
                    viewHolder.priceText.setText(
                            Html.fromHtml("<font <small><small><small>" + "¥"
                                    + "</small></small></small></font>" + nowPrice));
                    // A market price of "0" hides the original price and tag. Any other value is
                    // shown with a strikethrough and turns the tag on.
                    if (marketPrice.equals("0")) {
                        viewHolder.tagIcon.setVisibility(View.GONE);
                        viewHolder.originalPriceText.setVisibility(View.GONE);
                    } else {
                        viewHolder.tagIcon.setVisibility(View.VISIBLE);
                        viewHolder.priceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        viewHolder.originalPriceText.setText("¥" + marketPrice);
                        viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                        viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // For a sale, the tag switches to the time-limit image and goods_sale_price
                    // replaces the price set above. That value is shown as received, without
                    // splitting at the dot.
                    if (bean.is_sale.equals("1")) {
                        //显示限时抢购标签
                        viewHolder.tagIcon.setVisibility(View.VISIBLE);
                        viewHolder.tagIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                        viewHolder.priceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        nowPrice = bean.goods_sale_price;
                        viewHolder.priceText.setText(
                                Html.fromHtml("<font <small><small><small>" + "¥"
                                        + "</small></small></small></font>" + nowPrice));
                    } else {
                        // Both the current and last prices are cut at the dot and compared as
                        // integers. The drop tag shows only when the current price is lower, e.g.
                        // 900 against 1000 shows it, while 1000 against 1000 hides it.
                        String goodsLastPrice = bean.goods_last_price;
                        goodsLastPrice = goodsLastPrice.split("\\.")[0];
                        viewHolder.priceText.setText(
                                Html.fromHtml("<font <small><small><small>" + "¥"
                                        + "</small></small></small></font>" + nowPrice));
                        //判断是否降价
                        if (Integer.parseInt(nowPrice) < Integer.parseInt(goodsLastPrice)) {
                            viewHolder.tagIcon.setVisibility(View.VISIBLE);
                            viewHolder.tagIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                        } else {
                            viewHolder.tagIcon.setVisibility(View.GONE);
                        }
                        viewHolder.priceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    }
                }
                // Self-operated goods get the yellow badge with white text; other rows show the
                // store level on the default background. Both branches set the text, background
                // and colour.
                if (bean.is_self.equals("1")) {
                    viewHolder.sellerRankText.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    viewHolder.sellerRankText.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.sellerRankText.setText("自营");
                } else {
                    String level = bean.store_level;
                    viewHolder.sellerRankText.setText(level);//店铺等级
                    viewHolder.sellerRankText.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    viewHolder.sellerRankText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
                // 图片
                if (activity != null && !activity.isDestroyed()) {
                    if (!TextUtils.isEmpty(bean.goods_image_webp_url)) {
                        Glide.with(activity)
                                .load(bean.goods_image_webp_url)
                                .crossFade()
                                .placeholder(R.drawable.default_chart)
                                .error(R.drawable.default_chart)
                                .into(viewHolder.goodsImage);
                    } else if (!TextUtils.isEmpty(bean.goods_image_url)) {
                        Glide.with(activity)
                                .load(bean.goods_image_url)
                                .crossFade()
                                .placeholder(R.drawable.default_chart)
                                .error(R.drawable.default_chart)
                                .into(viewHolder.goodsImage);
                    }
                }
                // special_store is an Object. An empty string hides the badge; any other value
                // shows it and is read as a Map whose "list3x" entry is loaded as the badge image.
                Object storeObj = bean.special_store;
                if (!storeObj.equals("")) {
                    viewHolder.storeIcon.setVisibility(View.VISIBLE);
                    Map storeMap;
                    // If the value is not a Map, the cast throws and the empty catch leaves the
                    // badge visible with no new image loaded into it.
                    try {
                        storeMap = (Map) storeObj;
                        if (activity != null && !activity.isDestroyed()) {
                            Glide.with(activity).load(storeMap.get("list3x")).crossFade().into(viewHolder.storeIcon);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    viewHolder.storeIcon.setVisibility(View.GONE);
                }
                final String goodsId = bean.goods_id;
                // An is_fav of 0 shows the empty heart; any other value shows the filled one.
                if (bean.is_fav == 0) {
                    viewHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
                } else {
                    viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                }
                viewHolder.collectIcon.setTag(bean);
                viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The key is read on each tap, so a login made after binding takes effect
                        // without a rebind. An empty key opens login instead of calling the
                        // server.
                        String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            StringRequest request;
                            // The endpoint is chosen by the bean's current is_fav, which the
                            // success callbacks update, so successive successful taps alternate
                            // between delete and add.
                            if (bean.is_fav == 1) {//已收藏
                                request = new StringRequest(
                                        Request.Method.POST,
                                        "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // The removal is tracked on every response,
                                                // including ones that report an error.
                                                Analytics.trackRemoveFavorite(activity, goodsId);
                                                // Failure is detected by the substring "error"
                                                // anywhere in the body. The message then comes from
                                                // datas.error in the parsed failure bean.
                                                if (response.contains("error")) {
                                                    //操作失败了
                                                    OperationFailureBean failureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                    final String errorMsg = failureBean.getDatas().getError();
                                                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    //取消收藏成功
                                                    ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_n);
                                                    bean.is_fav = 0;
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    // Network failures toast the VolleyError text and leave is_fav
                                    // and the icon unchanged.
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        //网络访问失败了
                                        ToastUtil.showToast("" + error);
                                    }
                                }) {
                                    // Volley calls this when building the POST body, sending the
                                    // stored user key and the goods id as form fields.
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("key", key);
                                        params.put("goods_id", goodsId);
                                        return params;
                                    }
                                };
                            } else { //未收藏
                                // Mirrors the delete request, but tracks an add and, on success,
                                // animates to the filled heart and sets is_fav to 1.
                                request = new StringRequest(
                                        Request.Method.POST,
                                        "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                Analytics.trackAddFavorite(activity, goodsId);
                                                if (response.contains("error")) {
                                                    //操作失败了
                                                    OperationFailureBean failureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                    final String errorMsg = failureBean.getDatas().getError();
                                                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    //收藏成功
                                                    ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_s);
                                                    bean.is_fav = 1;
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        //网络访问失败了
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
                            // Both branches converge here to queue the chosen request on the
                            // shared application queue.
                            MyApplication.requestQueue.add(request);
                        }
                    }
                });

                // A row tap passes only the goods id, and does nothing when no listener is set.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGoodsClick(bean.goods_id);
                        }
                    }
                });
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case emptyType:
                // The header uses the no-result layout, which holds the recommendation title that
                // onBindViewHolder shows or hides.
                View inflate = View.inflate(activity, R.layout.layout_search_no_result, null);
                return new EmptyViewHolder(inflate);
            case goodsType:
                View inflate1 = View.inflate(activity, R.layout.adapter_recent_top_search, null);
                return new GoodsViewHolder(inflate1);
        }
        // Reached only for a type other than the two above, which getItemViewType never returns.
        return null;
    }


    /**
     * Caches every view the goods branch of onBindViewHolder sets, so lookups happen once per
     * holder.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        /*品牌*/
        TextView nameText;
        /*成色*/
        TextView rankText;
        /*描述*/
        TextView describeText;
        /*价格*/
        TextView priceText;
        /*原价*/
        TextView originalPriceText;
        /**
         * Shows either the self-operated badge or the store level.
         */
        TextView sellerRankText;
        /*商品图片*/
        ImageView goodsImage;
        /*收藏icon*/
        ImageView collectIcon;
        //降价，秒杀哪个标签
        ImageView tagIcon;
        /**
         * The sold-out overlay and the special-store badge.
         */
        ImageView soldIcon, storeIcon;

        GoodsViewHolder(View view){
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_goods_name);
            rankText = (TextView) view.findViewById(R.id.tv_goods_rank);
            describeText = (TextView) view.findViewById(R.id.tv_goods_describe);
            priceText = (TextView) view.findViewById(R.id.discount_price);
            originalPriceText = (TextView) view.findViewById(R.id.tv_original_price);
            sellerRankText = (TextView) view.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) view.findViewById(R.id.iv_icon_sold);
            tagIcon = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            storeIcon = (ImageView) view.findViewById(R.id.iv_special_store);
        }

    }

    /**
     * Header holder; binding touches only its title layout.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout titleLayout;

        public EmptyViewHolder(View view) {
            super(view);
            titleLayout = (RelativeLayout) view.findViewById(R.id.titleRecommend);
        }

    }


}
