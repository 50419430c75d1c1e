/*
 * Renders home-screen goods rows with brand, quality grade, description, price, store grade,
 * image, a sale or price-drop tag and a favourite heart. setItems only swaps the list reference,
 * so the caller must notify the RecyclerView itself. Tapping a row opens goods detail for the
 * item's id. Tapping the heart sends users without a stored key to login; otherwise it posts an
 * add or remove favourite request on the shared Volley queue. The item's is_fav field holds the
 * favourite state: it picks the heart icon on bind and changes only when the reply lacks the word
 * error.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeLinkContentItemBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页商品列表
 */

public class HomeGoodsAdapter extends RecyclerView.Adapter{

    private Activity activity;
    /**
     * Null until setItems is called; until then getItemCount reports 0.
     */
    private ArrayList<HomeLinkContentItemBean> items;

    public HomeGoodsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<HomeLinkContentItemBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items==null? 0 :items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // bean and viewHolder are final because the click listeners and network callbacks below
        // capture them.
        final HomeLinkContentItemBean bean = items.get(position);
        final HomeGoodsViewHolder viewHolder = (HomeGoodsViewHolder) holder;

        //显示品牌名称
        String name = bean.brand_name;
        viewHolder.name.setText(name);

        //商品品质
        viewHolder.rank.setText("#"+bean.goods_quality);

        //显示商品描述
        viewHolder.describe.setText(bean.name);

        //半透明遮罩层(已售罄)
        viewHolder.soldIcon.setVisibility(View.GONE);

        //原价(未折扣前的价格)
        String originalPrice = String.valueOf(Double.valueOf(bean.goods_last_price).intValue());

        //显示价格
        viewHolder.price.setText(Html.fromHtml("<font <small><small><small>" + "&yen;"+ "</small></small></small></font>" +  bean.price));

        //原价为0代表没有折扣
        if (originalPrice.equals("0")) {
            viewHolder.topSearchIcon.setVisibility(View.GONE);
            viewHolder.originalPrice.setVisibility(View.GONE);
        }else {
            viewHolder.topSearchIcon.setVisibility(View.VISIBLE);
            viewHolder.price.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            // Only this branch fills originalPrice, with a ¥ prefix.
            viewHolder.originalPrice.setText("¥" + originalPrice);
            //中画线
            viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //店铺等级
        String rank = bean.store_grade;
        // The literal self-operated grade gets a yellow badge with white text; any other grade
        // gets the default tag style with dark text.
        if (rank.equals("自营")) {
            viewHolder.sellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            viewHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.sellerRank.setText("自营");
        } else {
            viewHolder.sellerRank.setText(rank);
            viewHolder.sellerRank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
            viewHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
        }

        //加载图片
        com.bumptech.glide.Glide.with(activity)
                .load(bean.image)
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .into(viewHolder.image);

        //秒杀标记
        String is_sale = bean.is_sale;
        // A flash-sale item shows the time-limit tag and skips the price-drop comparison.
        if (!TextUtils.isEmpty(is_sale) && is_sale.equals("1")) {
            viewHolder.topSearchIcon.setVisibility(View.VISIBLE);
            viewHolder.topSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
            viewHolder.price.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            String price = bean.price;
            viewHolder.price.setText(Html.fromHtml("<font <small><small><small>" + "&yen;"+ "</small></small></small></font>" +  price));
        } else {

            //降价标记
            String price = bean.price;
            // Recomputed the same way as originalPrice above.
            String lastPrice = String.valueOf(Double.valueOf(bean.goods_last_price).intValue());

            //显示价格
            viewHolder.price.setText(Html.fromHtml("<font <small><small><small>" + "&yen;"+ "</small></small></small></font>" +  price));


            //价格降低了
            if (Integer.parseInt(price) < Integer.parseInt(lastPrice)) {
                viewHolder.topSearchIcon.setVisibility(View.VISIBLE);
                viewHolder.topSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
            } else {
                viewHolder.topSearchIcon.setVisibility(View.GONE);
            }
            //价格的字体颜色
            viewHolder.price.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
        }

        // Captured separately for the request parameters; it equals bean.id at bind time.
        final String goodsId = bean.id;
        //是否收藏
        if (bean.is_fav == 0) {
            viewHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
        } else {
            viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
        }

        //特殊店铺
        viewHolder.specialStoreIcon.setVisibility(View.GONE);

        //点击跳转到商品详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods_id", bean.id);
                activity.startActivity(intent);
            }
        });

        //点击红心进行收藏
        viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查用户是否登录
                final String userKey = SpUtils.getString2(activity, "user", "key");
                if (TextUtils.isEmpty(userKey)) {
                    final Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // The fade transition replaces the default animation for the login screen.
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {

                    //判断当前的红心是否被选中
                    if (bean.is_fav == 0) {

                        //播放动画效果
                        ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_s);

                        //收藏操作
                        final StringRequest likeRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                //如果执行收藏操作失败
                                if (response.contains("error")) {
                                    final OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                    final String errorInfo = operationFailureBean.getDatas().getError();
                                    Toast.makeText(activity, errorInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only a success flips is_fav, so a second tap before the
                                    // reply arrives still takes this add branch.
                                    bean.is_fav = 1;
                                    viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shows the VolleyError's string form.
                                ToastUtil.showToast(error + "");

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // A fresh map is built on each call; Volley reads it when the
                                // request body is built.
                                final Map<String, String> map = new HashMap<>();
                                map.put("key", userKey);
                                map.put("goods_id", goodsId);
                                return map;
                            }
                        };
                        // Requests go through the application-wide queue, which delivers the
                        // listeners on the main thread so they can touch views.
                        MyApplication.requestQueue.add(likeRequest);
                    } else {
                        //播放动画效果
                        ImageScaleAnimator.playScaleAnimation(viewHolder.collectIcon, R.drawable.icon_like_n);

                        //取消收藏操作
                        final StringRequest cancelLikeRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // On a failed removal the filled heart is restored, undoing the
                                // animation, and is_fav stays non-zero.
                                if (response.contains("error")) {
                                    //如果执行取消收藏操作失败
                                    final OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                    final String errorInfo = operationFailureBean.getDatas().getError();
                                    Toast.makeText(activity, errorInfo, Toast.LENGTH_SHORT).show();
                                    viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                } else {
                                    // Success clears is_fav, so the next tap takes the add branch.
                                    bean.is_fav = 0;
                                    viewHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.showToast(error + "");
                                // A network error likewise restores the filled heart, since is_fav
                                // was never cleared.
                                viewHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                final Map<String, String> map = new HashMap<>();
                                map.put("key", userKey);
                                map.put("goods_id", goodsId);
                                return map;
                            }
                        };
                        MyApplication.requestQueue.add(cancelLikeRequest);
                    }

                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row keeps its XML layout params
        // while RecyclerView attaches it itself.
        return new HomeGoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_normal_item, parent, false));
    }

    /**
     * Caches each row's views once; soldIcon and specialStoreIcon are always hidden on bind.
     */
    private class HomeGoodsViewHolder extends RecyclerView.ViewHolder{
        TextView name, rank, describe, price, originalPrice, sellerRank;
        ImageView image, collectIcon, soldIcon, topSearchIcon, specialStoreIcon;

        public HomeGoodsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            price = (TextView) itemView.findViewById(R.id.discount_price);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            sellerRank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            topSearchIcon = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            specialStoreIcon = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }
}
