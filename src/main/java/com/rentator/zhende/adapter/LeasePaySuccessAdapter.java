/*
 * Builds the payment-success list: a header row with a link back to the lease home, a title row,
 * then a grid of goods. Positions 0 and 1 are fixed rows, so goods are read from goodsList at
 * position minus 2, and a grid layout manager gets a span lookup that widens the two fixed rows.
 * Each goods row works out sold-out state, prices and tags from the bean's string fields and loads
 * images with Glide. It also toggles the favourite flag through Volley POST requests on the
 * application's request queue, writing the result back into the bean.
 */
package com.rentator.zhende.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LeasePaySuccessActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeasePaySuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = 1;
    private final int TYPE_TITLE = 2;
    private final int TYPE_GOODS = 3;

    /**
     * Set through setGoodsList; while it is null only the header row is shown.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Serves as context for inflating, resources, Glide and starting activities; the Glide calls
     * check isDestroyed before loading.
     */
    private LeasePaySuccessActivity activity;
    private OnLeaseHomeClickListener leaseHomeListener;

    public LeasePaySuccessAdapter(LeasePaySuccessActivity activity) {
        this.activity = activity;
    }

    public void setOnLeaseHomeClickListener(OnLeaseHomeClickListener listener) {
        leaseHomeListener = listener;
    }

    /**
     * Only stores the reference; nothing here notifies RecyclerView, so the caller has to refresh
     * the adapter after setting a new list.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        // Null gives 1 (header only, no title); otherwise two fixed rows plus the goods, e.g. 4
        // goods give 6 rows.
        return goodsList == null ? 1 : (goodsList.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from 2 up is a goods row, matching the position - 2 offset used when
        // binding.
        if (position == 0) return TYPE_HEADER;
        else if (position == 1) return TYPE_TITLE;
        else return TYPE_GOODS;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager needs span sizes; other layout managers are left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Goods take one span and the header and title take two, so with a span count
                    // of 2 the fixed rows fill the width and goods sit two per row.
                    return getItemViewType(position) == TYPE_GOODS ? 1 : 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // The title row has no case below because its text is set once in TitleViewHolder's
        // constructor.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_HEADER: // 头部
                LeaseHomeViewHolder headerViewHolder = (LeaseHomeViewHolder)holder;
                // 去租赁页
                headerViewHolder.goLeaseHomeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leaseHomeListener != null) leaseHomeListener.onLeaseHomeClick();
                    }
                });
                break;
            case TYPE_GOODS: // 商品
                final GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                // Position 2 maps to index 0, the first goods entry.
                final GoodsListBean goodsBean = goodsList.get(position - 2);
                String goodsName = goodsBean.goods_name;
                String brandBieMing = goodsBean.brand_bieming;
                String brandName = goodsBean.brand_name;
                // The brand name goes on the name line, and the description is the goods name with
                // brand name and alias removed and trimmed, e.g. "ACME Tote" with brand "ACME"
                // becomes "Tote".
                viewHolder.goodsNameView.setText(brandName);
                if (brandName != null) {
                    goodsName = goodsName.replace(brandName, "").trim();
                }
                if (brandBieMing != null) {
                    goodsName = goodsName.replace(brandBieMing, "").trim();
                }
                viewHolder.describeView.setText(goodsName);
                viewHolder.rankView.setText("#" + goodsBean.goods_quality_name);
                String goodsState = goodsBean.goods_state;
                String goodsStorage = goodsBean.goods_storage;
                String goodsVerify = goodsBean.goods_verify;
                // Sold out when the state is "1" with storage "0", when the state is "0", or when
                // verify is "1" and the state is neither "0" nor "1"; e.g. state "1", storage "5",
                // verify "0" is on sale. equals is called on all three strings, so none may be
                // null.
                if ((goodsState.equals("1") && goodsStorage.equals("0")) || goodsState.equals("0") ||
                        (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1"))) {
                    viewHolder.soldIconView.setVisibility(View.VISIBLE);
                    // The sold-out text takes the price's place, and both the original price and
                    // the tag image are hidden.
                    viewHolder.discountPriceView.setText("已售罄");
                    viewHolder.originalPriceView.setVisibility(View.GONE);
                    viewHolder.recentTopSearchView.setVisibility(View.GONE);
                } else {
                    viewHolder.soldIconView.setVisibility(View.GONE);
                    String marketPrice = goodsBean.goods_marketprice;
                    // Only the integer part before the first dot is shown, e.g. "1299.00" splits
                    // into "1299" and "00".
                    String[] marketPriceList = marketPrice.split("\\.");
                    String price = goodsBean.goods_price;
                    String[] priceList = price.split("\\.");
                    // The yen sign is wrapped in small tags so it renders smaller than the price
                    // digits.
                    viewHolder.discountPriceView.setText(Html.fromHtml("<font <small><small><small>" +
                            "\u00A5" +
                            "</small></small></small></font>" + priceList[0]));
                    // A market price whose integer part is "0" shows no crossed-out original price
                    // and no tag; otherwise the struck-through original price is shown. The tag
                    // visibility set here can still be changed by the sale and price-drop step
                    // that follows.
                    if (marketPriceList[0].equals("0")) {
                        viewHolder.recentTopSearchView.setVisibility(View.GONE);
                        viewHolder.originalPriceView.setVisibility(View.GONE);
                    } else {
                        viewHolder.recentTopSearchView.setVisibility(View.VISIBLE);
                        viewHolder.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        viewHolder.originalPriceView.setVisibility(View.VISIBLE);
                        viewHolder.originalPriceView.setText("\u00A5" + marketPriceList[0]);
                        viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // On sale, the limited-time tag is shown and the price is replaced by
                    // goods_sale_price in full, without dropping the decimals.
                    if (goodsBean.is_sale.equals("1")) {// 限时折扣
                        viewHolder.recentTopSearchView.setVisibility(View.VISIBLE);
                        viewHolder.recentTopSearchView.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                        viewHolder.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        String salePrice = goodsBean.goods_sale_price;
                        viewHolder.discountPriceView.setText(Html.fromHtml("<font <small><small><small>" +
                                "\u00A5" +
                                "</small></small></small></font>" + salePrice));
                    } else {
                        // Not on sale: the price text comes from the same integer part as above.
                        // The price-drop tag shows only when that part is lower than the last
                        // price's integer part, e.g. 899 against 999 shows it, while 999 against
                        // 999 hides it even if the market-price step made it visible. parseInt
                        // throws NumberFormatException on a non-numeric integer part.
                        String lastPrice = goodsBean.goods_last_price;
                        String[] lastPriceList = lastPrice.split("\\.");
                        viewHolder.discountPriceView.setText(Html.fromHtml("<font <small><small><small>" +
                                "\u00A5" +
                                "</small></small></small></font>" + priceList[0]));
                        if (Integer.parseInt(priceList[0]) < Integer.parseInt(lastPriceList[0])) {// 降价
                            viewHolder.recentTopSearchView.setVisibility(View.VISIBLE);
                            viewHolder.recentTopSearchView.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                        } else {
                            viewHolder.recentTopSearchView.setVisibility(View.GONE);
                        }
                        viewHolder.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    }
                }
                // Self-run goods get a yellow badge with fixed text, others show the store level
                // on the default tag background; both branches set background, colour and text so
                // a recycled row does not keep the other style.
                if (goodsBean.is_self.equals("1")) {// 自营
                    viewHolder.sellerRankView.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    viewHolder.sellerRankView.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.sellerRankView.setText("自营");
                } else {// 店铺等级
                    String level = goodsBean.store_level;
                    viewHolder.sellerRankView.setText(level);
                    viewHolder.sellerRankView.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    viewHolder.sellerRankView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
                if (activity != null && !activity.isDestroyed()) {
                    // The WebP URL is preferred over the plain image URL; when both are empty no
                    // load is started.
                    if (!TextUtils.isEmpty(goodsBean.goods_image_webp_url)) {
                        com.bumptech.glide.Glide.with(activity).load(goodsBean.goods_image_webp_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(viewHolder.goodsImageView);
                    } else if (!TextUtils.isEmpty(goodsBean.goods_image_url)) {
                        com.bumptech.glide.Glide.with(activity).load(goodsBean.goods_image_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(viewHolder.goodsImageView);
                    }
                }
                final String goodsId = goodsBean.goods_id;

                // special_store is compared with the empty string to choose visibility. A
                // non-empty value is cast to Map and its list3x entry loaded; an exception from
                // that is caught, leaving the view visible without a new image.
                Object object = goodsBean.special_store;
                if (!object.equals("")) {
                    viewHolder.specialStoreView.setVisibility(View.VISIBLE);
                    try {
                        Map map = (Map) object;
                        if (activity != null && !activity.isDestroyed()) {
                            com.bumptech.glide.Glide.with(activity).load(map.get("list3x")).crossFade().into(viewHolder.specialStoreView);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    viewHolder.specialStoreView.setVisibility(View.GONE);
                }
                // 针对是否收藏显示
                if (goodsBean.is_fav == 0) {
                    viewHolder.collectView.setImageResource(R.drawable.icon_like_n);
                } else {
                    viewHolder.collectView.setImageResource(R.drawable.icon_like_s);
                }
                viewHolder.collectView.setTag(goodsBean);
                viewHolder.collectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否登录
                        final String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            StringRequest stringRequest = null;
                            // The bean's current is_fav picks the request: 1 removes the
                            // favourite, anything else adds it. The flag is flipped only after a
                            // successful response, so a failed request leaves icon and flag
                            // unchanged.
                            if (goodsBean.is_fav == 1) {
                                stringRequest = new StringRequest(Request.Method.POST,
                                        "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // The removal is tracked as soon as any response
                                                // arrives, before the response is checked for an
                                                // error.
                                                Analytics.trackRemoveFavorite(activity, goodsId);
                                                // A response containing "error" anywhere is parsed
                                                // as OperationFailureBean and its message shown;
                                                // otherwise the icon animates to the empty heart and
                                                // the bean is updated so the next tap adds it again.
                                                if (response.contains("error")) {
                                                    OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                    String error = bean.getDatas().getError();
                                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ImageScaleAnimator.playScaleAnimation(viewHolder.collectView, R.drawable.icon_like_n);
                                                    goodsBean.is_fav = 0;
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // Network or HTTP failures show the VolleyError's
                                                // string form.
                                                ToastUtil.showToast(error + "");
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Volley sends these as form parameters in the POST body.
                                        Map<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("key", key);
                                        hashMap.put("goods_id", goodsId);
                                        return hashMap;
                                    }
                                };
                            } else {
                                stringRequest = new StringRequest(Request.Method.POST,
                                        "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // As with removal, the addition is tracked on any
                                                // response, before the error check.
                                                Analytics.trackAddFavorite(activity, goodsId);
                                                if (response.contains("error")) {
                                                    OperationFailureBean bean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                    String error = bean.getDatas().getError();
                                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Mirrors removal: animate to the filled heart and
                                                    // set is_fav to 1 so the next tap removes it.
                                                    ImageScaleAnimator.playScaleAnimation(viewHolder.collectView, R.drawable.icon_like_s);
                                                    goodsBean.is_fav = 1;
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                ToastUtil.showToast(error + "");
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("key", key);
                                        hashMap.put("goods_id", goodsId);
                                        return hashMap;
                                    }
                                };
                            }
                            // The request runs asynchronously on the shared queue; Volley delivers
                            // the listeners above on the main thread when it completes.
                            MyApplication.requestQueue.add(stringRequest);
                        }
                    }
                });
                // Taps outside the heart open the goods detail screen for this goods id, with
                // FLAG_ACTIVITY_NEW_TASK set.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id", goodsId);
                        activity.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The header is inflated against the parent so its layout parameters apply; the
                // title and goods rows use View.inflate with no parent.
                return new LeaseHomeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_lease_pay_success, parent, false));
            case TYPE_TITLE:
                return new TitleViewHolder(View.inflate(activity, R.layout.item_goods_detail_goods_title_one, null));
            case TYPE_GOODS:
                return new GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search, null));
            default:
                // Not reached, since getItemViewType only returns the three types above.
                return null;
        }
    }

    private class LeaseHomeViewHolder extends RecyclerView.ViewHolder {

        public TextView goLeaseHomeView;

        private LeaseHomeViewHolder(View view) {
            super(view);
            goLeaseHomeView = (TextView)view.findViewById(R.id.tv_go_lease_home);
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        public TextView goodsNameView;
        public TextView rankView;
        public TextView describeView;
        public TextView discountPriceView;
        public TextView originalPriceView;
        public TextView sellerRankView;
        public ImageView goodsImageView;
        public ImageView collectView;
        public ImageView soldIconView;
        public ImageView recentTopSearchView;
        public ImageView specialStoreView;

        private GoodsViewHolder(View view) {
            super(view);
            goodsNameView = (TextView)view.findViewById(R.id.tv_goods_name);
            rankView = (TextView)view.findViewById(R.id.tv_goods_rank);
            describeView = (TextView)view.findViewById(R.id.tv_goods_describe);
            discountPriceView = (TextView)view.findViewById(R.id.discount_price);
            originalPriceView = (TextView)view.findViewById(R.id.tv_original_price);
            sellerRankView = (TextView)view.findViewById(R.id.tv_seller_rank);
            goodsImageView = (ImageView)view.findViewById(R.id.iv_goods_image);
            collectView = (ImageView)view.findViewById(R.id.iv_collect);
            soldIconView = (ImageView)view.findViewById(R.id.iv_icon_sold);
            recentTopSearchView = (ImageView)view.findViewById(R.id.iv_recent_top_search);
            specialStoreView = (ImageView)view.findViewById(R.id.iv_special_store);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TitleViewHolder(View view) {
            super(view);
            TextView titleView = (TextView)view.findViewById(R.id.tv_title);
            // The title text is fixed at creation, so this row needs no binding.
            titleView.setText("- 真选直购 -");
        }
    }

    /**
     * Implemented by the screen hosting the list; called when the header's go-to-lease-home text
     * is tapped.
     */
    public interface OnLeaseHomeClickListener {
        void onLeaseHomeClick();
    }
}
