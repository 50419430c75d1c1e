/*
 * Drives a payment-success screen as a RecyclerView list. Position 0 is a header with the address,
 * name, phone and paid total, position 1 is a title row, and each later position is a goods card.
 * A goods card shows the brand, a trimmed name, a quality grade, a sold-out or price state with
 * markdown and time-limit tags, a seller badge and images loaded with Glide. It also has a
 * favorite toggle that posts to the favorites API through the app-wide Volley queue. setHeaderInfo
 * and setGoodsList only store references, and taps on the order button or on a card go to
 * OnPaySuccessListener.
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
import android.widget.Button;
import android.widget.ImageView;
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
import com.rentator.zhende.ui.activity.PaySuccessActivity;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaySuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type ids are what getItemViewType, onCreateViewHolder and the span lookup all
     * switch on.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_TITLE = 2;
    private final int TYPE_GOODS = 3;

    private PaySuccessActivity activity;
    /**
     * setHeaderInfo sets all four together. totalPrice must be non-null before the header binds,
     * because it is searched for a dot.
     */
    private String address, userName, phone, totalPrice;
    /**
     * The goods appear from position 2 onward, so the goods index is position minus 2.
     */
    private List<GoodsListBean> goodsList;
    private OnPaySuccessListener listener;

    public PaySuccessAdapter(PaySuccessActivity activity) {
        this.activity = activity;
    }

    public void setListener(OnPaySuccessListener listener) {
        this.listener = listener;
    }

    public void setHeaderInfo(String address, String userName, String phone, String totalPrice) {
        this.address = address;
        this.userName = userName;
        this.phone = phone;
        this.totalPrice = totalPrice;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        // With no goods the list holds only the header, so the title row appears only when there
        // is at least one item. For example, 3 goods give 5 rows: the header, the title and 3
        // cards.
        int size = 1;
        if (goodsList == null || goodsList.size() == 0) {
            size = 1;
        } else {
            size = goodsList.size() + 2;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == 1) {
            type = TYPE_TITLE;
        } else {
            type = TYPE_GOODS;
        }
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup. Goods take 1 span and the header and title
        // take 2, so in a two-span grid the goods sit two per row while the header and title fill
        // the width.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager)manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                     int type = getItemViewType(position);
                     return type == TYPE_GOODS ? 1 : 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // The type decides which holder cast runs. The title row has no case, because its layout
        // takes no data.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                HeaderViewHolder holder1 = (HeaderViewHolder) viewHolder;
                holder1.addressView.setText(this.address);
                holder1.nameView.setText(this.userName);
                holder1.phoneView.setText(this.phone);

                // Drops the fraction from the total, so "128.50" shows as "¥128". The field itself
                // is overwritten, so later binds see the value already cut.
                if (totalPrice.contains(".")) {
                    totalPrice = totalPrice.substring(0, totalPrice.indexOf("."));
                }
                holder1.realPaymentView.setText("¥" + totalPrice);
                // A new listener is set on each bind, and the listener field is read at tap time.
                holder1.checkOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckOrderClick();
                        }
                    }
                });
                break;
            case TYPE_GOODS:
                GoodsViewHolder holder3 = (GoodsViewHolder) viewHolder;
                if (goodsList != null) {
                    // The offset of 2 skips the header and the title, so position 2 maps to the
                    // first goods item.
                    GoodsListBean goodsListBean = goodsList.get(position - 2);
                    String goods_name = goodsListBean.goods_name;
                    String brand_bieming = goodsListBean.brand_bieming;
                    String brand_name = goodsListBean.brand_name;

                    holder3.titleView.setText(brand_name);
                    // Both the brand name and the alias are cut from the goods name, and each step
                    // is trimmed. With brand "X" and alias "Y", "X Y Bag" becomes "Y Bag" and then
                    // "Bag". replace removes every occurrence, including ones inside words.
                    if (brand_name != null) {
                        goods_name = goods_name.replace(brand_name, "").trim();
                    }
                    if (brand_bieming != null) {
                        goods_name = goods_name.replace(brand_bieming, "").trim();
                    }
                    holder3.describeView.setText(goods_name);

                    // A null grade shows as "#null".
                    holder3.rankView.setText("#" + goodsListBean.goods_quality_name);

                    String goods_state = goodsListBean.goods_state;
                    String goods_storage = goodsListBean.goods_storage;
                    String goods_verify = goodsListBean.goods_verify;

                    // A card counts as sold out in three cases: state "1" with storage "0", state
                    // "0", or verify "1" with a state other than "0" or "1". So state "1" with
                    // storage "3" is for sale, while state "2" with verify "1" is sold out. All
                    // three fields must be non-null, since equals is called on them.
                    if ((goods_state.equals("1") && goods_storage.equals("0")) || goods_state.equals("0") || (goods_verify.equals("1") && !(goods_state.equals("0") || goods_state.equals("1")))) {
                        holder3.soldIconView.setVisibility(View.VISIBLE);
                        // A sold-out card replaces the price with the sold-out text and hides the
                        // original price and the tag image.
                        holder3.discountPriceView.setText("已售罄");
                        holder3.originalPriceView.setVisibility(View.GONE);
                        holder3.recentTopSearchView.setVisibility(View.GONE);
                    } else {
                        holder3.soldIconView.setVisibility(View.GONE);

                        String marketprice = goodsListBean.goods_marketprice;
                        String price = goodsListBean.goods_price;
                        // Prices are strings split at the dot so that only the whole part shows,
                        // so "299.00" gives "299". A string with no dot gives itself as element 0.
                        String[] s = marketprice.split("\\.");
                        String[] s2 = price.split("\\.");
                        // The nested small tags shrink the currency sign, while the whole price
                        // keeps the normal size.
                        holder3.discountPriceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + s2[0]));

                        // A market price whose whole part is "0" counts as absent and hides the
                        // original price and the tag. Otherwise the market price is shown struck
                        // through.
                        if (s[0].equals("0")) {
                            holder3.recentTopSearchView.setVisibility(View.GONE);
                            holder3.originalPriceView.setVisibility(View.GONE);
                        } else {
                            holder3.recentTopSearchView.setVisibility(View.VISIBLE);
                            holder3.originalPriceView.setVisibility(View.VISIBLE);
                            holder3.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                            holder3.originalPriceView.setText("¥" + s[0]);
                            // setFlags replaces all paint flags with the strike-through flag; it
                            // does not add to the existing flags.
                            holder3.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        // A time-limited sale overwrites the price text with goods_sale_price
                        // shown in full, decimals included, and shows the time-limit tag. This
                        // runs after the market-price check, so its tag image and visibility take
                        // precedence.
                        if (goodsListBean.is_sale.equals("1")) {
                            holder3.recentTopSearchView.setVisibility(View.VISIBLE);
                            holder3.recentTopSearchView.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                            holder3.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                            String sale_price = goodsListBean.goods_sale_price;
                            holder3.discountPriceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + sale_price));
                        } else {
                            // Without a sale, the markdown tag shows when the whole current price
                            // is below the whole last price. For example, "80.00" against "100.00"
                            // compares 80 < 100 and shows it. Otherwise the tag is hidden, which
                            // overrides the market-price check above. Both whole parts must parse
                            // as int, or parseInt throws NumberFormatException.
                            String last_price = goodsListBean.goods_last_price;
                            String[] s1 = last_price.split("\\.");
                            holder3.discountPriceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + s2[0]));
                            if (Integer.parseInt(s2[0]) < Integer.parseInt(s1[0])) {
                                holder3.recentTopSearchView.setVisibility(View.VISIBLE);
                                holder3.recentTopSearchView.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                            } else {
                                holder3.recentTopSearchView.setVisibility(View.GONE);
                            }
                            holder3.discountPriceView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        }
                    }

                    // Self-run goods get a yellow badge with white text, and other goods show
                    // their store level on the default tag background. Both branches set the
                    // background and the color, because a recycled card may carry the other style.
                    if (goodsListBean.is_self.equals("1")) {
                        holder3.sellerRankView.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                        holder3.sellerRankView.setTextColor(activity.getResources().getColor(R.color.white));
                        holder3.sellerRankView.setText("自营");
                    } else {
                        String store_level = goodsListBean.store_level;
                        holder3.sellerRankView.setText(store_level);
                        holder3.sellerRankView.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                        holder3.sellerRankView.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    }

                    // Images load only while the activity is alive, since Glide.with on a
                    // destroyed activity throws. The webp URL is preferred. With neither URL set,
                    // no load starts and the view keeps the image it last had.
                    if (activity != null && !activity.isDestroyed()) {
                        if (!TextUtils.isEmpty(goodsListBean.goods_image_webp_url)) {
                            Glide.with(activity).load(goodsListBean.goods_image_webp_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(holder3.imageView);
                        } else if (!TextUtils.isEmpty(goodsListBean.goods_image_url)) {
                            Glide.with(activity).load(goodsListBean.goods_image_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(holder3.imageView);
                        }
                    }

                    // special_store is either an empty string or a map of image URLs, and it must
                    // be non-null since equals is called on it. A non-empty value is cast to Map
                    // and its "list3x" image is loaded. A value of any other type is caught and
                    // ignored, which leaves the view visible with no new load.
                    Object special_store = goodsListBean.special_store;
                    if (!special_store.equals("")) {
                        holder3.specialStoreView.setVisibility(View.VISIBLE);
                        try {
                            Map map = (Map) special_store;
                            if (activity != null && !activity.isDestroyed()) {
                                Glide.with(activity).load(map.get("list3x")).crossFade().into(holder3.specialStoreView);
                            }
                        } catch (Exception e) {}
                    } else {
                        holder3.specialStoreView.setVisibility(View.GONE);
                    }

                    final String goodsId = goodsListBean.goods_id;
                    // An is_fav of 0 shows the empty heart, and any other value shows the filled
                    // one.
                    if (goodsListBean.is_fav == 0) {
                        holder3.collectView.setImageResource(R.drawable.icon_like_n);
                    } else {
                        holder3.collectView.setImageResource(R.drawable.icon_like_s);
                    }
                    holder3.collectView.setTag(goodsListBean);
                    holder3.collectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored login key decides the action. With no key, the login
                            // screen opens in a new task with a fade transition. Otherwise a
                            // favorites request is sent.
                            final String key = SpUtils.getString2(activity, "user", "key");
                            if (TextUtils.isEmpty(key)) {
                                Intent intent2 = new Intent(activity, LoginActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent2);
                                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            } else {
                                StringRequest request;
                                // The current is_fav picks removal or addition. The flag and icon
                                // change only after a reply with no "error" substring, so a failed
                                // call leaves both unchanged.
                                if (goodsListBean.is_fav == 1) {
                                    request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The removal is tracked before the reply is checked,
                                            // so it is logged even when the server reports an
                                            // error.
                                            Analytics.trackRemoveFavorite(activity, goodsId);
                                            if (response.contains("error")) {
                                                // On an error reply, the parsed error message is
                                                // shown as a toast.
                                                OperationFailureBean operationFailure = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                String error = operationFailure.getDatas().getError();
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            } else {
                                                ImageScaleAnimator.playScaleAnimation(holder3.collectView, R.drawable.icon_like_n);
                                                goodsListBean.is_fav = 0;
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            // A network failure shows the VolleyError in string
                                            // form.
                                            ToastUtil.showToast("" + volleyError);
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            // Both requests post the same form fields: the login
                                            // key and the goods id.
                                            Map<String, String> map = new HashMap<>();
                                            map.put("key", key);
                                            map.put("goods_id", goodsId);
                                            return map;
                                        }
                                    };
                                } else {
                                    request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // As with removal, the addition is tracked before the
                                            // reply is checked.
                                            Analytics.trackAddFavorite(activity, goodsId);
                                            if (response.contains("error")) {
                                                OperationFailureBean operationFailure = JsonParser.fromJson2(response, OperationFailureBean.class);
                                                String error = operationFailure.getDatas().getError();
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            } else {
                                                ImageScaleAnimator.playScaleAnimation(holder3.collectView, R.drawable.icon_like_s);
                                                // Updating the bean keeps the next tap and the next
                                                // rebind of this card in step with the server.
                                                goodsListBean.is_fav = 1;
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            ToastUtil.showToast("" + volleyError);
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("key", key);
                                            map.put("goods_id", goodsId);
                                            return map;
                                        }
                                    };
                                }
                                // The request joins the app-wide Volley queue. Volley delivers
                                // responses on the main thread, where the icon is updated.
                                MyApplication.requestQueue.add(request);
                            }
                        }
                    });

                    // A tap on the card body reports the goods id. The heart icon has its own
                    // listener, so a tap there does not reach this one.
                    holder3.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onGoodsClick(goodsListBean.goods_id);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Builds the holder for the type that getItemViewType gives. The header inflates against
        // the parent so that its layout params apply, while title and goods rows inflate without a
        // parent. An unknown type returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (i) {
            case TYPE_HEADER:
                view = LayoutInflater.from(activity).inflate(R.layout.item_pay_success, viewGroup, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case TYPE_TITLE:
                view = View.inflate(activity, R.layout.item_goods_detail_goods_title_one, null);
                viewHolder = new TitleViewHolder(view);
                break;
            case TYPE_GOODS:
                view = View.inflate(activity, R.layout.adapter_recent_top_search, null);
                viewHolder = new GoodsViewHolder(view);
                break;
        }
        return viewHolder;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
         public TextView addressView;
         public TextView nameView;
         public TextView phoneView;
         public TextView realPaymentView;
         public Button checkOrderButton;
        private HeaderViewHolder(View itemView) {
            super(itemView);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            checkOrderButton = (Button) itemView.findViewById(R.id.bt_check_order);
            realPaymentView = (TextView) itemView.findViewById(R.id.tv_real_payment);
        }
    }

    /**
     * The title row carries no data, so its holder only wraps the view.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The view lookups run once per created card, and the holder is reused on every bind.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView rankView;
        TextView describeView;
        TextView discountPriceView;
        TextView originalPriceView;
        ImageView collectView;
        TextView sellerRankView;
        ImageView soldIconView;
        ImageView recentTopSearchView;
        ImageView specialStoreView;
        private GoodsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            rankView = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            describeView = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discountPriceView = (TextView) itemView.findViewById(R.id.discount_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            sellerRankView = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            collectView = (ImageView) itemView.findViewById(R.id.iv_collect);
            soldIconView = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            recentTopSearchView = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            specialStoreView = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }

    /**
     * Callbacks for the check-order button and for taps on a goods card.
     */
    public interface OnPaySuccessListener {
        void onGoodsClick(String goodsId);
        void onCheckOrderClick();
    }

}
