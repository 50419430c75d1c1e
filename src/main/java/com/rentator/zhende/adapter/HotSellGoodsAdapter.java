/*
 * Backs a list of goods search results: each row shows the brand, the quality name, a description
 * with brand names removed, a price or sold-out state, a special-store badge, the seller tier and
 * an image. The price or sold-out state is chosen from the item's state, storage and verify
 * fields. The adapter owns a mutable list that updateData either appends to or replaces before
 * asking the view to redraw. Each row's heart icon toggles a favorite through a POST to a delete
 * or an add operation, chosen by the item's is_fav flag. Only a reply without "error" flips that
 * flag and animates the icon; the user key is read from shared preferences on each click.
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
import com.rentator.zhende.bean.SearchBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSellGoodsAdapter extends BaseAdapter {

    /**
     * Row data; it is never null after construction because a null argument is replaced by an
     * empty list, so getCount and updateData can use it directly.
     */
    private List<SearchBean.DatasBean.GoodsListBean> list;
    private Context context;
    /**
     * Login key last read by a favorite click; a queued request's getParams reads this field
     * itself rather than a copy taken when the request was built.
     */
    private String key;


    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated; the
     * holder is stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_goods_name;    //商品名
        TextView tv_goods_rank;    //商品排名
        TextView tv_goods_describe;     //商品描述
        TextView discount_price;    //优惠价格
        TextView tv_original_price;  //原价
        TextView tv_seller_rank;   //卖家排名
        ImageView iv_goods_image; //商品图片
        ImageView iv_collect;       //收藏
        ImageView iv_icon_sold;     //已售完图片
        ImageView iv_special_store; //特卖店标识
        ImageView iv_recent_top_search;

    }

    public HotSellGoodsAdapter(Context context, List<SearchBean.DatasBean.GoodsListBean> list) {
        this.list = list == null ? new ArrayList<SearchBean.DatasBean.GoodsListBean>() : list;
        this.context = context;

    }

    /**
     * Appends when addOrClear is exactly "add" and otherwise replaces the contents, so "clear" or
     * any other string empties the list first. A null newList leaves both the data and the view
     * untouched, and addOrClear must not be null.
     */
    public void updateData(List<SearchBean.DatasBean.GoodsListBean> newList,String addOrClear) {
        if (newList != null) {
            if (addOrClear.equals("add")) {
                list.addAll(newList);
            } else {
                list.clear();
                list.addAll(newList);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to whatever item sits at that index
        // after the latest updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and binds a holder only for a fresh row, while recycled rows get theirs back
        // from the tag. Every branch below therefore has to set each visibility, color and text it
        // touches, or a recycled row keeps the previous item's look.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_recent_top_search, null);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);    //商品名
            holder.tv_goods_rank = (TextView) convertView.findViewById(R.id.tv_goods_rank);    //商品排名
            holder.tv_goods_describe = (TextView) convertView.findViewById(R.id.tv_goods_describe);     //商品描述
            holder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);    //优惠价格
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);  //原价
            holder.tv_seller_rank = (TextView) convertView.findViewById(R.id.tv_seller_rank);   //卖家排名
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image); //商品图片
            holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);       //收藏
            holder.iv_icon_sold = (ImageView) convertView.findViewById(R.id.iv_icon_sold);     //已售完图片
            holder.iv_special_store = (ImageView) convertView.findViewById(R.id.iv_special_store); //特卖店标识
            holder.iv_recent_top_search = (ImageView) convertView.findViewById(R.id.iv_recent_top_search);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchBean.DatasBean.GoodsListBean goodsListBean = list.get(position);
        //品牌名
        final String brand_name = goodsListBean.getBrand_name();
        holder.tv_goods_name.setText(brand_name);
        //商品排名
        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
        //商品描述
        String goods_name = goodsListBean.getGoods_name();
        final String brand_bieming = goodsListBean.getBrand_bieming();
        // Strips the brand name and then its alias from the product name so the description
        // doesn't repeat the brand shown above it. For example, brand "Acme" and name "Acme Red
        // Bag" give "Red Bag".
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "").trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "").trim();
        }
        holder.tv_goods_describe.setText(goods_name);
        //是否售完
        String goods_state = goodsListBean.getGoods_state();//1：开放中      0:下架     10:违规
        String goods_storage = goodsListBean.getGoods_storage();//库存数量，若为0，说明售完
        String goods_verify = goodsListBean.getGoods_verify();//商品审核状态 1:通过 0:未通过
        // Three cases render as sold out: an open item with zero storage, a delisted item (state
        // 0), or a verified item whose state is neither 0 nor 1. Each of them hides the original
        // price and the tag icon.
        if (goods_state.equals("1") && goods_storage.equals("0")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            holder.discount_price.setTextSize(15);
            holder.tv_original_price.setVisibility(View.GONE);

            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goods_state.equals("0")) {//下架状态，已售罄
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            holder.discount_price.setTextSize(15);
            holder.tv_original_price.setVisibility(View.GONE);

            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else if (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1")) {//状态既非开放也非下架（如违规），也按售罄显示
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
            holder.discount_price.setText("已售罄");
            holder.discount_price.setTextColor(Color.parseColor("#969b9b"));
            holder.discount_price.setTextSize(15);
            holder.tv_original_price.setVisibility(View.GONE);

            holder.iv_recent_top_search.setVisibility(View.GONE);
        } else {
            // Every other item is shown as on sale, for example an open item with storage 5, or an
            // item in state 10 that is not verified.
            holder.iv_icon_sold.setVisibility(View.GONE);
            //市场价，格式0.00，只取整数部分
            String[] goods_marketprice = goodsListBean.getGoods_marketprice().split("\\.");
            //原价
            if (goods_marketprice[0].equals("0")) {
                holder.tv_original_price.setVisibility(View.GONE);
            } else {
                holder.tv_original_price.setVisibility(View.VISIBLE);
                holder.tv_original_price.setText("¥" + goods_marketprice[0]);
                // Sets the strike-through flag on the view's paint so the market price appears
                // crossed out next to the current price.
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //优惠价格
            String is_sale = goodsListBean.getIs_sale();

            // A flash-sale item shows its full sale price, decimals included, with the time-limit
            // tag and the highlight color.
            if (is_sale.equals("1")) {//1限时抢购 0非限时抢购
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                holder.discount_price.setTextColor(Color.rgb(0xff, 0x2a, 0x51));
                //限时抢购价，格式0.00
                String goods_sale_price = goodsListBean.getGoods_sale_price();
                // The currency sign is wrapped in three nested small tags so it renders smaller
                // than the amount that follows it.
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
            } else {
                //格式0.00
                String[] goods_last_price = goodsListBean.getGoods_last_price().split("\\.");
                String[] goods_price = goodsListBean.getGoods_price().split("\\.");
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));
                int goodsPrice = Integer.parseInt(goods_price[0]);
                int lastPrice = Integer.parseInt(goods_last_price[0]);
                if (goodsPrice < lastPrice) {
                    holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                    holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));//降价
                    holder.discount_price.setTextColor(Color.rgb(0xff, 0x2a, 0x51));
                } else {
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                    holder.discount_price.setTextColor(Color.rgb(0x4a, 0x4a, 0x4a));
                }
            }

        }
        //是否是特卖店商品
        Object special_store = goodsListBean.getSpecial_store();
        // The special-store field is an empty string for ordinary goods and otherwise is cast to a
        // Gson StringMap whose "list3x" entry is loaded as the badge image. If the cast or the
        // load throws, the exception is swallowed and the badge view stays visible.
        if (!special_store.equals("")) {//说明是特卖店商品
            holder.iv_special_store.setVisibility(View.VISIBLE);
            try {
                StringMap<String> special_store1 = (StringMap<String>) special_store;

                Glide.with(context)
                        .load(special_store1.get("list3x"))
                        .placeholder(R.drawable.default_chart)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_special_store);
            } catch (Exception e) {

            }
        } else {
            holder.iv_special_store.setVisibility(View.GONE);
        }
        //卖家等级
        String is_self = goodsListBean.getIs_self();//判断是否是自营店 1是自营
        // Self-run stores get the yellow badge with white text and a fixed label, and other stores
        // show their store_level in the other badge style. Both branches set background, color and
        // text, so a recycled row is fully reset.
        if (is_self.equals("1")) {
            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_seller_rank.setText("自营");
        } else {
            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(218, 179, 95));
            String store_level = goodsListBean.getStore_level();
            holder.tv_seller_rank.setText(store_level);
        }
        //商品图片
        if (!goodsListBean.getGoods_image_webp_url().equals("")) {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_webp_url(), holder.iv_goods_image,
                    ImageLoaderOptions.fadein_options);
        } else if (!goodsListBean.getGoods_image().equals("")) {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image(), holder.iv_goods_image,
                    ImageLoaderOptions.fadein_options);
        } else {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(), holder.iv_goods_image,
                    ImageLoaderOptions.fadein_options);
        }

        final String goods_id = goodsListBean.getGoods_id();

        // The icon reflects the flag as bound now; clicks later change both the flag and the icon.
        int is_fav = goodsListBean.getIs_fav();//0：未收藏  1：已收藏
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
        }
        // The bean is kept as the icon's tag so the click handler reads and updates the same
        // object the row displays. The listener itself is replaced on every bind.
        holder.iv_collect.setTag(goodsListBean);
        final ViewHolder holder1 = holder;
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The key is read fresh on every click. An empty or missing key opens the login
                // screen, started with FLAG_ACTIVITY_NEW_TASK because context need not be an
                // Activity.
                key = SPUtil.readString(context, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    final SearchBean.DatasBean.GoodsListBean tempInfo = (SearchBean.DatasBean.GoodsListBean) holder1.iv_collect.getTag();

                    // The current favorite flag picks the operation: 1 removes the favorite, and
                    // any other value adds it. The flag and icon change only in the success
                    // callback, so a failed or pending request leaves the row as it was.
                    if (tempInfo.getIs_fav() == 1) {//在收藏网络请求完毕后改变  0：未收藏  1：已收藏
                        StringRequest request = new StringRequest(Request.Method.POST,
                                "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The statistics hook runs on every reply, before the reply is
                                // checked for an error.
                                PercentStatistics.removeClected(context, goods_id);
                                // A reply that contains "error" anywhere counts as a failure and
                                // is parsed into OperationFailureBean so the server's message can
                                // be shown.
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success the icon animates to the empty heart and the
                                    // bean's flag drops to 0, so the next click takes the add
                                    // path.
                                    AnimateUtil.animateZoom(holder1.iv_collect, R.drawable.icon_like_n);
                                    tempInfo.setIs_fav(0);//是否收藏
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network-level failures only show the error's text; the flag and
                                // icon stay unchanged.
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
                        // Queued on the application-wide request queue; Volley delivers the
                        // callbacks on the main thread, so they can touch views.
                        MyApplication.requestQueue.add(request);
                    } else {
                        // Mirrors the removal request against the add operation. On success it
                        // sets is_fav to 1 and animates the filled heart, so the next click
                        // removes the favorite.
                        StringRequest request = new StringRequest(Request.Method.POST,
                                "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                PercentStatistics.onVisit(context, goods_id);
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder1.iv_collect, R.drawable.icon_like_s);
                                    tempInfo.setIs_fav(1);//是否收藏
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
                        MyApplication.requestQueue.add(request);
                    }

                }

            }
        });
        return convertView;
    }
}
