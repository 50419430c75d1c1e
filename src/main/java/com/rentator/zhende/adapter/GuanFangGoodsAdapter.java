/*
 * Fills ListView rows with goods cards showing brand, quality, a trimmed name, price, stock state,
 * seller badge, image, special-store badge and a favourite heart. getView reuses rows through a
 * ViewHolder kept in the view's tag and writes the fields in a fixed order, so later blocks
 * override earlier ones, for example the promotion block over the stock block's price text.
 * Tapping the heart reads the login key; without one it opens LoginActivity, and with one it posts
 * a Volley add or delete request chosen by the bean's is_fav. On a successful response the icon is
 * animated and is_fav in the bean is flipped, so the next bind and the next tap agree with the
 * server.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.rentator.zhende.bean.OfficalBean;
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

public class GuanFangGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<OfficalBean.DatasBean.GoodsListBean> goods_list;
    /**
     * Login key read on each heart tap; the pending request's getParams reads this field when
     * Volley builds the body.
     */
    private String key;
    /**
     * One value for the whole adapter: set from whichever row was bound last, then flipped on each
     * successful add or delete.
     */
    public boolean isCollect = false;

    public GuanFangGoodsAdapter(Context context, List<OfficalBean.DatasBean.GoodsListBean> goods_list) {
        this.context = context;
        this.goods_list = goods_list;
    }

    @Override
    public int getCount() {
        // goods_list must be non-null because its size is read directly.
        return goods_list.size();
    }

    @Override
    public Object getItem(int position) {
        return goods_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means a new row: it is inflated and its views are cached in a holder
        // stored as the tag; otherwise the cached holder is reused.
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

        final OfficalBean.DatasBean.GoodsListBean goodsListBean = goods_list.get(position);

        final String brand_name = goodsListBean.getBrand_name();

        holder.tv_goods_name.setText(brand_name);


        // Shows the quality name with a leading "#".
        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());

        String goods_name = goodsListBean.getGoods_name();
        String brand_bieming = goodsListBean.getBrand_bieming();

        // Removes every occurrence of the brand name and then the alias from the title, for
        // example "Acme Leather Bag" with brand "Acme" becomes "Leather Bag". goods_name must be
        // non-null.
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();
        }


        holder.tv_goods_describe.setText(goods_name);


        final String goodsState = goodsListBean.getGoods_state();
        final String goodsStorage = goodsListBean.getGoods_storage();

        String goodsVerify = goodsListBean.getGoods_verify();


        // All three sold-out branches (已售罄) draw the same thing: state "1" with storage "0", state
        // "0", or verify "1" with any other state. Only the final branch shows a price. goodsState
        // and goodsStorage must be non-null.
        if ((goodsState.equals("1")) && goodsStorage.equals("0")) {//已售罄
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goodsState.equals("0")) {//state等于0
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {//verify等于1，state不等于0,不等于1
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else {//有货时
            holder.iv_icon_sold.setVisibility(View.GONE);
            String market_price = goodsListBean.getGoods_marketprice();
            // Splits on a literal dot and keeps the integer part, for example "1299.00" gives
            // "1299".
            String[] goods_marketprice = market_price.split("\\.");

            String price = goodsListBean.getGoods_price();//底价
            String[] goods_price = price.split("\\.");

            // The nested small tags shrink the yen sign relative to the digits that follow it.
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));

            // A market price whose integer part is "0" hides both the struck-through original
            // price and the tag icon.
            if (goods_marketprice[0].equals("0")) {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.tv_original_price.setVisibility(View.GONE);
            } else {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                holder.tv_original_price.setText("¥" + goods_marketprice[0]);
                // setFlags replaces all paint flags with strike-through only.
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            }

        }


        String is_self = goodsListBean.getIs_self();
        // is_self "1" gets the yellow 自营 badge; any other value shows the store level on the tag
        // background. is_self must be non-null.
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


        // Prefers the webp URL when it is non-empty and falls back to the plain image URL.
        if (!TextUtils.isEmpty(goodsListBean.getGoods_image_webp_url())) {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_webp_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);

        } else {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }


        // For goods not sold out, this block runs after the stock branch, so its price text, colour
        // and tag icon replace the ones set there. is_sale must be non-null.
        String is_sale = goodsListBean.getIs_sale();
        // Sold-out rows keep their 已售罄 text and only turn grey.
        if (holder.iv_icon_sold.getVisibility() == View.VISIBLE) {
            holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
        } else if (is_sale.equals("1")) {
            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
            holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            String last_price = goodsListBean.getGoods_sale_price();
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + last_price));

        } else {

            // Otherwise the integer parts are compared: a price of 1299 against a last price of
            // 1499 shows the 降价 tag in red, while an equal or higher price hides the tag and turns
            // grey.
            String last_price = goodsListBean.getGoods_last_price();//降价
            String[] goods_last_price = last_price.split("\\.");

            String price = goodsListBean.getGoods_price();//底价
            String[] goods_price = price.split("\\.");

            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));

            // parseInt throws NumberFormatException when the integer part is not digits, for
            // example ".5" leaves an empty string.
            int lowprice = Integer.parseInt(goods_price[0]);
            int lastprice = Integer.parseInt(goods_last_price[0]);
            if (lowprice < lastprice) {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            } else {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
            }
        }


        final String goods_id = goodsListBean.getGoods_id();

        int is_fav = goodsListBean.getIs_fav();
        // is_fav 0 draws the empty heart; any other value draws the filled one.
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            isCollect = false;
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            isCollect = true;
        }


        // special_store is either "" (no badge) or a StringMap whose "list3x" entry Glide loads.
        // It must be non-null. A failed cast is swallowed, leaving the badge visible with whatever
        // image it had before.
        Object special_store = goodsListBean.special_store;
        if (!special_store.equals("")) {
            holder.iv_special_store.setVisibility(View.VISIBLE);
            try {
                StringMap<String> storeMap = (StringMap) special_store;
                Glide.with(context)
                        .load(storeMap.get("list3x"))
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_special_store);
            } catch (Exception e) {

            }

        } else {
            holder.iv_special_store.setVisibility(View.GONE);
        }
        // A final copy lets the anonymous click listener reach this row's views.
        final ViewHolder finalHolder = holder;


        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading the key on every tap means a login made after the row was bound takes
                // effect.
                key = SPUtil.readString(context, "user", "key");

                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets the start succeed when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // The row's favourite state decides whether this click deletes or adds the favourite.
                    if (goodsListBean.getIs_fav() != 0) {
                        // Posts the key and goods_id from getParams to delete the favourite.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The removal is recorded in statistics before the response is
                                // checked, so it is recorded even when the server reports an
                                // error.
                                PercentStatistics.removeClected(context, goods_id);


                                // Success is judged by the raw body not containing "error";
                                // otherwise the error text is parsed from OperationFailureBean and
                                // shown in a toast.
                                if (!response.contains("error")) {
                                    AnimateUtil.animateZoom(finalHolder.iv_collect, R.drawable.icon_like_n);
                                    // Clearing is_fav in the bean makes the next bind draw the
                                    // empty heart and the next tap take the add path.
                                    goodsListBean.setIs_fav(0);
                                    isCollect = !isCollect;
                                } else {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures only show a toast; the bean and the icon are
                                // left unchanged.
                                ToastUtil.showToast(error + "");
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Runs when Volley builds the request body, so it sends the key
                                // field's value at that moment.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };

                        MyApplication.requestQueue.add(stringRequest);
                    } else {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {



                                if (goodsListBean!=null){
                                    // Collection statistics are sent before the response is
                                    // checked, so they are sent whatever the server answers.
                                    SensorsDataStatistics.commodityCollection(context,goodsListBean.getGoods_id(),goodsListBean.getGoods_name(),goodsListBean.getGoods_quality_name(),goodsListBean.getGoods_price());
                                }

                                PercentStatistics.onClected(context, goods_id);


                                if (!response.contains("error")) {
                                    AnimateUtil.animateZoom(finalHolder.iv_collect, R.drawable.icon_like_s);
                                    // Setting is_fav to 1 makes the next tap on this row take the
                                    // delete path.
                                    goodsListBean.setIs_fav(1);
                                    isCollect = !isCollect;
                                } else {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.showToast(error + "");
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };


                        // Queued on the application-wide queue; Volley delivers the callbacks on
                        // the main thread, so they can touch views.
                        MyApplication.requestQueue.add(stringRequest);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Caches one row's child views so that reused rows skip the findViewById lookups.
     */
    static class ViewHolder {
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
    }
}
