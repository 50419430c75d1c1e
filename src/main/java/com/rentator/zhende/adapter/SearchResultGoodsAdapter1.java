/*
 * Binds search-result goods into RecyclerView rows. Each row shows the brand, a description with
 * the brand stripped out, a quality tag, a price area chosen from stock and sale state, a seller
 * tag, the goods image, a special-store badge and a favourite toggle. The caller supplies the list
 * through setGoodsListBeen, and every bind reads it by position. Tapping the favourite icon sends
 * an add or remove request through the app's shared Volley queue, depending on the bean's is_fav
 * at that moment. A successful response flips is_fav and animates the icon, so the next tap sends
 * the opposite request.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultGoodsAdapter1 extends RecyclerView.Adapter {

    /**
     * Optional row-tap callback; while it is null, taps on a row do nothing.
     */
    OnItemClickListener onItemClickListener;
    private Activity context;
    /**
     * Held by reference with the caller. Setting or changing it does not notify the RecyclerView,
     * so the caller must trigger a refresh itself.
     */
    private List<GoodsListBean> goodsListBeen;

    public SearchResultGoodsAdapter1(Activity context) {
        this.context = context;
    }

    /**
     * Returns the same list instance, so changes the caller makes to it also change what later
     * binds show.
     */
    public List<GoodsListBean> getGoodsListBeen() {
        return goodsListBeen;
    }

    public void setGoodsListBeen(List<GoodsListBean> goodsListBeen) {
        this.goodsListBeen = goodsListBeen;
    }

    public interface OnItemClickListener {

        void onItemClick(GoodsListBean goodsListBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout_ attributes of the row's root view.
        return new SearchResultGoodsHolder(View.inflate(context, R.layout.adapter_recent_top_search, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates SearchResultGoodsHolder.
        final SearchResultGoodsHolder holder = (SearchResultGoodsHolder) viewHolder;
        // The list is non-null here because getItemCount reports 0 while it is null. A null entry
        // binds nothing.
        final GoodsListBean goodsListBean = goodsListBeen.get(i);

        if (goodsListBean != null) {
            String goods_name = goodsListBean.goods_name;
            String brand_bieming = goodsListBean.brand_bieming;
            String brand_name = goodsListBean.brand_name;
            // The name view shows only the brand, while the description view gets the goods name
            // with the brand removed.
            holder.tv_goods_name.setText(brand_name);
            // 描述中去掉品牌名和品牌别名
            if (brand_name != null) {
                // replace removes every occurrence before trimming. For example, brand "ABC" and
                // goods name "ABC Leather Bag" give "Leather Bag". goods_name must be non-null
                // whenever either brand field is set.
                goods_name = goods_name.replace(brand_name, "").trim();
            }
            if (brand_bieming != null) {
                goods_name = goods_name.replace(brand_bieming, "").trim();
            }
            holder.tv_goods_describe.setText(goods_name);
            holder.tv_goods_rank.setText("#" + goodsListBean.goods_quality_name);
            final String goods_state = goodsListBean.goods_state;
            String goods_storage = goodsListBean.goods_storage;
            String goods_verify = goodsListBean.goods_verify;

            //商品状态
            if (goods_state.equals("1") && goods_storage.equals("0")) {
                holder.iv_icon_sold.setVisibility(View.VISIBLE);
                holder.discount_price.setText("已售罄");
                holder.tv_original_price.setVisibility(View.GONE);
                holder.iv_recent_top_search.setVisibility(View.GONE);
            } else if (goods_state.equals("0")) {
                holder.iv_icon_sold.setVisibility(View.VISIBLE);
                holder.discount_price.setText("已售罄");
                holder.tv_original_price.setVisibility(View.GONE);
                holder.iv_recent_top_search.setVisibility(View.GONE);
            } else if (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1")) {
                holder.iv_icon_sold.setVisibility(View.VISIBLE);
                holder.discount_price.setText("已售罄");
                holder.tv_original_price.setVisibility(View.GONE);
                holder.iv_recent_top_search.setVisibility(View.GONE);
            } else {
                // The item is available, so the price area is built from the price strings below.
                holder.iv_icon_sold.setVisibility(View.GONE);

                String goods_marketprice = goodsListBean.goods_marketprice;
                // The split on a literal dot keeps only the integer part, which truncates rather
                // than rounds. For example, "1299.50" displays as 1299.
                String[] marketprice = goods_marketprice.split("\\.");
                String goods_price = goodsListBean.goods_price;
                String[] currentPrice = goods_price.split("\\.");
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + currentPrice[0]));
                // A market price whose integer part is "0" means there is no original price to
                // show. Any other value is shown struck through beside the current price.
                if (marketprice[0].equals("0")) {
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                    holder.tv_original_price.setVisibility(View.GONE);
                } else {
                    holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                    holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                    holder.tv_original_price.setText("¥" + marketprice[0]);
                    holder.tv_original_price.setVisibility(View.VISIBLE);
                    holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // Both branches below set the tag image's visibility again, so the final tag
                // depends only on the sale and price-drop checks. The market-price check above
                // decides only the original-price view.
                String is_sale = goodsListBean.is_sale;
                // is_sale must be non-null. When it is "1", the time-limited tag appears and the
                // sale price is shown as-is, without dropping its decimals.
                if (is_sale.equals("1")) {
                    holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                    holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                    holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                    String goods_sale_price = goodsListBean.goods_sale_price;
                    holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
                } else {
                    // When the item is not on sale, the integer parts of the current and last
                    // prices are compared. For example, current "899.00" against last "999.00"
                    // gives 899 < 999, so the price-drop tag and highlight colour are shown.
                    String goods_last_price = goodsListBean.goods_last_price;
                    String[] lastprice = goods_last_price.split("\\.");
                    holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + currentPrice[0]));
                    // parseInt throws NumberFormatException if either integer part is empty or not
                    // a plain integer.
                    int currentprice = Integer.parseInt(currentPrice[0]);
                    int lastprice1 = Integer.parseInt(lastprice[0]);
                    if (currentprice < lastprice1) {
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                        holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                    } else {
                        holder.iv_recent_top_search.setVisibility(View.GONE);
                        holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
                    }
                }
            }

            //自营
            String is_self = goodsListBean.is_self;
            // is_self must be non-null. A value of "1" gets a fixed self-operated label; otherwise
            // the store_level text is shown with a different background and colour.
            if (is_self.equals("1")) {
                holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
                holder.tv_seller_rank.setText("自营");
            } else {
                final String store_level = goodsListBean.store_level;
                holder.tv_seller_rank.setText(store_level);
                holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));
            }
            // Glide refuses to start a load for a destroyed Activity, so the image loads are
            // skipped once the host has been destroyed.
            if (!context.isDestroyed()) {
                //图片地址
                if (!TextUtils.isEmpty(goodsListBean.goods_image_webp_url)) {
                    Glide.with(context).load(goodsListBean.goods_image_webp_url).crossFade().error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                } else if (!TextUtils.isEmpty(goodsListBean.goods_image_url)) {
                    Glide.with(context).load(goodsListBean.goods_image_url).crossFade().error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                }
            }

            //专卖店
            Object special_store = goodsListBean.special_store;
            // special_store must be non-null, and any value other than "" shows the badge. A map
            // value is read under the "list3x" key. If the cast to StringMap fails, the exception
            // is caught and the badge stays visible with no new image loaded.
            if (!special_store.equals("")) {
                holder.iv_special_store.setVisibility(View.VISIBLE);
                try {
                    StringMap<String> specialstore = (StringMap<String>) special_store;
                    if (!context.isDestroyed()) {
                        Glide.with(context).load(specialstore.get("list3x")).crossFade().into(holder.iv_special_store);
                    }
                } catch (Exception e) {
                }

            } else {
                holder.iv_special_store.setVisibility(View.GONE);
            }
            //商品ID
            final String goods_id = goodsListBean.goods_id;
            // This snapshot only picks the icon at bind time. The click handler below re-reads
            // goodsListBean.is_fav, so it sees changes made by earlier successful requests.
            final int is_fav = goodsListBean.is_fav;
            if (is_fav == 0) {
                holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            } else {
                holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            }
            holder.iv_collect.setTag(goodsListBean);
            holder.iv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login key is read from the "user" preferences at click time, not at bind
                    // time. An empty key opens the login screen instead of sending a request.
                    final String key = SPUtil.readString(context, "user", "key");
                    if (TextUtils.isEmpty(key)) {// 未登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else { // 已登录
                        // is_fav == 1 sends the removal request, and any other value sends the add
                        // request.
                        if (goodsListBean.is_fav == 1) {
                            // 已经收藏过, 取消收藏
                            String url = "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del";
                            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // This runs before the error check, so the removal is recorded
                                    // for any response body, including failures.
                                    PercentStatistics.removeClected(context,goods_id);
                                    // A body containing "error" anywhere counts as a failure. It
                                    // is parsed into OperationFailureBean and its message is
                                    // toasted, leaving is_fav and the icon unchanged.
                                    if (s.contains("error")) {
                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                        String error = registerBean.getDatas().getError();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_n); // 变为空心爱心
                                        // This updates the shared bean in the list, so later binds
                                        // and taps see the item as not favourited.
                                        goodsListBean.is_fav = 0;                           // 更新为未收藏
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network or Volley failures toast the error's string form and
                                    // leave the favourite state unchanged.
                                    ToastUtil.showToast(volleyError + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("goods_id", goods_id);            // 收藏的商品ID
                                    return map;
                                }
                            };
                            // Volley delivers the listener callbacks on the main thread, so the
                            // listeners may touch the holder's views directly.
                            MyApplication.requestQueue.add(request);
                        } else { // 尚未收藏, 添加收藏
                            String url = "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add";
                            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    if (goodsListBean != null) {
                                        // The add path also reports the item's id, name, quality
                                        // and price to the analytics call. Both reports run before
                                        // the response is checked.
                                        SensorsDataStatistics.commodityCollection(context, goodsListBean.goods_id, goodsListBean.goods_name, goodsListBean.goods_quality_name, goodsListBean.goods_price);
                                    }
                                    PercentStatistics.onClected(context,goods_id);  //  商品收藏百分点
                                    if (s.contains("error")) {
                                        OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                        String error = registerBean.getDatas().getError();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_s); // 变为实心爱心
                                        // Marks the shared bean as favourited, so the next tap on
                                        // this item takes the removal branch.
                                        goodsListBean.is_fav = 1;                           // 更新为已收藏
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.showToast(volleyError + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("goods_id", goods_id);            // 收藏的商品ID
                                    return map;
                                }
                            };
                            MyApplication.requestQueue.add(request);
                        }
                    }
                }
            });

            // A row tap passes the bound bean to the listener if one is set. The favourite icon
            // has its own listener, which handles taps on the icon.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(goodsListBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 until a list is set, which keeps onBindViewHolder from being called while the
        // list is null.
        return goodsListBeen == null ? 0 : goodsListBeen.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row's child views so binds do not repeat findViewById lookups.
     */
    private class SearchResultGoodsHolder extends RecyclerView.ViewHolder {

        TextView tv_goods_name;                 // 品牌名
        TextView tv_goods_rank;
        TextView tv_goods_describe;             // 描述
        TextView discount_price;                // 现价
        TextView tv_original_price;             // 原价
        TextView tv_seller_rank;                // 卖家等级
        ImageView iv_goods_image;
        ImageView iv_collect;
        ImageView iv_icon_sold;                 // 已售罄
        ImageView iv_recent_top_search;
        ImageView iv_special_store;             // 专卖店标签

        private SearchResultGoodsHolder(View itemView) {
            super(itemView);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
            tv_seller_rank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            iv_icon_sold = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            iv_recent_top_search = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            iv_special_store = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }
}
