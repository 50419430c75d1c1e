/*
 * Binds home-page hot-sale goods into list rows, showing at most the first five items, and lets a
 * signed-in user add or remove each one from favorites. getView fills a cached ViewHolder with
 * names, seller label, prices, tags and images from one HomeBean.Hot_sale, then stores that bean
 * as the tag of the favorite icon. A click reads the user key into the shared key field and sends
 * a Volley POST to add or delete the favorite, depending on the bean's is_fav. On success it
 * animates the icon and flips is_fav, so later rebinds draw the same state.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;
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

public class RealHotGoodsAdapter extends BaseAdapter {


    private Context context;
    /**
     * Public and held by reference, so changes made to this list elsewhere show on the next
     * getView; getCount never reports more than five of its entries.
     */
    public List<HomeBean.Hot_sale> hot_sale;

    public RealHotGoodsAdapter(Context context, List<HomeBean.Hot_sale> hot_sale) {
        this.hot_sale = hot_sale;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the row count at five: 8 items give 5, 3 items give 3, and an empty list gives 0.
        int count = 5;
        if (hot_sale.isEmpty()) {
            count = 0;
        } else if (hot_sale.size() <= 5) {
            count = hot_sale.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return hot_sale.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, not a goods id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up once per inflated row and reused when the list recycles it, so
        // whatever an earlier item set on a view stays unless a step below overwrites it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.view_hot_sale, null);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);//品牌的名字
            holder.tv_goods_rank = (TextView) convertView.findViewById(R.id.tv_goods_rank);//商品等级
            holder.tv_goods_describe = (TextView) convertView.findViewById(R.id.tv_goods_describe); //商品的介绍
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);//商品的折扣价格
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);//商品的原价
            holder.tv_seller_rank = (TextView) convertView.findViewById(R.id.tv_seller_rank);//商家排名
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);//商品图片
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.iv_special_store = (ImageView) convertView.findViewById(R.id.iv_special_store);//特别店铺标识
            holder.iv_recent_top_search = (ImageView) convertView.findViewById(R.id.iv_recent_top_search);//限时/降价标签
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeBean.Hot_sale hot_goods = hot_sale.get(position);
        String brand_name = hot_goods.brand_name;
        holder.tv_goods_name.setText(brand_name);
        // The quality name is shown after a hash sign, so a quality name of "A" displays as "#A".
        holder.tv_goods_rank.setText("#" + hot_goods.goods_quality_name);
        String goods_name = hot_goods.goods_name;
        String brand_bieming = hot_goods.brand_bieming;
        // Removes every occurrence of the brand name, then of its alias, from the goods title and
        // trims the result: brand "Acme" with title "Acme Tote" leaves "Tote". goods_name must be
        // non-null for these calls.
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();//去掉品牌名字
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();//去掉品牌别名的名字
        }
        holder.tv_goods_describe.setText(goods_name);
        String is_self = hot_goods.is_self;
        // An is_self value of "1" gives the badge the yellow background, white text and a fixed
        // label; any other value shows store_level as its text.
        if (is_self.equals("1")) {
            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_seller_rank.setText("自营");
        } else {
            String store_level = hot_goods.store_level;
            holder.tv_seller_rank.setText(store_level);
        }
        String goods_marketprice = hot_goods.goods_marketprice;
        // Splits on a literal dot (escaped because split takes a regex) and keeps only the integer
        // part, so "1299.00" gives "1299". A whole part of "0" hides the original price; any other
        // value is shown with a strike-through.
        String[] split = goods_marketprice.split("\\.");
        if (split[0].equals("0")) {
            holder.tv_original_price.setVisibility(View.GONE);
        } else {
            holder.tv_original_price.setVisibility(View.VISIBLE);
            holder.tv_original_price.setText("¥" + split[0]);
            holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//原价中间加删除线
        }
        //特别品牌,有的没有,有的的数据类型不一样,那么来自服务器的数据就是有可能有的话就是StringMap数据类型
        Object special_store = hot_goods.special_store;
        // special_store is an Object because it arrives either as an empty string or as a map
        // parsed into a StringMap. Only the map case loads its "list3x" image; a failed cast or
        // load is swallowed and leaves the view as it was.
        if (!special_store.equals("")) {
            try {
                StringMap<String> special_store1 = (StringMap) special_store;
                Glide.with(context).load(special_store1.get("list3x"))
                        .placeholder(R.drawable.default_chart)
                        .centerCrop().crossFade().into(holder.iv_special_store);
            } catch (Exception e) {

            }
        }


        String is_sale = hot_goods.is_sale;
        // An is_sale value of "1" shows the time-limit tag, red price text and the full sale price
        // string, decimals included.
        if (is_sale.equals("1")) {
            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
            holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            String goods_sale_price = hot_goods.goods_sale_price;
            // The ¥ sign is wrapped in nested small tags so it renders smaller than the number
            // after it.
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
        } else {
            // Outside a sale, only integer parts are shown and compared: a price of "180.00"
            // against a last price of "199.00" gives 180 < 199, so the price-drop tag and red text
            // appear. An equal or higher price hides the tag and uses grey text. Both integer
            // parts must parse as int, or parseInt throws.
            String[] goods_last_price = hot_goods.goods_last_price.split("\\.");
            String[] goods_price = hot_goods.goods_price.split("\\.");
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
        // Uses the first non-empty image source in this order: the webp URL, then goods_image,
        // then goods_image_url, which is used even when it is empty.
        if(!hot_goods.goods_image_webp_url.equals("")){
            ImageLoader.getInstance().displayImage(hot_goods.goods_image_webp_url,holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }else if(!(hot_goods.goods_image.equals(""))){
            ImageLoader.getInstance().displayImage(hot_goods.goods_image,holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }else {
            ImageLoader.getInstance().displayImage(hot_goods.goods_image_url,holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }

        final String goods_id = hot_goods.goods_id;
        int is_fav = hot_goods.is_fav;
        // An is_fav of 0 draws the unselected like icon; any other value draws the selected one.
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
        }
        // The bean is kept on the icon so that a click reads the item this row shows now, together
        // with the is_fav value the callbacks update.
        holder.iv_collect.setTag(hot_goods);
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("真的热卖收藏商品id", goods_id);
                // The analytics event carrying the goods id is sent before the login check, so it
                // fires for signed-out users as well.
                MobclickAgent.onEvent(context, "click189", map);

                //首先判断是否登录,没登陆的话就弹出到登陆界面
                key = SPUtil.readString(context, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    //跳转到登陆界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    //判断是否添加收藏
                    final HomeBean.Hot_sale tempInfo = (HomeBean.Hot_sale) holder.iv_collect.getTag();
                    // Reads is_fav from the tagged bean at click time rather than from bind time,
                    // so after a successful toggle the next click sends the opposite request.
                    if (tempInfo.is_fav == 1) {
                        //取消收藏
                        StringRequest cancel_stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Runs for every server reply, before the body is checked, whether
                                // the reply reports success or failure.
                                PercentStatistics.removeClected(context, goods_id);//百分点取消收藏
                                // A reply that contains "error" anywhere counts as a failure: its
                                // datas.error message is shown and is_fav stays unchanged.
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only this branch marks the bean as not favorited, so a later
                                    // redraw of the row shows the unselected icon.
                                    AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_n);
                                    tempInfo.is_fav = 0;
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or HTTP failures only show the error text; the icon and
                                // is_fav stay as they were.
                                ToastUtil.showToast("" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Sent as the form body of the POST: the user key read at click
                                // time and the goods id captured when this row was bound.
                                Map<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("key", key);
                                hashMap.put("goods_id", goods_id);
                                return hashMap;
                            }
                        };
                        MyApplication.requestQueue.add(cancel_stringRequest);
                    } else {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //收藏请求的回调
                                if (hot_goods != null) {
                                    //神策数据商品收藏统计
                                    SensorsDataStatistics.commodityCollection(context, hot_goods.goods_id, hot_goods.goods_name, hot_goods.goods_quality_name, hot_goods.goods_price);
                                }
                                // Both statistics calls in this reply handler run before the error
                                // check, so a failed add is still passed to both helpers.
                                PercentStatistics.onClected(context, goods_id);//百分点收藏方法
                                // This uses the same failure test as the delete reply; on success
                                // the selected icon is animated in and is_fav becomes 1.
                                if (response.contains("error")) {//收藏失败
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {          //收藏成功 添加选中的效果动画
                                    AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_s);
                                    tempInfo.is_fav = 1;
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // The error text is shown and nothing else changes, so the row
                                // keeps its unselected icon.
                                ToastUtil.showToast("" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("key", key);
                                hashMap.put("goods_id", goods_id);
                                return hashMap;
                            }
                        };
                        MyApplication.requestQueue.add(stringRequest);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views so that a recycled row needs no further findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_goods_name;     //品牌名字
        TextView tv_goods_rank;    //商品等级
        TextView tv_goods_describe; //商品介绍
        TextView discount_price;     //商品折扣价格
        TextView tv_original_price; //商品原价

        TextView tv_seller_rank;     //商家排名
        ImageView iv_goods_image;  //商品图片
        ImageView iv_collect;       //点击收藏
        ImageView iv_special_store; //特别店铺标识
        ImageView iv_recent_top_search; //限时/降价标签
    }

    //用户登录key
    private String key;
}
