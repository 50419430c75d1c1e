/*
 * Binds the goods detail page's same-category goods into RecyclerView rows. Each row shows the
 * image, brand, grade, the name with the brand stripped, a sold icon, the store level, the price
 * with a time-limit or price-drop tag, and a favourite heart. Tapping the heart sends a POST to
 * the add or delete endpoint through the shared Volley queue. Which endpoint is used depends on
 * the current state: favStates if the row was toggled before, otherwise the bean's is_fav. A
 * successful response stores the flipped state in favStates, so a rebound row shows it. Tapping
 * the row sends an analytics event and opens the detail activity for that goods id.
 */
package com.rentator.zhende.horizonallistview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***商品详情页的同类商品的适配器（与 GoodsDetailSamePriceAdapter 相同的条目样式）**/

public class GoodsDetailSameCatoryAdapter extends RecyclerView.Adapter<GoodsDetailSameCatoryAdapter.ViewHolder> {

    /**
     * Used when the goods is currently favourited. Both endpoints get key and goods_id as POST
     * form fields from getParams.
     */
    private static final String FAVORITES_DEL_URL = "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del";
    private static final String FAVORITES_ADD_URL = "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add";

    private Context mContext;
    /**
     * Kept by reference, not copied. getItemCount treats null as empty, and binding reads the same
     * list by position.
     */
    private List<GoodsDetailBean.DatasBean.SameCatGoodsBean> mSame_cat_goods;
    private String mBrand_name;
    private LayoutInflater mInflater;
    /**
     * Favourite state changed by taps, by goods id. The bean's is_fav has no setter, so a toggled
     * state is kept here and wins over is_fav when the row is bound again.
     */
    private final Map<String, Boolean> favStates = new HashMap<String, Boolean>();

    /**
     * Activities are started from this context with FLAG_ACTIVITY_NEW_TASK, so it need not be an
     * Activity.
     */
    public GoodsDetailSameCatoryAdapter(Context context, List<GoodsDetailBean.DatasBean.SameCatGoodsBean> same_cat_goods, String brand_name) {
        mContext = context;
        mSame_cat_goods = same_cat_goods;
        mBrand_name = brand_name;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.commdity_double_samecatory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so this index is within the list.
        final GoodsDetailBean.DatasBean.SameCatGoodsBean goods = mSame_cat_goods.get(position);

        holder.tv_commodity_single_subtitle.setText(goods.getBrand_name());//二级标题设置
        holder.tv_grade.setText("#" + goods.getGoods_quality_name());//正Ａ等..

        // Image source order: the webp URL, then the plain URL, then goods_image.
        String image;
        if (!TextUtils.isEmpty(goods.getGoods_image_webp_url())) {
            image = goods.getGoods_image_webp_url();
        } else if (!TextUtils.isEmpty(goods.getGoods_image_url())) {
            image = goods.getGoods_image_url();
        } else {
            image = goods.getGoods_image();
        }
        ImageLoader.getInstance().displayImage(image, holder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);

        // The brand already shows in the subtitle, so it is removed from the name.
        String goods_name = goods.getGoods_name();
        String brand_name = goods.getBrand_name();
        // Every occurrence of the brand is removed and nothing is trimmed. For example, name "ABC
        // Tote" with brand "ABC" shows " Tote". A null or empty brand leaves the name as is.
        if (goods_name != null && !TextUtils.isEmpty(brand_name) && goods_name.contains(brand_name)) {
            holder.tv_goodsName.setText(goods_name.replace(brand_name, ""));
        } else {
            holder.tv_goodsName.setText(goods_name);
        }

        // Same rule as the same-price list: state "0", state "1" with verify "0", or verify "1"
        // with any other state shows the sold icon.
        String goods_state = goods.getGoods_state();
        String goods_verify = goods.getGoods_verify();
        // Worked cases: state "1" with verify "0" shows the icon. State "1" with verify "1" hides
        // it. State "2" with verify "1" shows it. A null state with verify "1" also shows it,
        // because null equals neither "0" nor "1".
        if (("1".equals(goods_state) && "0".equals(goods_verify))
                || "0".equals(goods_state)
                || ("1".equals(goods_verify) && !"0".equals(goods_state) && !"1".equals(goods_state))) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon_sold.setVisibility(View.GONE);
        }

        holder.tv_seller_rank.setText(goods.getStore_level());
        holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
        holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));

        //根据是否是限时设置显示
        if ("1".equals(goods.getIs_sale())) {
            holder.iv_drop.setVisibility(View.VISIBLE);
            holder.iv_drop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.tv_commodity_single_price1.setTextColor(Color.rgb(255, 42, 81));
            // The sale price is shown as the bean gives it, decimals included. The other branch
            // cuts the price to its integer part.
            holder.tv_commodity_single_price1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods.getGoods_sale_price()));
        } else {
            // For example, "899.50" becomes "899". If the last price is "1000.00", 899 < 1000
            // shows the drop tag. A null or unparsable last price becomes 0, so the tag stays
            // hidden.
            String price = integerPart(goods.getGoods_price());
            holder.tv_commodity_single_price1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));
            // Only the integer parts are compared: a lower current price shows the price-drop tag.
            if (parseIntOr(price, 0) < parseIntOr(integerPart(goods.getGoods_last_price()), 0)) {
                holder.iv_drop.setVisibility(View.VISIBLE);
                holder.iv_drop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_jiangjia));
                holder.tv_commodity_single_price1.setTextColor(Color.rgb(255, 42, 81));
            } else {
                holder.iv_drop.setVisibility(View.GONE);
                holder.tv_commodity_single_price1.setTextColor(Color.rgb(74, 74, 74));
            }
        }

        // Final so that both click listeners below capture this row's id.
        final String goods_id = goods.getGoods_id();
        holder.iv_collect.setImageResource(isFavorite(goods) ? R.drawable.icon_like_s : R.drawable.icon_like_n);

        // A new listener is set on every bind, replacing the one a recycled holder had for its
        // earlier row.
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is read at click time, so a login made after binding is used.
                final String key = SPUtil.readString(mContext, "user", "key");
                // With no stored key, the login screen opens, no request is sent and the favourite
                // state is unchanged.
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                // Read at tap time. It picks the endpoint here, and in the callback it picks which
                // way the state flips and which icon is animated.
                final boolean wasFavorite = isFavorite(goods);
                StringRequest request = new StringRequest(Request.Method.POST,
                        wasFavorite ? FAVORITES_DEL_URL : FAVORITES_ADD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (wasFavorite) {
                            PercentStatistics.removeClected(mContext, goods_id);
                        } else {
                            PercentStatistics.onClected(mContext, goods_id);
                        }
                        // A response containing "error" is a failure: only its message is shown.
                        if (response.contains("error")) {
                            // The failure body is parsed as OperationFailureBean and only
                            // datas.error is shown. favStates and the icon stay as they were.
                            OperationFailureBean failure = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                            Toast.makeText(mContext, failure.getDatas().getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Storing the flipped state makes a later rebind of this goods show
                            // the new icon, even though is_fav on the bean is unchanged.
                            favStates.put(goods_id, !wasFavorite);
                            AnimateUtil.animateZoom(holder.iv_collect, wasFavorite ? R.drawable.icon_like_n : R.drawable.icon_like_s);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show the error's text. The favourite state
                        // is left unchanged.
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
                // Volley delivers the listener callbacks above on the main thread, so they can
                // touch views directly.
                MyApplication.requestQueue.add(request);
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击的同类商品id
                HashMap<String, String> map = new HashMap<>();
                map.put("同类商品id", goods_id);
                // The analytics event carries the tapped goods id.
                MobclickAgent.onEvent(mContext, "click175", map);
                Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id", goods_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSame_cat_goods == null ? 0 : mSame_cat_goods.size();
    }

    /**
     * A toggled state overrides the bean. For example, with is_fav 1 and favStates holding false
     * for that id, the result is false.
     */
    private boolean isFavorite(GoodsDetailBean.DatasBean.SameCatGoodsBean goods) {
        Boolean state = favStates.get(goods.getGoods_id());
        if (state != null) {
            return state;
        }
        // An is_fav of 0 means not favourited. Any other value counts as favourited.
        return goods.getIs_fav() != 0;
    }

    /** "12999.00" -> "12999"，null -> "" */
    private static String integerPart(String price) {
        // A string with no dot is returned unchanged. ".5" gives "".
        if (price == null) {
            return "";
        }
        int dot = price.indexOf('.');
        return dot >= 0 ? price.substring(0, dot) : price;
    }

    /**
     * Trims the value before parsing. " 42 " gives 42. Null, "", "1,000" and values beyond the int
     * range are caught and give the fallback.
     */
    private static int parseIntOr(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** 二级标题（品牌） */
        TextView tv_commodity_single_subtitle;
        /** 价格 */
        TextView tv_commodity_single_price1;
        /** 成色（正Ａ等..） */
        TextView tv_grade;
        /** 商品名字 */
        TextView tv_goodsName;
        /** 店铺等级 */
        TextView tv_seller_rank;
        /** 商品图片 */
        ImageView iv_commodity_single_logo;
        /** 是否已售出图标 */
        ImageView iv_icon_sold;
        /** 收藏，未收藏同时用这个图标显示 */
        ImageView iv_collect;
        /** 降价/限时标签 */
        ImageView iv_drop;
        /** 父布局点击事件 */
        LinearLayout ll_item;

        /**
         * The casts assume these ids in commdity_double_samecatory have the declared view types.
         */
        public ViewHolder(View view) {
            super(view);
            tv_commodity_single_subtitle = (TextView) view.findViewById(R.id.tv_commodity_single_subtitle);
            tv_commodity_single_price1 = (TextView) view.findViewById(R.id.tv_commodity_single_price1);
            tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            tv_seller_rank = (TextView) view.findViewById(R.id.tv_seller_rank);
            iv_commodity_single_logo = (ImageView) view.findViewById(R.id.iv_commodity_single_logo);
            iv_icon_sold = (ImageView) view.findViewById(R.id.iv_icon_sold);
            iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
            iv_drop = (ImageView) view.findViewById(R.id.iv_drop);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
