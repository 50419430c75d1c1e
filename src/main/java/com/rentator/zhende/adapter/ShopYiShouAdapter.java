/*
 * Binds goods from a YiShouBean response into recycled rows with brand, quality tag, trimmed
 * description, a price or sold-out state, a seller badge, a goods image, an optional special-store
 * badge and a favorite heart. Rows are reused through a ViewHolder kept in the view's tag, so each
 * bind sets the views its branches touch. Tapping the heart opens LoginActivity when no user key
 * is stored; otherwise it posts a favorites_del or favorites_add request chosen by the row's
 * current state. A reply without "error" animates the heart, flips the row state and sets is_fav;
 * replies with "error" only show the server message.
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
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.YiShouBean;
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

public class ShopYiShouAdapter extends BaseAdapter {
    private List<YiShouBean.DatasBean.GoodsListBean> newList;
    /**
     * Public flag written by every bind and every successful heart toggle, so it holds whichever
     * row was handled last, not the state of any single row.
     */
    public boolean isCollect = false;
    private Context context;
    /**
     * Refreshed from the "user" preferences on each heart tap and then read by the requests'
     * getParams.
     */
    private String key;

    public ShopYiShouAdapter(Context context, List<YiShouBean.DatasBean.GoodsListBean> newList) {
        this.newList = newList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newList.size();
    }

    @Override
    public Object getItem(int i) {
        return newList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null convertView gets a new row and holder, stored as the tag; a recycled view reuses
        // its holder so the findViewById lookups run once per view.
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
        final YiShouBean.DatasBean.GoodsListBean goodsListBean = newList.get(position);
        String brandName = goodsListBean.getBrand_name();
        holder.tv_goods_name.setText(brandName);
        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
        //描述
        String goodsName = goodsListBean.getGoods_name();
        String brand_bieming = goodsListBean.getBrand_bieming();
        // Brand name and alias are stripped so the description doesn't repeat the brand, e.g.
        // "Acme Bag Acme" with brand "Acme" becomes "Bag".
        if(brandName!=null){
            goodsName = goodsName.replace(brandName,"").trim();
        }
        if(brand_bieming!=null){
            goodsName = goodsName.replace(brand_bieming,"").trim();
        }
        holder.tv_goods_describe.setText(goodsName);

        String goods_state = goodsListBean.getGoods_state();
        String goods_verify = goodsListBean.getGoods_verify();
        String goods_storage = goodsListBean.getGoods_storage();

        // The first three branches show the sold-out state 已售罄: state "1" with stock "0", state
        // "0", or verify "1" with a state other than "0" or "1". goods_state and goods_verify must
        // be non-null, and goods_storage too when state is "1".
        if(goods_state.equals("1") && goods_storage.equals("0")){
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            // TextView.setTextSize with a plain float is in sp units.
            holder.discount_price.setTextSize(15);
            // Both the original price and its marker are hidden in each sold-out branch so a
            // recycled row doesn't keep them.
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        }else if (goods_state.equals("0")){//已售罄
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            holder.discount_price.setTextSize(15);
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        }else if(goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1")){
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            holder.discount_price.setTextSize(15);
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        }else{  //售卖中
            holder.iv_icon_sold.setVisibility(View.GONE);
            //促销价格
            String[] split = goodsListBean.getGoods_marketprice().split("\\.");
            String[] split1 = goodsListBean.getGoods_price().split("\\.");

            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+split1[0]));
            //原价格
            if(split[0].equals("0")){
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.tv_original_price.setVisibility(View.GONE);
            }else{
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.tv_original_price.setVisibility(View.VISIBLE);
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                // The market price's integer part is shown struck through beside the current
                // price, e.g. "¥1200".
                holder.tv_original_price.setText("¥" + split[0]);//得到商品原价
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 给商品原价添加删除线
            }
        }


        //店铺评分
        String is_self = goodsListBean.getIs_self();
        // is_self "1" marks a self-operated store, shown as 自营 on a yellow badge; any other value
        // shows the store level on the tag background.
        if(is_self.equals("1")){
            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(255,255,255));
            holder.tv_seller_rank.setText("自营");
        }else{
            String store_level = goodsListBean.getStore_level();
            holder.tv_seller_rank.setText(store_level);
            holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
            holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));
        }
        // The WebP URL is used whenever it is non-empty, else the plain image URL.
        if(!TextUtils.isEmpty(goodsListBean.getGoods_image_webp_url())){
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_webp_url(),holder.iv_goods_image,ImageLoaderOptions.fadein_options);
        }else{
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(),holder.iv_goods_image,ImageLoaderOptions.fadein_options);
        }

        // special_store arrives untyped: an empty string means no badge, otherwise a Gson
        // StringMap holding a list3x image URL is expected; a null value would throw on equals.
        Object special_store = goodsListBean.special_store;
        if(special_store.equals("")){//没有特权店铺
            holder.iv_special_store.setVisibility(View.GONE);
        }else{//有特权店铺
            holder.iv_special_store.setVisibility(View.VISIBLE);
            // If the value is not a StringMap the cast throws and is caught, leaving the badge
            // visible with no new image load.
            try {
                StringMap<String> special_store1 = (StringMap<String>) special_store;
                String list3x = special_store1.get("list3x");
                Glide.with(context).load(list3x).centerCrop().crossFade().into(holder.iv_special_store);
            } catch (Exception e) {
            }
        }
        final String goods_id = goodsListBean.getGoods_id();
        int is_favi = goodsListBean.getIs_fav();
        // A one-element array lets the listener and its callbacks flip this row's favorite state;
        // it starts from is_fav, where any non-zero value counts as favorited.
        final boolean[] rowCollect = {is_favi != 0};
        if (is_favi == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            isCollect = false;
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            isCollect = true;
        }
        final ViewHolder holderCopy = holder;
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is read on every tap, so a login made after binding is seen here.
                key = SPUtil.readString(context, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // The request follows the row's local state, not is_fav, and each successful
                    // reply flips that state, so the next tap sends the opposite call.
                    if (rowCollect[0]) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The removal is reported before the reply is checked, so it also
                                // runs on error replies.
                                PercentStatistics.removeClected(context,goods_id);
                                // A reply containing "error" is parsed as OperationFailureBean and
                                // its message toasted; heart and state stay as they were.
                                if (s.contains("error")) {
                                    OperationFailureBean registerJson = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerJson.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holderCopy.iv_collect,R.drawable.icon_like_n);
                                    // Flips both the row state and the shared isCollect; is_fav is
                                    // set to 0 so a later bind draws the empty heart.
                                    isCollect = rowCollect[0] = !rowCollect[0];
                                    goodsListBean.setIs_fav(0);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A network failure only toasts the error text; the favorite state
                                // is unchanged.
                                ToastUtil.showToast(volleyError + "");
                            }
                        }) {
                            //要传递参数的方法
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                // The key read on this tap and the row's goods id form the request
                                // body.
                                params.put("key", key);
                                params.put("goods_id", goods_id);
                                return params;
                            }
                        };
                        MyApplication.requestQueue.add(stringRequest);
                    } else {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                if(goodsListBean!=null){
                                    //神策数据上报收藏
                                    SensorsDataStatistics.commodityCollection(context,goodsListBean.getGoods_id(),goodsListBean.getGoods_name(),goodsListBean.getGoods_quality_name(),goodsListBean.getGoods_price());
                                }
                                PercentStatistics.onClected(context,goods_id);
                                if (s.contains("error")) {
                                    OperationFailureBean registerJson = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerJson.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holderCopy.iv_collect,R.drawable.icon_like_s);
                                    // Same flip as on removal; is_fav is set to 1 so a later bind
                                    // draws the filled heart.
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
                            //要传递参数的方法
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("key", key);
                                params.put("goods_id", goods_id);
                                return params;
                            }
                        };
                        MyApplication.requestQueue.add(stringRequest);
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_goods_name;
        TextView tv_goods_rank;
        TextView tv_goods_describe;
        TextView discount_price;
        TextView tv_original_price;
        TextView tv_seller_rank;
        ImageView iv_goods_image;
        ImageView iv_recent_top_search;
        ImageView iv_collect;
        ImageView iv_icon_sold;
        ImageView iv_special_store;
    }
}
