/*
 * Binds each product of a subject's goods list into a recycled row view for a ListView: the row
 * shows brand, quality tag, a description, a price block, a seller badge, the product and
 * special-store images, and a favourite toggle. getView reuses a ViewHolder stored as the
 * convertView tag and rewrites every view on each bind, so reused rows never keep stale state. The
 * price block picks one of three sold-out cases, a sale price or a regular price compared against
 * the last price. Tapping the heart sends a favorites add or delete POST through the shared Volley
 * queue, and only a successful response flips the icon, the holder's flag and the bean's is_fav.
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
import com.rentator.zhende.bean.SubjectBean;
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

public class SubjectGoodsAdapter extends BaseAdapter {
    /**
     * Shared by all rows and overwritten on every bind, so it only reflects the last row bound or
     * the last successful toggle; the per-row state used by the click handler is
     * ViewHolder.collected.
     */
    public boolean isCollect = false;
    private SubjectBean.DatasBean datasBean;
    /**
     * Set from the same getGoods_list() call that getCount and getItem use, so positions line up
     * as long as the bean keeps returning that one list.
     */
    private List<SubjectBean.DatasBean.GoodsListBean> newList;
    /**
     * Read again from preferences on each heart tap and then read by getParams when Volley builds
     * the request body.
     */
    private String key;
    private Context context;

    public SubjectGoodsAdapter(Context context, SubjectBean.DatasBean datasBean) {
        this.datasBean = datasBean;
        this.newList = datasBean.getGoods_list();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the list on every call, so an empty goods list gives zero rows and a null one
        // throws here.
        return datasBean.getGoods_list().size();
    }

    @Override
    public Object getItem(int i) {
        return datasBean.getGoods_list().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are only looked up when a new row is inflated; a recycled row gets its holder back
        // from the tag set below.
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
        SubjectBean.DatasBean.GoodsListBean goodsListBean = newList.get(position);
        String brand_name = goodsListBean.getBrand_name();
        holder.tv_goods_name.setText(brand_name);
        holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
        String goods_name = goodsListBean.getGoods_name();
        String brand_bieming = goodsListBean.getBrand_bieming();
        // Strips the brand name and its alias from the product name so the description does not
        // repeat the brand shown above it; for example, with brand "Acme" and name "Acme Leather
        // Bag", the description is "Leather Bag". goods_name must be non-null here or replace
        // throws.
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

        // 以下三种情况均显示为已售罄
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
            // From here the item is on sale, so the sold-out icon set by an earlier bind of this
            // recycled view must be hidden.
            holder.iv_icon_sold.setVisibility(View.GONE);

            // 先按小数点拆分
            String[] goods_marketprice = goodsListBean.getGoods_marketprice().split("\\.");

            // Only the integer part is compared, so a market price of "0.00" splits to ["0","00"]
            // and hides the crossed-out price; "299.00" shows "¥299".
            if (goods_marketprice[0].equals("0")) {
                holder.iv_recent_top_search.setVisibility(View.GONE);
                holder.tv_original_price.setVisibility(View.GONE);
            } else {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.tv_original_price.setVisibility(View.VISIBLE);
                holder.tv_original_price.setText("¥" + goods_marketprice[0]);
                // setFlags replaces all paint flags with the strike-through flag rather than
                // adding it.
                holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
            }

            String is_sale = goodsListBean.getIs_sale();  //是否为特价商品
            // Sale items always show the time-limit tag and the full sale price string, decimals
            // included, in red.
            if (is_sale.equals("1")) {//特价
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                String goods_sale_price = goodsListBean.getGoods_sale_price();
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
            } else {//降价
                String[] goods_last_price = goodsListBean.getGoods_last_price().split("\\.");
                String[] goods_price = goodsListBean.getGoods_price().split("\\.");
                // The regular price shows only its integer part, after a small yen sign made by
                // the nested small tags.
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price[0]));

                // Integer parts are parsed, so non-numeric prices throw. Example: price "99.00"
                // and last price "120.00" give 99 < 120, so the price-drop tag shows and the price
                // turns red; equal or higher prices hide the tag and use grey text.
                int price_0 = Integer.parseInt(goods_price[0]);
                int last_price_0 = Integer.parseInt(goods_last_price[0]);
                if (price_0 < last_price_0) {//商品价格小于上次价格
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
        // Self-operated items get a fixed label on a yellow background; all others show the store
        // level text with a gold-coloured badge.
        if (is_self.equals("1")) {//自营
            holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_seller_rank.setText("自营");
        } else {//非自营
            String store_level = goodsListBean.getStore_level();
            holder.tv_seller_rank.setText(store_level);
            holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
            holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));
        }

        // The WebP URL is preferred; the plain image URL is used only when the WebP one is null or
        // empty.
        if (!TextUtils.isEmpty(goodsListBean.getGoods_image_webp_url())) {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_webp_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        } else {
            ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(), holder.iv_goods_image, ImageLoaderOptions.fadein_options);
        }


        // special_store is either an empty string or a map parsed by Gson; a non-empty value is
        // treated as a map and its "list3x" entry is loaded. A null value makes equals throw.
        Object special_store = goodsListBean.special_store;
        if (!special_store.equals("")) {
            holder.iv_special_store.setVisibility(View.VISIBLE);
            try {
                StringMap<String> special_store1 = (StringMap<String>) special_store;
                Glide.with(context).load(special_store1.get("list3x")).placeholder(R.drawable.default_chart).centerCrop().crossFade().into(holder.iv_special_store);
            } catch (Exception e) {
            }
        } else {
            holder.iv_special_store.setVisibility(View.GONE);
        }
        //商品id
        final String goods_id = goodsListBean.getGoods_id();
        //是否收藏    0-未收藏，其他-已收藏
        int is_fav = goodsListBean.getIs_fav();
        // 0 means not a favourite; any other value shows the filled heart.
        if (is_fav == 0) {
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            isCollect = false;
        } else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            isCollect = true;
        }
        // Keeps the state on the holder so the click handler toggles the row it belongs to, not
        // the shared isCollect.
        holder.collected = isCollect;
        // The listener is replaced on every bind, and holder1 is the holder of the reused view, so
        // the response updates whichever row that view shows when the reply arrives.
        ViewHolder holder1 = holder;
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key = SPUtil.readString(context, "user", "key");
                // Without a stored login key the tap opens the login screen instead;
                // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (holder1.collected) {//已收藏：点击后取消收藏
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The removal is reported to statistics before the response is
                                // checked, so it is recorded even when the server reports an
                                // error.
                                PercentStatistics.removeClected(context, goods_id);
                                // Any response containing "error" is parsed as a failure and its
                                // message is toasted; the heart, flags and bean stay unchanged.
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder1.iv_collect, R.drawable.icon_like_n);
                                    isCollect = !isCollect;
                                    holder1.collected = !holder1.collected;
                                    // Updating the bean keeps the heart correct when this row is
                                    // rebound after scrolling.
                                    goodsListBean.setIs_fav(0);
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
                    } else {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The collection event and the statistics hit are sent for every
                                // response, before the error check.
                                if (goodsListBean != null) {
                                    SensorsDataStatistics.commodityCollection(context, goodsListBean.getGoods_id(),
                                            goodsListBean.getGoods_name(), goodsListBean.getGoods_quality_name(),
                                            goodsListBean.getGoods_price());
                                }
                                PercentStatistics.onClected(context, goods_id);
                                if (response.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder1.iv_collect, R.drawable.icon_like_s);
                                    isCollect = !isCollect;
                                    holder1.collected = !holder1.collected;
                                    // Marks the bean as favourite so the next bind shows the
                                    // filled heart.
                                    goodsListBean.setIs_fav(1);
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

    static class ViewHolder {
        ImageView iv_goods_image, iv_special_store, iv_collect, iv_recent_top_search, iv_icon_sold;
        TextView tv_goods_name, tv_goods_rank, tv_goods_describe;
        TextView tv_original_price, discount_price, tv_seller_rank;
        /**
         * Per-row favourite state that decides whether a tap deletes or adds.
         */
        boolean collected;
    }
}
