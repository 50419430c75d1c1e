/*
 * Backs a list view with up to five hot-sale goods cards, each bound from one HotSaleBean.
 * getCount caps the row count, and getView inflates or reuses a row, fills a ViewHolder from the
 * bean, then wires the heart icon. Tapping the heart reads the stored user key and opens
 * LoginActivity when it is empty. Otherwise it posts an add or delete favourite request through
 * the shared Volley queue. The bean is stored as the icon's tag, so each tap reads its current
 * is_fav, and a successful response flips is_fav on that same bean so later taps and rebinds see
 * the new state.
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
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean1;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are bound by position straight from the hot_sale list the caller passes in; the adapter
 * holds that reference, so changes the caller makes to the list show up on the next rebind.
 */
public class RealHotGoodsAdapter1 extends BaseAdapter {
    public List<HomeBean1.DatasBean.IndexBean.HotSaleBean> hot_sale;
    private Context context;
    /**
     * Holds the user key read on the latest heart tap. getParams reads it again when Volley builds
     * the POST body. Being a field shared by every row's listener, it holds whatever value the
     * most recent tap stored.
     */
    private String key;

    public RealHotGoodsAdapter1(Context context, List<HomeBean1.DatasBean.IndexBean.HotSaleBean> hot_sale) {
        this.hot_sale = hot_sale;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Returns the smaller of the list size and five: 3 beans give 3 rows, 8 beans give 5, so
        // only the first five beans are ever bound.
        if (hot_sale.isEmpty()) {
            count = 0;
        } else {
            if (hot_sale.size() <= 5) {
                count = hot_sale.size();
            } else {
                count = 5;
            }

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return hot_sale.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order, not the goods themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates view_hot_sale and caches its view lookups in a ViewHolder stored as
        // the row's tag. A recycled row reuses that holder, so anything a previous bean set stays
        // unless this pass sets it again. That is why the original price and the tag image get
        // their visibility set on every path below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_hot_sale, null);


            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_rank = (TextView) convertView.findViewById(R.id.tv_goods_rank);
            holder.tv_goods_describe = (TextView) convertView.findViewById(R.id.tv_goods_describe);
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.tv_seller_rank = (TextView) convertView.findViewById(R.id.tv_seller_rank);
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.iv_special_store = (ImageView) convertView.findViewById(R.id.iv_special_store);
            holder.iv_recent_top_search = (ImageView) convertView.findViewById(R.id.iv_recent_top_search);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final HomeBean1.DatasBean.IndexBean.HotSaleBean hot_goods = hot_sale.get(position);


        String brand_name = hot_goods.brand_name;
        holder.tv_goods_name.setText(brand_name);
        holder.tv_goods_rank.setText("#" + hot_goods.goods_quality_name);
        String goods_name = hot_goods.goods_name;

        String brand_bieming = hot_goods.brand_bieming;
        // Strips the brand name and its alias from the goods name, so brand "ABC" and name "ABC
        // Canvas Tote" show "Canvas Tote". replace removes every occurrence, and trim drops the
        // space left behind.
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();
        }


        holder.tv_goods_describe.setText(goods_name);

        //设置自营和非自营分类
        String is_self = hot_goods.is_self;
        // is_self "1" gets the yellow self-operated label with white text. Any other value shows
        // the store_level text instead.
        if (is_self.equals("1")) {

            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_seller_rank.setText("自营");
        } else {
            String store_level = hot_goods.store_level;
            holder.tv_seller_rank.setText(store_level);
        }

        //判断市场原价是否是0
        String goods_marketprice = hot_goods.goods_marketprice;
        // Only the part before the decimal point is shown, with no rounding: "1280.00" shows a
        // struck-through ¥1280, "99.90" shows ¥99, and "0.00" hides the original price entirely.
        String[] split_price = goods_marketprice.split("\\.");
        String goods_price0 = split_price[0];
        if (goods_price0.equals("0")) {
            holder.tv_original_price.setVisibility(View.GONE);
        } else {
            holder.tv_original_price.setVisibility(View.VISIBLE);
            holder.tv_original_price.setText("¥" + goods_price0);
            holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //显示专柜正标
        Object special_store = hot_goods.special_store;
        // special_store is either an empty string or a Gson StringMap; for the map, its list3x
        // image URL is loaded. If the cast or load throws, the exception is swallowed and the view
        // is left as it was.
        if (!special_store.equals("")) {
            try {
                StringMap<String> special_store1 = (StringMap) special_store;
                Glide.with(context).load(special_store1.get("list3x")).placeholder(R.drawable.default_chart).centerCrop().crossFade().thumbnail(0.2f).into(holder.iv_special_store);
            } catch (Exception e) {
            }
        }

        //显示打折或者降价
        String is_sale = hot_goods.is_sale;

        // 判断是不是活动商品
        if (is_sale.equals("1")) {
            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
            holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            String goods_sale_price = hot_goods.goods_sale_price;
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + goods_sale_price));
        } else {
            //获取最后的商品价格
            String goods_last_price = hot_goods.goods_last_price;
            // For non-sale goods, the integer parts of the current and last prices are compared.
            // For example, "899.00" against "999.00" gives 899 < 999, which shows the price-drop
            // tag in red. Fractions are ignored, so "99.50" against "99.90" compare as 99 and 99,
            // and the tag is hidden with grey text.
            String[] last_price = goods_last_price.split("\\.");
            String last_price0 = last_price[0];//取到商品的上次价格

            //获取当前的商品价格
            String goods_price = hot_goods.goods_price;
            String[] split_price1 = goods_price.split("\\.");
            String price0 = split_price1[0];//取到当前商品价格

            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + price0));
            int p0 = Integer.parseInt(price0);
            int lp0 = Integer.parseInt(last_price0);

            if (p0 < lp0) {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            } else {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
            }
        }


        //加载商品图片
        if (!hot_goods.goods_image_webp_url.equals("")) {
            Glide.with(context).load(hot_goods.goods_image_webp_url).thumbnail(0.1f).crossFade().placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
        } else if (!hot_goods.goods_image.equals("")) {
            Glide.with(context).load(hot_goods.goods_image).thumbnail(0.1f).crossFade().placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
        } else {
            Glide.with(context).load(hot_goods.goods_image_url).thumbnail(0.1f).crossFade().placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
        }

        final String goods_id = hot_goods.goods_id;

        int is_fav = hot_goods.is_fav;


        // is_fav 0 shows the outline heart; any other value shows the filled one.
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
        }


        // The bean goes on the heart's tag so the click handler reads its live is_fav, not the
        // value from bind time. holder1 is the final copy that the anonymous listener can capture.
        holder.iv_collect.setTag(hot_goods);
        final ViewHolder holder1 = holder;
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("真的热卖收藏商品id", goods_id);
                // The analytics event is logged on every tap, before the login check.
                MobclickAgent.onEvent(context, "click189", data);

                key = SPUtil.readString(context, "user", "key");
                // An empty or missing key means nobody is logged in. NEW_TASK is set because the
                // context may not be an Activity.
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    final HomeBean1.DatasBean.IndexBean.HotSaleBean tempInfo = (HomeBean1.DatasBean.IndexBean.HotSaleBean)holder1.iv_collect.getTag();
                    // A favourited item (is_fav 1) sends the delete request; any other value sends
                    // the add request.
                    if (tempInfo.is_fav ==1) {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                  //埋点分析:统计收藏
                                PercentStatistics.removeClected(context, goods_id);
                                // Any response text containing "error" is parsed as an
                                // OperationFailureBean and its message is toasted. Otherwise the
                                // heart animates to the outline icon and the bean is marked
                                // unfavourited.
                                if (s.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder1.iv_collect,R.drawable.icon_like_n);
                                    tempInfo.is_fav=0;
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A network failure only shows a toast; is_fav and the icon stay
                                // as they were.
                                ToastUtil.showToast("" + volleyError);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley calls this when it builds the request body, so the key
                                // sent is the field's value at that moment.
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };

                        // Requests go on the application-wide queue. Volley delivers the callbacks
                        // on the main thread, which lets them update views directly.
                        MyApplication.requestQueue.add(request);
                    } else {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The collection analytics (id, name, quality, price) and the
                                // percent statistic are both sent before the response is checked
                                // for an error.
                                if (hot_goods != null) {
                                  //埋点分析:统计收藏
                                    SensorsDataStatistics.commodityCollection(context, hot_goods.goods_id, hot_goods.goods_name, hot_goods.goods_quality_name, hot_goods.goods_price);
                                }
                                PercentStatistics.onClected(context, goods_id);
                                if (s.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success the heart animates to the filled icon and the
                                    // bean is marked favourited, so the next tap sends a delete.
                                    AnimateUtil.animateZoom(holder1.iv_collect,R.drawable.icon_like_s);
                                    tempInfo.is_fav=1;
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
                                HashMap<String, String> map = new HashMap<String, String>();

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

    /**
     * Caches the ten views found in view_hot_sale so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_goods_name;
        TextView tv_goods_rank;
        TextView tv_goods_describe;
        TextView discount_price, tv_original_price;
        TextView tv_seller_rank;
        ImageView iv_goods_image;
        ImageView iv_collect;
        ImageView iv_special_store, iv_recent_top_search;

    }
}
