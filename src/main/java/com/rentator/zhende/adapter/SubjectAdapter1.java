/*
 * Binds a goods list into a RecyclerView where position 0 is a header image taken from the first
 * list entry and every later position is a product card. A card shows brand, quality, a
 * description with brand names stripped, a price area chosen from the state, storage, verify and
 * sale fields, a seller badge, images and a favourite toggle. Favourite state is kept both in the
 * heart view's tag and in the bean's is_fav field. Tapping the heart posts an add or delete
 * request through the application's shared Volley queue, and both copies flip only when the
 * response text lacks "error". A GridLayoutManager gives the header two spans and each item one.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.SubjectBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.DrawableUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list; element 0 feeds the header and is never drawn as a product card, so product
     * data starts at index 1.
     */
    private List<SubjectBean.DatasBean.GoodsListBean> goodsListBeen;
    /**
     * View type returned for position 0 only; compared in onCreateViewHolder, onBindViewHolder and
     * the span lookup.
     */
    private final int TYPE_HEADER = 0;
    /**
     * View type for every position other than 0.
     */
    private final int TYPE_ITME = 1;
    private boolean isCollect = false;

    public SubjectAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without calling any notify method, so the caller must trigger
     * the refresh itself.
     */
    public void setGoodsListBeen(List<SubjectBean.DatasBean.GoodsListBean> goodsListBeen) {
        this.goodsListBeen = goodsListBeen;
    }

    /**
     * Appends into the list passed to setGoodsListBeen, so that call must come first and the list
     * must accept addAll; no notify call is made here either.
     */
    public void addGoodsListBean(List<SubjectBean.DatasBean.GoodsListBean> goodsListBeen) {
        this.goodsListBeen.addAll(goodsListBeen);
    }

    @Override
    public int getItemViewType(int position) {
        // Chosen purely by index, whatever the bean at 0 contains, so the list's first entry is
        // always treated as the header.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Inflates with a null root, so the layout's own root layout params are not applied
            // against the RecyclerView.
            return new HeaderViewHolder(View.inflate(context, R.layout.header_guanfangzhifa, null));
        } else {
            return new ItemViewHolder(View.inflate(context, R.layout.adapter_recent_top_search, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) itemViewHolder;
            // The header reads the cover_img of the bean at position 0, the same list used for the
            // product cards.
            SubjectBean.DatasBean.GoodsListBean goodsListBean = goodsListBeen.get(position);
            // The image view is sized by the helper with the ratio 1.875 before Glide loads into
            // it; the same default drawable serves as placeholder and error image.
            DrawableUtil.loadViewByRatio(context, headerViewHolder.iv_guanFang_logo, 1.875f);
            Glide.with(context).load(goodsListBean.getCover_img()).error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(headerViewHolder.iv_guanFang_logo);
        } else if (getItemViewType(position) == TYPE_ITME) {
            final ItemViewHolder holder = (ItemViewHolder) itemViewHolder;
            final SubjectBean.DatasBean.GoodsListBean goodsListBean = goodsListBeen.get(position);
            // A null entry leaves the recycled holder showing whatever it last displayed.
            if (goodsListBean != null) {
                String brand_name = goodsListBean.getBrand_name();
                holder.tv_goods_name.setText(brand_name);
                holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
                String goods_name = goodsListBean.getGoods_name();
                String brand_bieming = goodsListBean.getBrand_bieming();
                // Removes every occurrence of the brand and then the alias from the goods name,
                // e.g. brand "Acme" turns "Acme Red Bag" into "Red Bag"; goods_name itself must be
                // non-null here.
                if (brand_name != null) {
                    goods_name = goods_name.replace(brand_name, "").trim();
                }
                if (brand_bieming != null) {
                    goods_name = goods_name.replace(brand_bieming, "").trim();
                }
                holder.tv_goods_describe.setText(goods_name);
                String goodsState = goodsListBean.getGoods_state();
                String goodsStorage = goodsListBean.getGoods_storage();
                String goodsVerify = goodsListBean.getGoods_verify();
                // Three branches render the same grey sold-out label and hide both the original
                // price and the tag icon: state "1" with storage "0", state "0", or verify "1"
                // while state is neither "0" nor "1". goodsState must be non-null for these equals
                // calls.
                if (goodsState.equals("1") && goodsStorage.equals("0")) {
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
                    holder.discount_price.setTextSize(15);
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else if (goodsState.equals("0")) {
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
                    holder.discount_price.setTextSize(15);
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
                    holder.discount_price.setTextSize(15);
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else {
                    // Available goods: the market price keeps only its integer part, e.g.
                    // "1299.00" splits on the dot into "1299" and shows as a struck-through
                    // "¥1299", while "0.00" hides the original price and the tag.
                    holder.iv_icon_sold.setVisibility(View.GONE);
                    String[] goods_marketprice = goodsListBean.getGoods_marketprice().split("\\.");
                    if (goods_marketprice[0].equals("0")) {
                        holder.iv_recent_top_search.setVisibility(View.GONE);
                        holder.tv_original_price.setVisibility(View.GONE);
                    } else {
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.tv_original_price.setVisibility(View.VISIBLE);
                        holder.tv_original_price.setText("¥" + goods_marketprice[0]);
                        holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    String is_sale = goodsListBean.getIs_sale();
                    // A sale shows the time-limit tag even when the market-price step above hid
                    // it, colours the price red, and prints the sale price with its full decimal
                    // text.
                    if (is_sale.equals("1")) {
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                        holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                        String goods_sale_price = goodsListBean.getGoods_sale_price();
                        holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
                    } else {
                        // Otherwise only the integer parts are compared, e.g. price "899.00"
                        // against last price "999.00" gives 899 < 999, so the price-drop tag and
                        // red text appear; equal or higher shows grey text with no tag. Both
                        // integer parts must parse as int or parseInt throws.
                        String[] goods_last_price = goodsListBean.getGoods_last_price().split("\\.");
                        String[] goods_price = goodsListBean.getGoods_price().split("\\.");
                        holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));
                        int goodsPrice = Integer.parseInt(goods_price[0]);
                        int lastPrice = Integer.parseInt(goods_last_price[0]);
                        if (goodsPrice < lastPrice) {
                            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                            holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                        } else {
                            holder.iv_recent_top_search.setVisibility(View.GONE);
                            holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
                        }
                    }
                }
                String is_self = goodsListBean.getIs_self();
                // Self-operated goods get the yellow badge with white fixed text; others show the
                // store level text on the tag background in a gold colour.
                if (is_self.equals("1")) {
                    holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
                    holder.tv_seller_rank.setText("自营");
                } else {
                    String store_level = goodsListBean.getStore_level();
                    holder.tv_seller_rank.setText(store_level);
                    holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));
                }
                // The WebP URL is preferred; the plain image URL is used only when the WebP one is
                // null or empty.
                if (!TextUtils.isEmpty(goodsListBean.getGoods_image_webp_url())) {
                    Glide.with(context).load(goodsListBean.getGoods_image_webp_url()).error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                } else {
                    Glide.with(context).load(goodsListBean.getGoods_image_url()).error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                }
                // special_store is held as a plain Object: an empty string means no special-store
                // badge, anything else is expected to be a Gson StringMap holding a "list3x" image
                // URL.
                Object special_store = goodsListBean.special_store;

                if (!special_store.equals("")) {
                    holder.iv_special_store.setVisibility(View.VISIBLE);
                    // A failed cast or load is caught and ignored, so the badge view stays visible
                    // without a new image.
                    try {
                        StringMap<String> special_store1 = (StringMap) special_store;
                        Glide.with(context).load(special_store1.get("list3x")).placeholder(R.drawable.default_chart).centerCrop().crossFade().into(holder.iv_special_store);
                    } catch (Exception e) {

                    }

                } else {
                    holder.iv_special_store.setVisibility(View.GONE);
                }


                // Copied into final locals so the click listeners and request callbacks below can
                // capture them.
                final String goods_id = goodsListBean.getGoods_id();
                final int is_fav = goodsListBean.getIs_fav();
                // The tag under key R.id.iv_collect carries the current favourite flag; the click
                // handler reads it instead of the bean to pick add or delete.
                if (is_fav == 0) {
                    holder.iv_collect.setImageResource(R.drawable.icon_like_n);
                    holder.iv_collect.setTag(R.id.iv_collect, false);
                } else {
                    holder.iv_collect.setImageResource(R.drawable.icon_like_s);
                    holder.iv_collect.setTag(R.id.iv_collect, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs a "click11" analytics event carrying the goods id before opening
                        // the detail screen.
                        HashMap<String, String> map = new HashMap();
                        map.put("goodsId", goodsListBean.getGoods_id());
                        MobclickAgent.onEvent(context, "click11", map);
                        String goods_id = goodsListBean.getGoods_id();
                        Intent intent = new Intent(context, GoodsDetailActivity1.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
                        // Context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id", goods_id);
                        context.startActivity(intent);
                    }
                });
                holder.iv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored user key doubles as the login check; when empty, the login
                        // screen opens and no request is sent.
                        final String key = SPUtil.readString(context, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                        // A true tag means the goods are already a favourite, so this branch sends
                        // the delete request.
                        if (Boolean.TRUE.equals(holder.iv_collect.getTag(R.id.iv_collect))) {
                            StringRequest request = new StringRequest(StringRequest.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // The removal statistic is recorded on every response, before
                                    // the error check.
                                    PercentStatistics.removeClected(context,goods_id);
                                    // Failure is detected by the substring "error" anywhere in the
                                    // body, then parsed to show the server's message; the tag and
                                    // bean keep their old favourite state.
                                    if (s.contains("error")) {
                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                        String error = registerBean.getDatas().getError();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the heart animates to the empty icon and both
                                        // the view tag and the bean are set to not-favourite, so a
                                        // rebind keeps the new state.
                                        AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_n);
                                        holder.iv_collect.setTag(R.id.iv_collect, false);
                                        goodsListBean.setIs_fav(0);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network failures only toast the error text; the favourite
                                    // state is left untouched.
                                    ToastUtil.showToast("" + volleyError);
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("goods_id", goods_id);
                                    return map;
                                }
                            };
                            // Uses the application-wide queue; the callbacks run later and update
                            // whichever view the holder is bound to at that time.
                            MyApplication.requestQueue.add(request);
                        } else {
                            // A false or missing tag sends the add request.
                            StringRequest request = new StringRequest(StringRequest.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    if(goodsListBean!=null){
                                        // The collection statistic fires on every response,
                                        // including ones whose body contains "error".
                                        SensorsDataStatistics.commodityCollection(context,goodsListBean.getGoods_id(),goodsListBean.getGoods_name(),
                                                goodsListBean.getGoods_quality_name(),goodsListBean.getGoods_price());

                                    }
                                    PercentStatistics.onClected(context,goods_id);
                                    if (s.contains("error")) {
                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                        String error = registerBean.getDatas().getError();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the heart animates to the filled icon and
                                        // both the tag and is_fav are set, mirroring the delete
                                        // branch.
                                        AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_s);
                                        holder.iv_collect.setTag(R.id.iv_collect, true);
                                        goodsListBean.setIs_fav(1);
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
                                    map.put("goods_id", goods_id);
                                    return map;
                                }
                            };
                            MyApplication.requestQueue.add(request);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setGoodsListBeen is called, so an unset list shows no rows; otherwise
        // the count includes the header entry.
        if (goodsListBeen == null) {
            return 0;
        }
        return goodsListBeen.size();
    }

    /**
     * Holds the single header image view.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_guanFang_logo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            iv_guanFang_logo = itemView.findViewById(R.id.iv_guanFang_logo);
        }
    }

    /**
     * Caches every view of a product card so binding avoids repeated lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_goods_name;
        TextView tv_goods_rank;
        TextView tv_goods_describe;
        TextView discount_price;
        TextView tv_original_price;
        TextView tv_seller_rank;
        ImageView iv_goods_image;
        ImageView iv_collect;
        ImageView iv_icon_sold;
        ImageView iv_recent_top_search;
        ImageView iv_special_store;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_rank = itemView.findViewById(R.id.tv_goods_rank);
            tv_goods_describe = itemView.findViewById(R.id.tv_goods_describe);
            discount_price = itemView.findViewById(R.id.discount_price);
            tv_original_price = itemView.findViewById(R.id.tv_original_price);
            tv_seller_rank = itemView.findViewById(R.id.tv_seller_rank);
            iv_goods_image = itemView.findViewById(R.id.iv_goods_image);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            iv_icon_sold = itemView.findViewById(R.id.iv_icon_sold);
            iv_recent_top_search = itemView.findViewById(R.id.iv_recent_top_search);
            iv_special_store=itemView.findViewById(R.id.iv_special_store);
        }
    }

    /**
     * 网格布局中头部占两列，商品项占一列
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their default spans.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header returns 2 spans and each item 1, so with two columns the header
                    // takes a whole row and products sit two per row.
                    int type = getItemViewType(position);
                    if (type == TYPE_ITME)
                        return 1;
                    else
                        return 2;
                }
            });
        }
    }
}
