/*
 * Binds a list of GoodsListBean items into RecyclerView rows for a home-page product strip,
 * showing brand, trimmed product name, quality rank, prices with a sale or price-drop tag, seller
 * badge, product image and a favorite heart. The caller hands in the list through
 * setRecent_top_search, getItemCount reads its size, onCreateViewHolder inflates a row whose views
 * HomeViewHolder looks up once, and onBindViewHolder fills them for each position. A heart click
 * posts an add or delete favorite request through the shared Volley queue in MyApplication and
 * flips the bean's is_fav on success. A row click opens GoodsDetailActivity1 with the goods id.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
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
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activities are started from the stored context with FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when that context is not an Activity.
 */
public class HomePagerListAdapter extends RecyclerView.Adapter<HomePagerListAdapter.HomeViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; while it is null getItemCount reports 0, so no row is bound.
     */
    private List<GoodsListBean> recent_top_search;

    public HomePagerListAdapter(Context context) {
        this.context =context;
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller must trigger the
     * refresh itself after setting or changing the list.
     */
    public void setRecent_top_search(List<GoodsListBean> recent_top_search) {
        this.recent_top_search = recent_top_search;
    }
    /**
     * Returns the same list the rows are bound from, so edits made through it change what later
     * binds show.
     */
    public  List<GoodsListBean> getDatas(){
       return recent_top_search;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored; the row is inflated with no parent
        // view.
        return new HomeViewHolder(View.inflate(context, R.layout.adapter_recent_top_search,null));
    }

    /**
     * Holders are recycled, so most branches below set visibility, colour, text and image for both
     * outcomes; setting only one side would leave state from the row this holder showed before.
     */
    @Override
    public void onBindViewHolder(final HomeViewHolder holder, int position) {
        if (recent_top_search != null) {
            final GoodsListBean recentTopSearch = recent_top_search.get(position);

            String brand_name = null;
            String goods_name = null;
            String brand_bieming = null;
            String is_sale = null;
            String goods_image_url = null;
            String goods_image_webp_url = null;
            String goods_sale_price = null;
            String goods_marketprice = null;
            String goods_price = null;
            String is_self = null;
            String goods_image = null;
            brand_name = recentTopSearch.brand_name;
            holder.tv_goods_name.setText(brand_name);
            String goods_quality_name = recentTopSearch.goods_quality_name;
            // The quality name is shown with a leading "#", for example "#A" for a quality name of
            // "A".
            holder.tv_goods_rank.setText("#"+goods_quality_name);
            goods_name = recentTopSearch.goods_name;
            brand_bieming = recentTopSearch.brand_bieming;

            // Brand and alias are removed from the name to avoid repeating them next to the brand
            // label: with brand_name "Acme" and goods_name "Acme Watch 40mm", the description
            // becomes "Watch 40mm".
            if (brand_name != null) {
                goods_name = goods_name.replace(brand_name, "").trim();
            }
            if (brand_bieming!=null) {
                goods_name = goods_name.replace(brand_bieming, "").trim();
            }
            holder.tv_goods_describe.setText(goods_name);
            goods_marketprice = recentTopSearch.goods_marketprice;
            // Only the integer part is shown: "1299.00" splits to "1299" and displays as a
            // struck-through "¥1299", while "0.00" gives "0" and hides the original price.
            String[] split = goods_marketprice.split("\\.");
                String s = split[0];
                if (s.equals("0")){
                    holder.tv_original_price.setVisibility(View.GONE);
                }else {
                    holder.tv_original_price.setVisibility(View.VISIBLE);
                    holder.tv_original_price.setText("¥" + s);
                    holder.tv_original_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                }

            // special_store holds either an empty string or a Gson StringMap whose "list3x" entry
            // is the badge image URL; a failed cast is swallowed, and then no image load is
            // started.
            Object o = recentTopSearch.special_store;
            if(!o.equals("")){
                holder.iv_special_store.setVisibility(View.VISIBLE);
                try {
                    StringMap<String> brandStringMap = (StringMap) o;
                    Glide.with(context)
                            .load(brandStringMap.get("list3x"))
                            .placeholder(R.drawable.default_chart)
                            .centerCrop()
                            .crossFade()
                            .into(holder.iv_special_store);
                }catch (Exception e){}
            }else{
                holder.iv_special_store.setVisibility(View.GONE);
            }

            // is_sale "1" shows the limited-time tag and the full sale price string in red; any
            // other value falls through to the regular-price branch.
            is_sale = recentTopSearch.is_sale;
            if (is_sale.equals("1")) {
                holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                goods_sale_price = recentTopSearch.goods_sale_price;
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+goods_sale_price));
            } else {
                // Both prices are compared by integer part only: goods_price "899.00" gives 899
                // and goods_last_price "999.00" gives 999, so 899 < 999 shows the price-drop tag
                // in red, while equal or higher prices hide the tag and use dark grey.
                String detail_goods_last_price = recentTopSearch.goods_last_price;
                String[] split1 = detail_goods_last_price.split("\\.");
                goods_price = recentTopSearch.goods_price;
                String[] split2 = goods_price.split("\\.");
                holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+split2[0]));
                    // price-drop tag when the current price is below the last price
                    int price1 = Integer.parseInt(split2[0]);
                    int price2 = Integer.parseInt(split1[0]);
                    if (price1 < price2) {
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                        holder.discount_price.setTextColor(Color.rgb(255,42,81));
                    } else {
                        holder.iv_recent_top_search.setVisibility(View.GONE);
                        holder.discount_price.setTextColor(Color.rgb(74,74,74));
                    }
            }

            // is_self "1" gets the yellow self-operated badge with a fixed label; other sellers
            // get the outlined badge showing their store level text.
            is_self = recentTopSearch.is_self;
            if (is_self.equals("1")) {
                holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                holder.tv_seller_rank.setTextColor(Color.rgb(255, 255, 255));
                holder.tv_seller_rank.setText("自营");
            }else {
                holder.tv_seller_rank.setBackgroundResource(R.drawable.seller_rating_bg_shape);
                holder.tv_seller_rank.setTextColor(Color.rgb(218, 179, 95));
                String store_level = recentTopSearch.store_level;
                holder.tv_seller_rank.setText(store_level);
            }


            // The image source falls back in order: the webp URL, then goods_image, then
            // goods_image_url, each tried only when the previous one is an empty string.
            WeakReference<ImageView> imageViewWeakReference = new WeakReference<ImageView>(holder.iv_goods_image);
            ImageView target = imageViewWeakReference.get();
            goods_image_webp_url = recentTopSearch.goods_image_webp_url;
            if (!goods_image_webp_url.equals("")) {
                Glide.with(context)
                        .load(goods_image_webp_url)
                        .placeholder(R.drawable.default_chart)
                        .crossFade()
                        .into(target);
            } else {
                goods_image = recentTopSearch.goods_image;
                if (!goods_image.equals("")) {
                    Glide.with(context)
                            .load(goods_image)
                            .placeholder(R.drawable.default_chart)
                            .crossFade()
                            .into(target);
                }else {
                    goods_image_url = recentTopSearch.goods_image_url;
                    Glide.with(context)
                            .load(goods_image_url)
                            .placeholder(R.drawable.default_chart)
                            .crossFade()
                            .into(target);
                }
            }

            // Copied into a final local so the click listeners created below can capture it.
            final String goods_id1 = recentTopSearch.goods_id;
            int is_fav = recentTopSearch.is_fav;
            // 0 shows the empty heart and any other value the filled one; the click handler later
            // reads is_fav again from the bean, not from the icon.
            if (is_fav == 0) {
                holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            }else {
                holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            }

            // The holder's current bean is stored on the heart view as its tag.
            holder.iv_collect.setTag(recentTopSearch);
            holder.iv_collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The login key is read when the heart is clicked, not at bind time, so a
                    // login made after binding is picked up without rebinding.
                    final String key = SPUtil.readString(context, "user", "key");
                    HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                    stringStringHashMap.put("首页顶部商品收藏",goods_id1);
                    // The analytics event is sent before the login check, so clicks from
                    // logged-out users are counted too.
                    MobclickAgent.onEvent(context,"click191",stringStringHashMap);
                    // With no stored key, the click only opens the login screen and sends no
                    // request.
                    if (TextUtils.isEmpty(key)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else {
                        // The operation is chosen from the bean's current is_fav, which changes
                        // only after a successful response, so repeated clicks before a reply send
                        // the same operation again.
                        if (recentTopSearch.is_fav == 1) {
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // This statistics call runs for every delivered
                                            // response, whether or not the body reports an error.
                                            PercentStatistics.removeClected(context, goods_id1);

                                            // Failure is detected by the substring "error"
                                            // anywhere in the body, which is then parsed as an
                                            // OperationFailureBean to show the server's message.
                                            if (response.contains("error")) {
                                                OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                                String error = registerBean.getDatas().getError();
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                            }else {
                                                AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_n);
                                                // Updating the bean makes the next click send an add
                                                // request, and keeps the heart correct when this row
                                                // is rebound.
                                                recentTopSearch.is_fav = 0;
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network or HTTP failures show the VolleyError's string form,
                                    // and the icon and is_fav stay unchanged.
                                    ToastUtil.showToast(error+"");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("key", key);
                                    params.put("goods_id", goods_id1);
                                    return params;
                                }
                            };
                            // Queued on the application-wide Volley queue, which delivers the
                            // listener callbacks on the main thread, so they can touch views.
                            MyApplication.requestQueue.add(stringRequest);
                        }else{
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // Mirrors the delete path: statistics first, then the
                                            // error check, then the heart animation and is_fav set
                                            // to 1 on success.
                                            PercentStatistics.onClected(context, goods_id1);

                                            if (response.contains("error")) {
                                                OperationFailureBean registerBean = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                                String error = registerBean.getDatas().getError();
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                            }else {
                                                AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_s);
                                                recentTopSearch.is_fav = 1;
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtil.showToast(error+"");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("key", key);
                                    params.put("goods_id", goods_id1);
                                    return params;
                                }
                            };
                            // Queued on the same shared request queue as the delete request.
                            MyApplication.requestQueue.add(stringRequest);
                        }
                    }
                }
            });



            // A row click sends its own analytics event with the goods id and opens the detail
            // screen, passing the id as the "goods_id" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                    stringStringHashMap.put("首页顶部商品",goods_id1);
                    MobclickAgent.onEvent(context,"click190",stringStringHashMap);
                    Intent intent = new Intent(context, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id",goods_id1);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before the list is set.
        return recent_top_search == null?0:recent_top_search.size();
    }

    /**
     * Caches the row's child views so each bind skips findViewById; the fields are filled once per
     * inflated row.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_goods_name;
        private TextView tv_goods_rank;
        private TextView tv_goods_describe;
        private TextView tv_original_price;
        private TextView tv_seller_rank;
        private TextView discount_price;
        private ImageView iv_goods_image;
        private ImageView iv_recent_top_search;
        private ImageView iv_special_store;
        private ImageView iv_collect;
        private View itemView;

        /**
         * Private, so rows are created only through onCreateViewHolder; the itemView argument must
         * be the inflated adapter_recent_top_search layout, since every lookup below assumes its
         * ids exist.
         */
        private HomeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
            tv_seller_rank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            iv_special_store = (ImageView) itemView.findViewById(R.id.iv_special_store);
            iv_recent_top_search = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
        }
    }
}
