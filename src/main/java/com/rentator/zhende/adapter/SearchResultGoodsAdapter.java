/*
 * Binds search-result goods to list rows and lets each row toggle the item's favourite state over
 * the network. getView inflates or reuses a row and keeps its child views in a ViewHolder. It then
 * fills the name, quality, price, seller label, image and special-store badge from the bean at
 * that position. Price display runs in two passes: the stock checks decide whether the sold-out
 * icon shows, and a later pass reads that icon's visibility to pick the colour, tag image and
 * final price text. The heart icon carries its bean as a tag, so a click reads the row's current
 * item, posts a Volley request and, on success, flips that bean's is_fav.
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
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.SearchBean;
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

/**
 * 功能：搜索列表 会用于搜索结果 列表
 */

public class SearchResultGoodsAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, Glide loads, drawable lookups, reading preferences and starting the
     * login screen.
     */
    private Context context;
    /**
     * Held by reference, so getCount and getItem always read the caller's current list.
     */
    private List<SearchBean.DatasBean.GoodsListBean> newList;
    /**
     * Shared by every row: each heart click overwrites it from preferences, and getParams reads it
     * when Volley builds the body, so a request sends the key stored most recently.
     */
    private String key;

    public SearchResultGoodsAdapter(Context context, List<SearchBean.DatasBean.GoodsListBean> newList) {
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
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means no recycled row. The child lookups then run once and are stored in the
        // holder set as the view's tag, so reused rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_recent_top_search, null);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tv_goods_rank = (TextView) view.findViewById(R.id.tv_goods_rank);
            holder.tv_goods_describe = (TextView) view.findViewById(R.id.tv_goods_describe);
            holder.discount_price = (TextView) view.findViewById(R.id.discount_price);
            holder.tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
            holder.tv_seller_rank = (TextView) view.findViewById(R.id.tv_seller_rank);
            holder.iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
            holder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
            holder.iv_icon_sold = (ImageView) view.findViewById(R.id.iv_icon_sold);
            holder.iv_recent_top_search = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            holder.iv_special_store = (ImageView) view.findViewById(R.id.iv_special_store);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every branch below must set each visibility, text and colour it touches, because a
        // recycled row still carries the previous item's state.
        SearchBean.DatasBean.GoodsListBean goodsListBean = newList.get(i);
        String goods_name = goodsListBean.getGoods_name();
        String brand_bieming = goodsListBean.getBrand_bieming();
        String brand_name = goodsListBean.getBrand_name();
        holder.tv_goods_name.setText(brand_name);
        // The brand appears in its own view, so the brand name and alias are removed from the
        // description; replace removes every occurrence. Example: name "Nike Air Max", brand
        // "Nike", no alias gives "Air Max".
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();
        }
        holder.tv_goods_describe.setText(goods_name);

        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
        String goodsState = goodsListBean.getGoods_state();
        String goodsStorage = goodsListBean.getGoods_storage();
        String goodsVerify = goodsListBean.getGoods_verify();
        // Three cases count as sold out: state "1" with storage "0"; state "0"; or verify "1" with
        // any state other than "0" or "1". Each case shows the sold-out icon, which the later pass
        // uses as its flag, and hides the original price and the tag.
        if (goodsState.equals("1") && goodsStorage.equals("0")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goodsState.equals("0")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goodsVerify.equals("1") && !goodsState.equals("0")&&!goodsState.equals("1")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.tv_original_price.setVisibility(View.GONE);
            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else {
            holder.iv_icon_sold.setVisibility(View.GONE);
            // Prices show whole units only, because splitting on the escaped dot keeps the part
            // before the decimal point: "199.00" becomes "199". A market price whose integer part
            // is "0", such as "0.50", counts as having no original price.
            String[] goods_marketprice = goodsListBean.getGoods_marketprice().split("\\.");
            String[] goods_price = goodsListBean.getGoods_price().split("\\.");
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));
            if (goods_marketprice[0].equals("0")) {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.tv_original_price.setVisibility(View.GONE);
            } else {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.tv_original_price.setVisibility(View.VISIBLE);
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                holder.tv_original_price.setText("¥" + goods_marketprice[0]);
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            }
        }
        //是否折扣商品
        String is_sale = goodsListBean.getIs_sale();
        // For items not sold out, this runs after the stock branches and sets the price text and
        // the tag image again. A sale item shows goods_sale_price as-is, with its decimals.
        if (holder.iv_icon_sold.getVisibility() == View.VISIBLE) {
            holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
        } else if (is_sale.equals("1")) {
            holder.iv_recent_top_search.setVisibility(View.VISIBLE);
            holder.iv_recent_top_search.setImageDrawable((context.getResources().getDrawable(R.drawable.tag_time_limit)));
            holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
            String goods_sale_price = goodsListBean.getGoods_sale_price();
            holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
        } else {
            // Compares integer parts to detect a price drop. Price "199.00" with last price
            // "259.00" gives 199 < 259, so the price-drop tag and red text show; an equal or
            // higher price shows grey text with no tag. Both integer parts must parse as int, or
            // parseInt throws NumberFormatException.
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
        /*商店等级*/
        String is_self = goodsListBean.getIs_self();
        // A self-run item ("1") gets a fixed white label on the yellow background. Any other store
        // shows its store_level text on the tag background in a fixed hex colour.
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
        /*商品图片*/
        if (!TextUtils.isEmpty(goodsListBean.getGoods_image_webp_url())) {
            Glide.with(context).load(goodsListBean.getGoods_image_webp_url()).crossFade().error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
        } else {
            Glide.with(context).load(goodsListBean.getGoods_image_url()).crossFade().error(R.drawable.default_chart).placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
        }

        /*专柜货标识*/
        Object special_store = goodsListBean.special_store;
        // special_store is held as an Object. Any value other than the empty string is treated as
        // a Gson StringMap, and its "list3x" entry is loaded as the badge. A failed cast is
        // caught, and the badge view stays visible.
        if (!special_store.equals("")) {
            holder.iv_special_store.setVisibility(View.VISIBLE);
            try {
                StringMap<String> storeMap = (StringMap) special_store;
                Glide.with(context).load(storeMap.get("list3x")).crossFade().into(holder.iv_special_store);
            } catch (Exception e) {

            }
        } else {
            holder.iv_special_store.setVisibility(View.GONE);
        }

        /*点赞*/
        final String goods_id = goodsListBean.getGoods_id();
        // is_fav 0 shows the empty heart; any other value shows the filled one.
        int is_fav = goodsListBean.getIs_fav();

        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
        }
        // Tagging the heart with the bean lets the click read the item bound to this row. The
        // success handlers update that bean's is_fav, so the icon stays right when the row is
        // rebound.
        holder.iv_collect.setTag(goodsListBean);
        final ViewHolder holderRef = holder;
        //点赞
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read on every click, so a login after binding takes effect without
                // rebinding. With no key the login screen opens, and NEW_TASK is set because the
                // context may not be an Activity.
                key = SPUtil.readString(context, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    final SearchBean.DatasBean.GoodsListBean tempInfo = (SearchBean.DatasBean.GoodsListBean) holderRef.iv_collect.getTag();
                    // The bean's current is_fav picks the request: 1 sends a delete, anything else
                    // sends an add.
                    if (tempInfo.getIs_fav() == 1) {
                        // 已经是喜欢了，点击就取消喜欢
                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The removal is recorded for every response body, including ones
                                // containing "error".
                                PercentStatistics.removeClected(context, goods_id);
                                // A failure is detected by the substring "error" anywhere in the
                                // body; that body is parsed as OperationFailureBean and its
                                // message is toasted. Otherwise the heart animates to empty and
                                // the bean is set to 0, so the next click adds again.
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holderRef.iv_collect, R.drawable.icon_like_n);
                                    tempInfo.setIs_fav(0);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network failure only a toast appears; the icon and the bean
                                // keep their state.
                                ToastUtil.showToast("" + error);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Sent as form fields. key is the adapter field as it stands when
                                // Volley asks for the body.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                return map;
                            }
                        };
                        // Uses the application-wide queue. Volley delivers callbacks on the main
                        // thread, so the listeners can touch views directly.
                        MyApplication.requestQueue.add(mStringRequest);
                    } else {
                        // 尚未收藏，点击就是收藏
                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //神策大数据
                                if (goodsListBean != null) {
                                    String goods_id = goodsListBean.getGoods_id();
                                    String goods_name = goodsListBean.getGoods_name();
                                    String goods_quality = goodsListBean.getGoods_quality_name();
                                    String goods_price = goodsListBean.getGoods_price();
                                    SensorsDataStatistics.commodityCollection(context,goods_id,goods_name,goods_quality,goods_price);
                                }
                                // Like the removal, the favourite is recorded before the body is
                                // checked for "error".
                                PercentStatistics.onClected(context, goods_id);
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success the heart animates to filled and the bean is set
                                    // to 1, so the next click deletes.
                                    AnimateUtil.animateZoom(holderRef.iv_collect, R.drawable.icon_like_s);
                                    tempInfo.setIs_fav(1);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.showToast("" + error);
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
                        MyApplication.requestQueue.add(mStringRequest);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It only caches one row's child views.
     */
    static class ViewHolder {
        TextView tv_goods_name, tv_goods_rank, tv_goods_describe, discount_price, tv_original_price, tv_seller_rank;
        ImageView iv_goods_image, iv_collect, iv_icon_sold, iv_recent_top_search, iv_special_store;
    }
}
