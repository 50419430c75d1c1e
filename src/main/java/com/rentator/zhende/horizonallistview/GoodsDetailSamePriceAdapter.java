/*
 * Shows the same-price goods from a goods detail page as cards in a RecyclerView. Each card binds
 * a price, brand, grade, image, store level, sold badge and price-drop or time-limit tag from one
 * SamePriceGoodsBean. Tapping the heart sends a Volley POST that adds or removes a favorite, but
 * only once a login key is stored; otherwise LoginActivity is opened. Successful toggles are kept
 * in an identity map keyed by bean, so a rebound card shows the new state instead of the bean's
 * original is_fav. Tapping a card logs an analytics event and opens the detail screen for that
 * goods_id.
 */
package com.rentator.zhende.horizonallistview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/***商品详情页的同价位商品的适配器**/

public class GoodsDetailSamePriceAdapter extends RecyclerView.Adapter<GoodsDetailSamePriceAdapter.ViewHolder> {

    Bitmap iconBitmap;
    private Context mContext;
    private List<GoodsDetailBean.DatasBean.SamePriceGoodsBean> mSame_price_goods;
    private int selectIndex = -1;
    private String mBrand_name;
    /**
     * Login key, read fresh from SPUtil on every heart tap and then read again by getParams of the
     * request built in that same tap; one field is shared by every card.
     */
    private String key;
    /**
     * Overwritten on every bind and every successful toggle, so it holds the state of whichever
     * card was bound or toggled last, not of any particular item.
     */
    public boolean isCollect =false;
    /**
     * Keyed by object identity, not equals, so a remembered toggle applies only to the same bean
     * instance; if the list is replaced with equal but new beans, their server is_fav is used
     * again.
     */
    private final Map<Object, Boolean> mFavState = new IdentityHashMap<>();
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference, so getItemCount and binding see any later changes made to it
     * by the caller.
     */
    public GoodsDetailSamePriceAdapter(Context context, List<GoodsDetailBean.DatasBean.SamePriceGoodsBean> same_price_goods, String brand_name) {
        mContext = context;
        mSame_price_goods = same_price_goods;
        mBrand_name = brand_name;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = mInflater.inflate(R.layout.commdity_double_samecatory, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Views are looked up once per holder here, so binding a recycled holder does no
        // findViewById work.
        viewHolder.tv_commodity_single_subtitle = (TextView) view.findViewById(R.id.tv_commodity_single_subtitle);
        viewHolder.tv_commodity_single_price1 = (TextView) view.findViewById(R.id.tv_commodity_single_price1);
        viewHolder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
        viewHolder.tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
        viewHolder.tv_seller_rank = (TextView) view.findViewById(R.id.tv_seller_rank);
        viewHolder.iv_commodity_single_logo = (ImageView) view.findViewById(R.id.iv_commodity_single_logo);
        viewHolder.iv_icon_sold = (ImageView) view.findViewById(R.id.iv_icon_sold);
        viewHolder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
        viewHolder.iv_drop = (ImageView) view.findViewById(R.id.iv_drop);
        viewHolder.ll_item= (LinearLayout) view.findViewById(R.id.ll_item);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

 final GoodsDetailBean.DatasBean.SamePriceGoodsBean samePriceGoodsBean = mSame_price_goods.get(position);

        // Takes the integer part before the first dot, e.g. "1299.00" gives "1299"; goods_price
        // must contain a dot for substring to succeed.
        String goods_price = samePriceGoodsBean.getGoods_price().substring(0, samePriceGoodsBean.getGoods_price().indexOf("."));
        holder.tv_commodity_single_price1.setText(goods_price);
        holder.tv_commodity_single_subtitle.setText(samePriceGoodsBean.getBrand_name());//二级标题设置
        holder.tv_grade.setText("#" + samePriceGoodsBean.getGoods_quality_name());//正Ａ等..

        // Image source priority is the webp URL, then the plain image URL, and goods_image only
        // when both are empty strings.
        if (!samePriceGoodsBean.getGoods_image_webp_url().equals("")) {
            ImageLoader.getInstance().displayImage(samePriceGoodsBean.getGoods_image_webp_url(), holder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);
        } else {

            if (!samePriceGoodsBean.getGoods_image_url().equals("")) {
                ImageLoader.getInstance().displayImage(samePriceGoodsBean.getGoods_image_url(), holder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);
            } else {
                ImageLoader.getInstance().displayImage(samePriceGoodsBean.getGoods_image(), holder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);
            }
        }
        String goods_name = samePriceGoodsBean.getGoods_name();
        String brand_name1 = samePriceGoodsBean.getBrand_name();
        // Removes every occurrence of the brand from the name because the brand is already shown
        // as the subtitle, e.g. brand "Acme" and name "Acme Tote" show " Tote".
        if (goods_name != null && brand_name1 != null && goods_name.contains(brand_name1)) {
            String NewGoodsName = goods_name.replace(brand_name1, "");
            holder.tv_goodsName.setText(NewGoodsName);
        } else {
            holder.tv_goodsName.setText(goods_name);
        }
        String goods_state = samePriceGoodsBean.getGoods_state();
        String goods_verify = samePriceGoodsBean.getGoods_verify();
        // Sold badge rules: state "1" with verify "0", any item with state "0", or verify "1" with
        // a state other than "0" or "1". For example state "1" with verify "1" hides the badge.
        // Visibility is set in every branch because recycled holders keep the last item's value.
        if (goods_state.equals("1") && goods_verify.equals("0")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
        } else if (goods_state.equals("0")) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
        } else if ((goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1"))) {
            holder.iv_icon_sold.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon_sold.setVisibility(View.GONE);
        }
        // Background and gold text colour are reapplied on each bind, whatever the level text is.
        String store_level = samePriceGoodsBean.getStore_level();
        holder.tv_seller_rank.setText(store_level);
        holder.tv_seller_rank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
        holder.tv_seller_rank.setTextColor(Color.parseColor("#DAB35F"));
        //根据是否是限时设置显示
        String is_sale = samePriceGoodsBean.getIs_sale();
        // Sale items get the time-limit tag, red price and the sale price; the price "¥" sign is
        // shrunk by three nested small tags.
        if (is_sale.equals("1")){
            holder.iv_drop.setVisibility(View.VISIBLE);

            holder.iv_drop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_time_limit));
            holder.tv_commodity_single_price1.setTextColor(Color.rgb(255,42,81));

            String goods_sale_price = samePriceGoodsBean.getGoods_sale_price();
            holder.tv_commodity_single_price1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));
        } else {
            // Splitting on an escaped dot compares only integer parts; both must parse as int or
            // parseInt throws.
            String goods_last_price = samePriceGoodsBean.getGoods_last_price();
            String goods_price1 = samePriceGoodsBean.getGoods_price();
            String[] p = goods_last_price.split("\\.");
            String[] p2 = goods_price1.split("\\.");

            // Only the integer part of the current price is shown for non-sale items, e.g.
            // "1299.50" shows 1299.
            holder.tv_commodity_single_price1.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + p2[0]));
            int integer = Integer.parseInt(p2[0]);
            int integer1 = Integer.parseInt(p[0]);
            // Example: last price "1500.00" and price "1299.00" give 1299 < 1500, so the drop tag
            // and red price show; equal or higher prices hide the tag and use grey.
            if (integer < integer1) {
                holder.iv_drop.setVisibility(View.VISIBLE);
                holder.iv_drop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_jiangjia));
                holder.tv_commodity_single_price1.setTextColor(Color.rgb(255,42,81));
            } else {
                holder.iv_drop.setVisibility(View.GONE);
                holder.tv_commodity_single_price1.setTextColor(Color.rgb(74,74,74));
            }
        }
        final String goods_id = samePriceGoodsBean.getGoods_id();
        // A stored toggle in mFavState wins over the server's is_fav; with no entry, any nonzero
        // is_fav counts as favorited.
        int is_fav = samePriceGoodsBean.getIs_fav();
        Boolean favState = mFavState.get(samePriceGoodsBean);
        // A one-element array lets the anonymous listeners below flip the state; each bind makes a
        // new array shared only by that bind's listeners.
        final boolean[] collected = {favState != null ? favState : is_fav != 0};
        if (!collected[0]){
            holder.iv_collect.setImageResource(R.drawable.icon_like_n);
            isCollect=false;
        }else {
            holder.iv_collect.setImageResource(R.drawable.icon_like_s);
            isCollect=true;
        }

        // An empty or missing key means not logged in. Otherwise the current state picks the
        // request: delete when favorited, add when not.
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                key = SPUtil.readString(mContext, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    if (collected[0]) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The statistics call runs on every server response, before the
                                // error check, so it also runs when the server reports a failure.
                                PercentStatistics.removeClected(mContext, goods_id);

                                // Failure is detected by the substring "error" in the body. Its
                                // message is parsed and toasted, and the favorite state stays
                                // unchanged.
                                if (response.contains("error")) {
                                    OperationFailureBean realNameVerify = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = realNameVerify.getDatas().getError();
                                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success the icon animates to the empty heart, the state
                                    // flips and is stored per bean so later rebinds keep it.
                                    AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_n);
                                    collected[0] = !collected[0];
                                    isCollect = collected[0];
                                    mFavState.put(samePriceGoodsBean, collected[0]);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport failures such as timeouts only show the VolleyError
                                // text; state is not touched.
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

                        // The shared application queue runs the request and delivers callbacks on
                        // the main thread, where views and state are changed.
                        MyApplication.requestQueue.add(stringRequest);
                    } else {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Mirrors the delete branch: statistics first, then an error
                                // check, and only a success animates to the filled heart and
                                // stores true.
                                PercentStatistics.onClected(mContext, goods_id);
                                if (response.contains("error")) {
                                    OperationFailureBean realNameVerify = JsonUtil.parseJsonToBean(response, OperationFailureBean.class);
                                    String error = realNameVerify.getDatas().getError();
                                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    AnimateUtil.animateZoom(holder.iv_collect,R.drawable.icon_like_s);
                                    collected[0] = !collected[0];
                                    isCollect = collected[0];
                                    mFavState.put(samePriceGoodsBean, collected[0]);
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

                        MyApplication.requestQueue.add(stringRequest);
                    }
                }
            }
        });

        // The goods id is logged under event "click176" before the detail screen is opened with it
        // as the "goods_id" extra.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击的同价位商品id
                HashMap<String,String> map1=new HashMap<>();
                map1.put("同价位商品id",goods_id);
                MobclickAgent.onEvent(mContext,"click176",map1);
                Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
                // Starting with FLAG_ACTIVITY_NEW_TASK lets this work even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id", goods_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so any change to it needs a notify call for the view
        // to stay consistent.
        return mSame_price_goods.size();
    }


    /**
     * Fields are package-private and filled by onCreateViewHolder rather than by this constructor,
     * so a holder built elsewhere has null views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /*********
         * 二级标题
         *********/
        TextView tv_commodity_single_subtitle;
        /*******
         * 标价、原价（价格）
         ********/
        TextView tv_commodity_single_price1;
        /******
         * 等级（正Ａ等..,segway外壳等..）
         ********/
        TextView tv_grade;
        /*******
         * 商品名字
         ********/
        TextView tv_goodsName;
        /*******
         * 店铺等级
         ********/
        TextView tv_seller_rank;
        /*******
         * 商品图片
         *******/
        ImageView iv_commodity_single_logo;
        /******
         * 是否已售出图标
         ********/
        ImageView iv_icon_sold;
        /*******
         * 收藏，未收藏同时用这个图标显示
         ********/
        ImageView iv_collect;
        // 降价
        ImageView  iv_drop;
        //父布局点击事件
        LinearLayout ll_item;


        public ViewHolder(View arg0) {
            super(arg0);
        }


    }


}
