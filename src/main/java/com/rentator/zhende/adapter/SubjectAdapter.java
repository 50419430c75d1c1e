/*
 * Feeds a RecyclerView with one coupon header row, one filter-tab row and then goods cards, all
 * indexed in a single goodsList whose first two entries back the two header rows. Callers must
 * call setData before the list is shown and may append goods later with addGoods. Filter-tab taps
 * go to a FilterListener, and taps on a card open the goods detail screen. The heart icon posts a
 * favorite add or delete request through the app's Volley queue and updates the bean's is_fav when
 * the request succeeds. With a GridLayoutManager, both header rows span two columns and each goods
 * card spans one.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.CouponListBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.factory.CouponFragmentFactory;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.fragment.CouponFragment1;
import com.rentator.zhende.ui.fragment.CouponFragment2;
import com.rentator.zhende.ui.fragment.CouponFragment3;
import com.rentator.zhende.ui.fragment.CouponFragment4;
import com.rentator.zhende.ui.fragment.CouponFragment5;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<GoodsListBean> goodsList;
    private List<CouponListBean> couponList;
    /**
     * Optional: every click handler checks it for null, so filter taps do nothing until
     * setListener is called.
     */
    private FilterListener listener;
    /**
     * View type ids. getItemViewType picks them from the position, and onCreateViewHolder and the
     * span lookup switch on them.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_FILTER = 1;
    private final int TYPE_GOODS = 2;
    /**
     * Overwritten on each goods bind with that item's favorite state. The click handlers read the
     * bean's is_fav instead.
     */
    private boolean is_fav = false;

    /**
     * Callbacks for the filter row. The boolean passed to each toggle is that tab's isSelected
     * value from the tab list bound to the row, read when the tap happens.
     */
    public interface FilterListener {
        void onBrandToggled(boolean close);
        void onCategoryToggled(boolean close);
        void onOrderToggled(boolean close);
        void onChooseClicked();
    }

    /**
     * Builds the coupon area once, when the holder is created. It reads couponList at that moment,
     * so setData must run before the first header holder is created, and later binds never change
     * which coupon fragment is shown.
     */
    private class CouponHeaderHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        FrameLayout couponContainer;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        CouponFragment1  couponFragment1;
        CouponFragment2  couponFragment2;
        CouponFragment3  couponFragment3;
        CouponFragment4  couponFragment4;
        CouponFragment5  couponFragment5;

        public CouponHeaderHolder(View itemview) {
            super(itemview);
            logoImage = (ImageView) itemview.findViewById(R.id.iv_guanFang_logo);
            couponContainer = (FrameLayout) itemview.findViewById(R.id.fragment_getCoupon);

            // All five fragments are created each time, though at most one of them is added below.
            couponFragment1 = (CouponFragment1) CouponFragmentFactory.createFragment(0);
            couponFragment2 = (CouponFragment2) CouponFragmentFactory.createFragment(1);
            couponFragment3 = (CouponFragment3) CouponFragmentFactory.createFragment(2);
            couponFragment4 = (CouponFragment4) CouponFragmentFactory.createFragment(3);
            couponFragment5 = (CouponFragment5) CouponFragmentFactory.createFragment(4);

            //activity v4.fragment  app :fragment
            fragmentManager = activity.getFragmentManager();
            // The transaction is begun before the null check, so with no coupons it is started but
            // never committed.
            transaction = fragmentManager.beginTransaction();

            if (couponList == null) {
                return;
            }

            // The coupon count picks the fragment: 1 to 4 coupons use the fragment with the
            // matching number, and 6 coupons use CouponFragment5. Any other count, including zero,
            // leaves the container empty. Each branch passes the whole list to the fragment before
            // committing the add.
            if (couponList.size() == 1) {
                // 替换或者添加fragment
                couponFragment1.setCoupons(couponList);
                transaction.add(R.id.fragment_getCoupon, couponFragment1);
                transaction.show(couponFragment1).commit();
            } else if(couponList.size() == 2){
                couponFragment2.setCoupons(couponList);
                transaction.add(R.id.fragment_getCoupon, couponFragment2);
                transaction.show(couponFragment2).commit();
            }else if(couponList.size() == 3){
                couponFragment3.setCoupons(couponList);
                transaction.add(R.id.fragment_getCoupon, couponFragment3);
                transaction.show(couponFragment3).commit();
            }else if(couponList.size() == 4){
                couponFragment4.setCoupons(couponList);
                transaction.add(R.id.fragment_getCoupon, couponFragment4);
                transaction.show(couponFragment4).commit();
            }else if(couponList.size() == 6){
                couponFragment5.setCoupons(couponList);
                transaction.add(R.id.fragment_getCoupon, couponFragment5);
                transaction.show(couponFragment5).commit();
            }
        }
    }

    /**
     * Holds the four filter tabs. Only the first three tabs have a close icon, and
     * onBindViewHolder shows it while that tab is selected.
     */
    private class FilterHeaderHolder extends RecyclerView.ViewHolder {
        ImageView emptyImage;
        LinearLayout brandLayout, categoryLayout, tabsLayout, orderLayout, chooseLayout;
        TextView brandText, categoryText, orderText, chooseText;
        ImageView brandClose, categoryClose, orderClose;

        FilterHeaderHolder(View itemView) {
            super(itemView);
            emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
            //tabs(4个)的布局
            brandLayout = (LinearLayout) itemView.findViewById(R.id.ll_brand);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_category);
            tabsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tabs);
            orderLayout = (LinearLayout) itemView.findViewById(R.id.ll_order);
            chooseLayout = (LinearLayout) itemView.findViewById(R.id.ll_choose);
            //tabs（4个）的文字
            brandText = (TextView) itemView.findViewById(R.id.tv_pinPai);
            categoryText = (TextView) itemView.findViewById(R.id.tv_pinLei);
            orderText = (TextView) itemView.findViewById(R.id.tv_paiXu);
            chooseText = (TextView) itemView.findViewById(R.id.tv_shaiXuan);
            //前3个tabs的小三角
            brandClose = (ImageView) itemView.findViewById(R.id.iv_brandClose);
            categoryClose = (ImageView) itemView.findViewById(R.id.iv_categoryClose);
            orderClose = (ImageView) itemView.findViewById(R.id.iv_orderClose);
        }
    }

    /**
     * No data is supplied here; getItemCount returns 0 until setData runs.
     */
    public SubjectAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the list passed to setData. setData must have run first, and that list must
     * accept additions. No change notification is sent here, so the caller has to refresh the
     * RecyclerView.
     */
    public void addGoods(List<GoodsListBean> newData) {
        this.goodsList.addAll(newData);
    }

    /**
     * Stores both lists by reference. Index 0 of goodsList supplies the header's cover image and
     * index 1 supplies the filter tabs, so goods cards start at index 2.
     */
    public void setData(List<GoodsListBean> goodsList, List<CouponListBean> couponList) {
        this.goodsList = goodsList;
        this.couponList = couponList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with no parent view. A viewType outside the three
        // returns a null holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = View.inflate(activity, R.layout.header_subject_adapter, null);
                holder = new CouponHeaderHolder(headerView);
                break;
            case TYPE_FILTER:
                View filterView = View.inflate(activity, R.layout.item_filtrate_title, null);
                holder = new FilterHeaderHolder(filterView);
                break;
            case TYPE_GOODS:
                View itemView = View.inflate(activity, R.layout.adapter_recent_top_search, null);
                holder = new TopSearchHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Header and filter rows take 2 spans and goods take 1. In a two-column grid each
            // header fills its own row and goods sit two to a row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_GOODS)
                        return 1;
                    else
                        return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            final CouponHeaderHolder myHolder = (CouponHeaderHolder) holder;
            // The entry at position 0 is the header entry; its cover_img is the banner image.
            final GoodsListBean data = goodsList.get(position);
            //官方直发头部的广告图(1.875=750:400)
            ViewUtil.setViewHeightByRatio(activity, myHolder.logoImage, 1.875F);
            com.bumptech.glide.Glide.with(activity)
                    .load(data.cover_img).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(myHolder.logoImage);
        } else if (getItemViewType(position) == TYPE_FILTER) {
            final FilterHeaderHolder myHolder = (FilterHeaderHolder) holder;
            // The entry at position 1 carries the filter tabs.
            final GoodsListBean data = goodsList.get(position);
            // iv_empty图片(官方直发，暂无数据的 逛逛别的)
            if (goodsList.size() > 2) {
                myHolder.emptyImage.setVisibility(View.GONE);
            } else {
                myHolder.emptyImage.setVisibility(View.VISIBLE);
            }
            // If the tab list is missing, the method returns early, and the labels and handlers
            // from any earlier bind of this holder stay in place.
            if (data == null || data.titleTabs == null) {
                return;
            }
            //四个顶部的tab
            final LinkedList<GuanFangZhiFaTabBean> tabs = data.titleTabs;
            myHolder.brandText.setText(tabs.get(0).title);
            myHolder.categoryText.setText(tabs.get(1).title);
            myHolder.orderText.setText(tabs.get(2).title);
            myHolder.chooseText.setText(tabs.get(3).title);
            //按钮按下显示
            if (tabs.get(0).isSelected) {
                myHolder.brandClose.setVisibility(View.VISIBLE);
                myHolder.brandText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                myHolder.brandClose.setVisibility(View.GONE);
                myHolder.brandText.setTextColor(Color.parseColor("#3c3c3c"));
            }
            //按钮按下显示
            if (tabs.get(1).isSelected) {
                myHolder.categoryClose.setVisibility(View.VISIBLE);
                myHolder.categoryText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                myHolder.categoryClose.setVisibility(View.GONE);
                myHolder.categoryText.setTextColor(Color.parseColor("#3c3c3c"));
            }
            //按钮按下显示
            if (tabs.get(2).isSelected) {
                myHolder.orderClose.setVisibility(View.VISIBLE);
                myHolder.orderText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                myHolder.orderClose.setVisibility(View.GONE);
                myHolder.orderText.setTextColor(Color.parseColor("#3c3c3c"));
            }
            //前三个按下显示
            myHolder.brandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBrandToggled(tabs.get(0).isSelected);
                    }
                }
            });
            myHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryToggled(tabs.get(1).isSelected);
                    }
                }
            });
            myHolder.orderLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderToggled(tabs.get(2).isSelected);
                    }
                }
            });
            myHolder.chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChooseClicked();
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_GOODS) {
            final TopSearchHolder myHolder = (TopSearchHolder) holder;
            final GoodsListBean data = goodsList.get(position);
            // A null entry returns before any view is set, so a recycled holder keeps what it
            // showed before.
            if (data == null) {
                return;
            }
            //品牌名
            final String brandeName = data.brand_name;
            myHolder.goodsName.setText(brandeName);
            //优质服务/品质好物 标签
            String goodsqualityName = data.goods_quality_name;
            myHolder.rankText.setText("#" + goodsqualityName);
            //商品描述 (去除含有的品牌,品牌别名)
            String goodsName = data.goods_name;
            final String brandBieming = data.brand_bieming;
            if (brandeName != null) {
                goodsName = goodsName.replace(brandeName, "").trim();
            }
            if (brandBieming != null) {
                goodsName = goodsName.replace(brandBieming, "").trim();
            }
            myHolder.describeText.setText(goodsName);
            //自营商品 优品黄色标签
            if (data.is_self.equals("1")) {
                myHolder.sellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                myHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.white));
                myHolder.sellerRank.setText("自营");
            } else {  //不是自营小黑标
                String level = data.store_level;
                myHolder.sellerRank.setText(level);
                myHolder.sellerRank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                myHolder.sellerRank.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            }

            //展示图片
            if (!TextUtils.isEmpty(data.goods_image_webp_url)) {
                com.bumptech.glide.Glide.with(activity)
                        .load(data.goods_image_webp_url).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(myHolder.goodsImage);
            } else {
                com.bumptech.glide.Glide.with(activity)
                        .load(data.goods_image_url)
                        .placeholder(R.drawable.default_chart)
                        .error(R.drawable.default_chart)
                        .into(myHolder.goodsImage);
            }

            final String goodsId = data.goods_id;

            // Any non-zero is_fav counts as favorited and shows the filled heart.
            if (data.is_fav != 0) {
                is_fav = true;
                //判断此商品是否被当前用户收藏
                myHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
            } else {
                is_fav = false;
                myHolder.collectIcon.setImageResource(R.drawable.icon_like_n);

            }

            //特色店铺标签
            Object special_store =  data.special_store;
            // special_store is either the empty string or a map. A map's "list3x" value is loaded
            // as the store badge. Any exception from the cast or the load is ignored, and the
            // badge view stays visible.
            if (!special_store.equals("")) {
                myHolder.specialStoreImage.setVisibility(View.VISIBLE);
                try{
                    Map store = (Map) special_store;
                    com.bumptech.glide.Glide.with(activity).load(store.get("list3x"))
                            .error(R.drawable.default_chart)
                            .centerCrop()
                            .crossFade()
                            .into(myHolder.specialStoreImage);
                }catch (Exception e){}

            } else {
                myHolder.specialStoreImage.setVisibility(View.GONE);
            }
            // 限时折扣
            if (data.is_sale.equals("1")) {
                myHolder.tagImage.setVisibility(View.VISIBLE);
                myHolder.tagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                myHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                String goodssalePrice = data.goods_sale_price;
                myHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodssalePrice));
            } else {
                //商品价格
                String[] goodsPrice = data.goods_price.split("\\.");
                //商品最新降价前的价格
                String[] goodsLastPrice = data.goods_last_price.split("\\.");
                //商品现价
                myHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodsPrice[0]));
                //最新降价前标签
                if (Integer.parseInt(goodsPrice[0]) < Integer.parseInt(goodsLastPrice[0])) {
                    myHolder.tagImage.setVisibility(View.VISIBLE);
                    myHolder.tagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                } else {
                    myHolder.tagImage.setVisibility(View.GONE);
                }
                myHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
            }

            // The sold-out block runs after the price block. Its price text, colour and tag
            // visibility are therefore the ones that end up on screen.
            final String goodsSold = data.goods_state;
            final String goodsSpecNot = data.goods_storage;  //任意规格库存
            final String goodsVerify = data.goods_verify;
            // “已售罄”
            if ((goodsSold.equals("1") && goodsSpecNot.equals("0"))
                    || goodsSold.equals("0")
                    || (goodsVerify.equals("1") && !(goodsSold.equals("0")) && !(goodsSold.equals("1")))) {
                myHolder.soldIcon.setVisibility(View.VISIBLE);
                myHolder.discountPrice.setText("已售罄");
                myHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                myHolder.discountPrice.setTextSize(15);
                myHolder.originalPrice.setVisibility(View.GONE);
                myHolder.tagImage.setVisibility(View.GONE);
            } else {
                myHolder.soldIcon.setVisibility(View.GONE);
                //商品参考价格
                String[] goodsMarketPrice = data.goods_marketprice.split("\\.");
                //商品现价
                String[] goodsPrice = data.goods_price.split("\\.");
                //设置新价
                myHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                myHolder.discountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goodsPrice[0]));
                //设置原价
                if (goodsMarketPrice[0].equals("0")) {
                    myHolder.tagImage.setVisibility(View.GONE);
                    myHolder.originalPrice.setVisibility(View.GONE);
                } else {
                    myHolder.tagImage.setVisibility(View.VISIBLE);
                    myHolder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    myHolder.originalPrice.setVisibility(View.VISIBLE);
                    myHolder.originalPrice.setText("¥" + goodsMarketPrice[0]);
                    myHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // Logs an analytics event with the goods id, then opens the detail screen with the id
            // and the name of the referring page.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("goodsId", data.goods_id);
                    MobclickAgent.onEvent(activity, "click11", hashMap);
                    String goods_id = data.goods_id;
                    Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", goods_id);
                    intent.putExtra("referPage", "专题页");
                    activity.startActivity(intent);
                }
            });

            myHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored user key marks a logged-in user. With no key, the tap opens the
                    // login screen and the favorite is left unchanged.
                    final String key = SpUtils.getString2(activity, "user", "key");
                    if (TextUtils.isEmpty(key)) { //未登录
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        StringRequest request = null;
                        // Chooses delete or add from the bean's is_fav, which only changes after a
                        // successful response. The heart animation plays before the server
                        // answers.
                        if (data.is_fav != 0) {
                            ImageScaleAnimator.playScaleAnimation(myHolder.collectIcon, R.drawable.icon_like_n);
                            request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Analytics.trackRemoveFavorite(activity, goodsId);
                                    // A response body containing "error" counts as a failure: the
                                    // error text is parsed and shown in a toast, and the filled
                                    // heart is restored. Otherwise is_fav becomes 0, so the next
                                    // tap adds the item again.
                                    if (response.contains("error")) {
                                        OperationFailureBean status = JsonParser.fromJson2(response, OperationFailureBean.class);
                                        String data = status.getDatas().getError();
                                        myHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                        Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                                    } else {
                                        data.is_fav = 0;
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network failure restores the filled heart and shows the
                                    // error in a toast.
                                    myHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                    ToastUtil.showToast(error + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("goods_id", goodsId);
                                    return map;
                                }
                            };
                        } else {
                            ImageScaleAnimator.playScaleAnimation(myHolder.collectIcon, R.drawable.icon_like_s);
                            request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Analytics.trackAddFavorite(activity, goodsId);
                                    // Mirrors the delete path. On an error body the empty heart is
                                    // restored; on success is_fav becomes 1, so the next tap
                                    // deletes.
                                    if (response.contains("error")) {
                                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                                        String err = operationFailureBean.getDatas().getError();
                                        myHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
                                        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                                    } else {
                                        data.is_fav = 1;
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network failure the error is shown in a toast, and the
                                    // icon stays as the animation left it.
                                    ToastUtil.showToast(error + "");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("key", key);
                                    map.put("goods_id", goodsId);
                                    return map;
                                }
                            };
                        }
                        // Both paths go through the shared application queue. Volley delivers the
                        // listeners on the main thread, which lets them touch the views.
                        MyApplication.requestQueue.add(request);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the two header entries at indexes 0 and 1.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position: 0 is the coupon header, 1 is the filter row, and
        // every later position is a goods card.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_FILTER;
        } else {
            return TYPE_GOODS;
        }
    }

    /**
     * Looks up the goods card's views once, so each bind only sets values.
     */
    private class TopSearchHolder extends RecyclerView.ViewHolder {
        TextView goodsName, rankText, describeText, discountPrice, originalPrice, sellerRank;
        ImageView goodsImage, collectIcon, soldIcon, tagImage, specialStoreImage;

        public TopSearchHolder(View view) {
            super(view);
            goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            rankText = (TextView) view.findViewById(R.id.tv_goods_rank);
            describeText = (TextView) view.findViewById(R.id.tv_goods_describe);
            discountPrice = (TextView) view.findViewById(R.id.discount_price);
            originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
            sellerRank = (TextView) view.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) view.findViewById(R.id.iv_icon_sold);
            tagImage = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            specialStoreImage = (ImageView) view.findViewById(R.id.iv_special_store);
        }
    }
}
