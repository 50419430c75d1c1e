/*
 * Binds a list of goods for sale to rows of a ListView and lets the user add or remove each item
 * as a favorite. getView reuses inflated rows through a ViewHolder stored as the view tag, then
 * fills in the brand, grade, short name, price tag, seller badge, images and heart icon from one
 * GoodsListBean. Each row's heart click reads the saved user key and sends a Volley POST to add or
 * remove the favorite. When the body has no "error", the heart is animated, the row flag is
 * flipped and the bean's is_fav is updated so later rebinds show the new state.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ZaiShouBean;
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

public class ShopZaiShouAdapter extends BaseAdapter {
    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_goods_name, tv_goods_rank, tv_goods_describe, discount_price, tv_original_price, tv_seller_rank;
        ImageView iv_goods_image, iv_collect, iv_icon_sold, iv_recent_top_search, iv_special_store;
    }


    /**
     * Kept by reference, so changes the caller makes to this list show up once the adapter is told
     * to refresh.
     */
    private List<ZaiShouBean.DatasBean.GoodsListBean> newList;
    private Context context;
    /**
     * Set by each getView call and each successful click, so it only reflects the row that was
     * bound or toggled last.
     */
    public boolean isCollect = false;
    /**
     * Refreshed from preferences on every click and read later by getParams when Volley builds the
     * request body.
     */
    private String key;

    public ShopZaiShouAdapter(Context context, List<ZaiShouBean.DatasBean.GoodsListBean> newList) {
        this.newList = newList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list's size, so an empty list shows no rows.
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Builds or recycles a row, then sets every view from the bean so that no state left from a
     * previous item stays visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row gets its holder back from the
        // tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_recent_top_search, null);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_rank = (TextView) convertView.findViewById(R.id.tv_goods_rank);
            holder.tv_goods_describe = (TextView) convertView.findViewById(R.id.tv_goods_describe);
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.tv_seller_rank = (TextView) convertView.findViewById(R.id.tv_seller_rank);
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.iv_icon_sold = (ImageView) convertView.findViewById(R.id.iv_icon_sold);
            holder.iv_recent_top_search = (ImageView) convertView.findViewById(R.id.iv_recent_top_search);
            holder.iv_special_store = (ImageView) convertView.findViewById(R.id.iv_special_store);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ZaiShouBean.DatasBean.GoodsListBean goodsListBean = newList.get(position);
        String brand_name = goodsListBean.getBrand_name();
        holder.tv_goods_name.setText(brand_name);
        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
        String goods_name = goodsListBean.getGoods_name();

        // Strips the brand and its alias from the goods name so the description line doesn't
        // repeat the brand, e.g. "Foo Bag Red" with brand "Foo" becomes "Bag Red".
        String brand_bieming = goodsListBean.getBrand_bieming();
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();
        }
        holder.tv_goods_describe.setText(goods_name);

        // The sold icon is hidden on every bind, so it never carries over from a recycled row.
        holder.iv_icon_sold.setVisibility(View.GONE);
        String is_sale = goodsListBean.getIs_sale();
        // Only an is_sale of exactly "1" takes the promotion branch; any other value compares the
        // current price with the last one.
        if (is_sale.equals("1")) {
            //限时促销
            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
            holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));

            String goods_sale_price = goodsListBean.getGoods_sale_price();
            // The nested small tags shrink the yuen sign so the price number stands out.
            holder.discount_price.setText(Html.fromHtml("<font " + "<small><small><small>¥" + "</small></small>" + "</small></font>" + goods_sale_price));
        } else {
            //非促销，比较现价与上次价格
            String goods_last_price = goodsListBean.getGoods_last_price();
            // Both prices are split on the dot and only the whole-number part is shown and
            // compared, e.g. "299.50" shows as 299.
            String[] split = goods_last_price.split("\\.");
            String goods_price = goodsListBean.getGoods_price();
            final String[] split1 = goods_price.split("\\.");
            holder.discount_price.setText(Html.fromHtml("<font " + "<small><small><small>¥" + "</small></small>" + "</small></font>" + split1[0]));
            int i = Integer.parseInt(split1[0]);
            int i1 = Integer.parseInt(split[0]);
            // A lower current price, e.g. 299 against a last price of 350, shows the price-drop
            // tag in red; an equal or higher price hides the tag and uses gray.
            if (i < i1) {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(convertView.getResources().getDrawable(R.drawable.tag_jiangjia));
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            } else {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
            }
        }
        String is_self = goodsListBean.getIs_self();
        // An is_self of "1" gets the yellow self-operated badge with white text; otherwise the
        // store level is shown in gold text on the detail tag background.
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
        // The WebP URL is preferred whenever it is not empty; otherwise the plain image URL is
        // loaded.
        if (!goodsListBean.getGoods_image_webp_url().equals("")) {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_webp_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }else {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }

        // Holds either an empty string or a Gson string map of badge image URLs, so it is typed as
        // Object.
        Object special_store = goodsListBean.special_store;
        if (!special_store.equals("")) {
            holder.iv_special_store.setVisibility(View.VISIBLE);
            try {
                // 如果不是specialStore就会跑到catch
                StringMap<String> sizeList = (StringMap<String>) special_store;
                Glide.with(context).load(sizeList.get("list3x")).centerCrop().crossFade().into(holder.iv_special_store);
            } catch (Exception e) {
            }
        } else {
            holder.iv_special_store.setVisibility(View.GONE);
        }

        final String goods_id = goodsListBean.getGoods_id();
        int is_fav = goodsListBean.getIs_fav();
        // Sets the heart to match is_fav, where 0 means not a favorite and any other value means a
        // favorite.
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            isCollect = false;
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            isCollect = true;
        }
        // A one-element array lets the click listener and its callbacks change this row's favorite
        // flag even though captured locals must be final.
        final boolean[] rowCollect = {is_fav != 0};
        //收藏链接
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read on every click, so a login made after the row was bound is
                // picked up.
                key = SPUtil.readString(context, "user", "key");
                // With no saved key the user is sent to log in and no request is sent.
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The new-task flag lets the login screen start even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // A row already marked as a favorite sends the delete request; otherwise it
                    // sends the add request.
                    if (rowCollect[0]) {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Runs on every response before the error check, so the removal is
                                // recorded even when the server reports a failure.
                                PercentStatistics.removeClected(context, goods_id);
                                // A body containing "error" is parsed as a failure bean and its
                                // message is toasted, which leaves the heart and flags unchanged.
                                if (s.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_n);
                                    isCollect = rowCollect[0] = !rowCollect[0];
                                    // Updating the bean keeps the new state if this row is
                                    // rebound, since getView reads is_fav again.
                                    goodsListBean.setIs_fav(0);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network or server errors show the VolleyError text and change no
                                // state.
                                ToastUtil.showToast(volleyError + "");
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // The form body sends the user key and goods id, which Volley
                                // reads when the request is sent.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };
                        // Queued on the app-wide request queue; the callbacks run on the main
                        // thread, so they can touch the views directly.
                        MyApplication.requestQueue.add(request);
                    } else {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The collection event is sent with the bean's id, name, grade and
                                // price before the response body is checked.
                                if (goodsListBean != null) {
                                    SensorsDataStatistics.commodityCollection(context, goodsListBean.getGoods_id(), goodsListBean.getGoods_name(), goodsListBean.getGoods_quality_name(), goodsListBean.getGoods_price());
                                }
                                // Like the removal above, this is recorded even when the body
                                // contains "error".
                                PercentStatistics.onClected(context, goods_id);
                                if (s.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Animates the heart to the filled icon, then flips the row
                                    // flag and sets is_fav to 1 to match.
                                    AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_s);
                                    isCollect = rowCollect[0] = !rowCollect[0];
                                    goodsListBean.setIs_fav(1);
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
                                Map<String, String> map = new HashMap<String, String>();
                                // Uses the same key and goods_id fields as the delete request.
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };
                        MyApplication.requestQueue.add(request);
                    }
                }
            }
        });
        return convertView;
    }
}
