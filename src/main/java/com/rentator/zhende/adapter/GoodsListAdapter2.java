/*
 * Shows a two-column grid in which position 0 is a full-width banner image, position 1 is a
 * full-width filter bar, and every later position is a goods card. All positions come from the one
 * list passed to setGoodsList, so entries 0 and 1 are slot holders and the filter bar reads its
 * titles from the bean at index 1. Filter-bar taps go out through FilterListener, card taps open
 * the detail screen, and the heart icon posts an add or remove request on the shared Volley queue,
 * updating the bean's is_fav when it succeeds. Neither data setter notifies the RecyclerView, so
 * callers must do that after changing data.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes chosen by position in getItemViewType; the span lookup and
     * onCreateViewHolder both branch on them.
     */
    private final int HEADER_TYPE = 0;
    private final int TAB_TYPE = 1;
    private final int GOODS_TYPE = 2;

    private Activity activity;
    /**
     * Pixel width of the default display, read once in the constructor; the banner height is
     * derived from it on every bind.
     */
    private final int screenWidth;
    /**
     * Adapter position equals list index, so indices 0 and 1 belong to the header and filter rows
     * and goods start at index 2.
     */
    private List<GoodsListBean> goodsList;
    private String headerImageUrl;
    /**
     * Only used to build the referPage extra when a card is tapped, read at tap time.
     */
    private int selectedTab;
    /**
     * May stay null, in which case filter-bar taps do nothing.
     */
    private FilterListener filterListener;

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * For the first three tabs, needHide is the tapped tab's isSelected value at the moment of the
     * tap; the receiver decides what hiding or showing means.
     */
    public interface FilterListener {
        void onBrandToggled(boolean needHide);

        void onCategoryToggled(boolean needHide);

        void onOrderToggled(boolean needHide);

        void onChooseClicked();
    }

    public GoodsListAdapter2(Activity activity) {
        super();
        this.activity = activity;
        // Uses the deprecated Display.getWidth, so later rotation or resizing is not reflected in
        // screenWidth.
        screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public void setHeaderImageUrl(String url) {
        this.headerImageUrl = url;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Appends to the same list object, so setGoodsList must already have been called with a list
     * that supports addAll.
     */
    public void addGoods(List<GoodsListBean> moreGoods) {
        goodsList.addAll(moreGoods);
    }

    @Override
    public int getItemCount() {
        // The count includes the two leading rows, so a list of size 2 shows only the banner and
        // filter bar.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, never on the bean's contents.
        if (position == 0) {
            return HEADER_TYPE;
        } else if (position == 1) {
            return TAB_TYPE;
        } else {
            return GOODS_TYPE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int vType = getItemViewType(position);
                    return vType == GOODS_TYPE ? 1 : 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == HEADER_TYPE) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            if (!TextUtils.isEmpty(headerImageUrl)) {
                com.bumptech.glide.Glide.with(activity).load(headerImageUrl).error(R.drawable.default_chart)
                        .placeholder(R.drawable.default_chart)
                        .into(viewHolder.logoImage);
            }
            ViewGroup.LayoutParams params = viewHolder.logoImage.getLayoutParams();
            // Banner height is 48% of screen width; for example, 1080 px gives (int) 518.4 = 518
            // px. It is applied even when no URL is set.
            params.height = (int) (screenWidth * 0.48d);
            viewHolder.logoImage.setLayoutParams(params);
        } else if (type == TAB_TYPE) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            GoodsListBean goodsListBean = goodsList.get(position);
            // A size above 2 means at least one goods card exists; for example, size 2 shows the
            // empty-state image.
            if (goodsList.size() > 2) {
                viewHolder.emptyView.setVisibility(View.GONE);
            } else {
                viewHolder.emptyView.setVisibility(View.VISIBLE);
            }

            // The empty-state visibility is already updated, but titles and click listeners are
            // skipped when the bean or its tabs are missing.
            if (goodsListBean == null || goodsListBean.titleTabs == null) {
                return;
            }
            // Expects at least four tabs in the order brand, category, sort order, then filter;
            // only the first three carry a selected state with a close icon.
            LinkedList<GuanFangZhiFaTabBean> tabs = goodsListBean.titleTabs;
            viewHolder.brandText.setText(tabs.get(0).title);
            viewHolder.categoryText.setText(tabs.get(1).title);
            viewHolder.orderText.setText(tabs.get(2).title);
            viewHolder.chooseText.setText(tabs.get(3).title);
            // A selected tab shows its close icon and the highlight text colour; an unselected tab
            // hides the icon and uses the normal colour.
            if (tabs.get(0).isSelected) {
                viewHolder.brandCloseIcon.setVisibility(View.VISIBLE);
                viewHolder.brandText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                viewHolder.brandCloseIcon.setVisibility(View.GONE);
                viewHolder.brandText.setTextColor(Color.parseColor("#3c3c3c"));
            }
            if (tabs.get(1).isSelected) {
                viewHolder.categoryCloseIcon.setVisibility(View.VISIBLE);
                viewHolder.categoryText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                viewHolder.categoryCloseIcon.setVisibility(View.GONE);
                viewHolder.categoryText.setTextColor(Color.parseColor("#3c3c3c"));
            }
            if (tabs.get(2).isSelected) {
                viewHolder.orderCloseIcon.setVisibility(View.VISIBLE);
                viewHolder.orderText.setTextColor(Color.parseColor("#dab35f"));
            } else {
                viewHolder.orderCloseIcon.setVisibility(View.GONE);
                viewHolder.orderText.setTextColor(Color.parseColor("#3c3c3c"));
            }

            // The listener reads isSelected from the captured tab object when clicked, not when
            // bound, so later changes to that object are seen.
            viewHolder.brandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterListener != null) {
                        if (tabs.get(0).isSelected) {
                            filterListener.onBrandToggled(true);
                        } else {
                            filterListener.onBrandToggled(false);
                        }
                    }
                }
            });
            viewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterListener != null) {
                        if (tabs.get(1).isSelected) {
                            filterListener.onCategoryToggled(true);
                        } else {
                            filterListener.onCategoryToggled(false);
                        }
                    }
                }
            });
            viewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterListener != null) {
                        if (tabs.get(2).isSelected) {
                            filterListener.onOrderToggled(true);
                        } else {
                            filterListener.onOrderToggled(false);
                        }
                    }
                }
            });
            viewHolder.chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterListener != null) {
                        filterListener.onChooseClicked();
                    }
                }
            });
        } else if (type == GOODS_TYPE) {
            if (goodsList != null) {
                GoodsViewHolder viewHoalder = (GoodsViewHolder) holder;
                GoodsListBean goodsListBean = goodsList.get(position);
                // The brand name goes in the name field, and the description is goods_name with
                // every occurrence of the brand name and its alias removed and trimmed. For
                // example, "Acme Watch X" with brand "Acme" becomes "Watch X". goods_name must be
                // non-null whenever either brand field is non-null.
                String brandName1 = goodsListBean.brand_name;
                viewHoalder.goodsName.setText(brandName1);
                viewHoalder.goodsRank.setText("#" + goodsListBean.goods_quality_name);
                String goodsName = goodsListBean.goods_name;
                String brandName2 = goodsListBean.brand_bieming;
                if (brandName1 != null) {
                    goodsName = goodsName.replace(brandName1, "").trim();
                }
                if (brandName2 != null) {
                    goodsName = goodsName.replace(brandName2, "").trim();
                }
                viewHoalder.goodsDescribe.setText(goodsName);
                String goodsState = goodsListBean.goods_state;
                String goodsStorage = goodsListBean.goods_storage;
                String goodsVerify = goodsListBean.goods_verify;
                //已售罄
                if ((goodsState.equals("1") && goodsStorage.equals("0"))
                        || (goodsState.equals("0"))
                        || (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1"))) {
                    // Making soldIcon visible here is what the later sale-tag step checks to leave
                    // the sold-out display untouched.
                    viewHoalder.soldIcon.setVisibility(View.VISIBLE);
                    viewHoalder.discountPrice.setText("已售罄");
                    viewHoalder.originalPrice.setVisibility(View.GONE);
                    viewHoalder.topSearchIcon.setVisibility(View.GONE);
                } else { //未售罄
                    viewHoalder.soldIcon.setVisibility(View.GONE);
                    String goods_marketprice1 = goodsListBean.goods_marketprice;
                    // Only the part before the first dot is shown: "1299.00" gives "1299", and a
                    // value with no dot is kept whole.
                    String[] goods_marketprice = goods_marketprice1.split("\\.");
                    String goods_price1 = goodsListBean.goods_price;
                    String[] goods_price = goods_price1.split("\\.");
                    // Markup prefix rendered through Html.fromHtml in front of the integer price.
                    String afterColor = "<font <small><small><small>¥</small></small></small></font>";
                    viewHoalder.discountPrice.setText(Html.fromHtml(afterColor + goods_price[0]));

                    // A market price whose integer part is "0" (such as "0.00") means there is no
                    // original price, so the struck-through price and tag are hidden. Otherwise
                    // the tag is shown and "¥" plus the integer part is drawn with strike-through.
                    if (goods_marketprice[0].equals("0")) {
                        viewHoalder.topSearchIcon.setVisibility(View.GONE);
                        viewHoalder.originalPrice.setVisibility(View.GONE);
                    } else {
                        viewHoalder.topSearchIcon.setVisibility(View.VISIBLE);
                        viewHoalder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                        String beforeColor1 = "¥";
                        viewHoalder.originalPrice.setVisibility(View.VISIBLE);
                        viewHoalder.originalPrice.setText(beforeColor1 + goods_marketprice[0]);
                        // setFlags replaces every paint flag with strike-through alone rather than
                        // adding to the existing flags.
                        viewHoalder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                String is_self = goodsListBean.is_self;
                // is_self must be non-null. "1" gives the self-operated label on a yellow
                // background; any other value shows store_level on the normal tag background.
                if (is_self.equals("1")) {
                    viewHoalder.sellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    viewHoalder.sellerRank.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHoalder.sellerRank.setText("自营");
                } else {
                    String storeLevel = goodsListBean.store_level;
                    viewHoalder.sellerRank.setText(storeLevel);
                    viewHoalder.sellerRank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    viewHoalder.sellerRank.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
                // Prefers the WebP image URL and falls back to goods_image_url when it is null or
                // empty.
                if (!TextUtils.isEmpty(goodsListBean.goods_image_webp_url)) {
                    com.bumptech.glide.Glide.with(activity).load(goodsListBean.goods_image_webp_url)
                            .placeholder(R.drawable.default_chart).error(R.drawable.default_chart)
                            .into(viewHoalder.goodsImage);
                } else {
                    com.bumptech.glide.Glide.with(activity).load(goodsListBean.goods_image_url).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(viewHoalder.goodsImage);
                }
                // For items not sold out, this runs after the stock and market-price step. The price
                // text, text color and tag shown here replace those set there. is_sale must be
                // non-null.
                String is_sale = goodsListBean.is_sale;
                if (viewHoalder.soldIcon.getVisibility() == View.VISIBLE) {
                    // 已售罄时保持售罄显示
                } else if (is_sale.equals("1")) {
                    viewHoalder.topSearchIcon.setVisibility(View.VISIBLE);
                    viewHoalder.topSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                    viewHoalder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    String goodsSalePrice = goodsListBean.goods_sale_price;
                    String afterColor2 = "<font <small><small><small>¥</small></small></small></font>";
                    viewHoalder.discountPrice.setText(Html.fromHtml(afterColor2 + goodsSalePrice));
                } else {
                    // Otherwise the integer parts of goods_price and goods_last_price are
                    // compared. For example, 80 < 100 shows the price-drop tag, while equal or
                    // higher prices hide it. Both integer parts must parse as int or parseInt
                    // throws.
                    String goods_last_price1 = goodsListBean.goods_last_price;
                    String[] goods_last_price = goods_last_price1.split("\\.");
                    String goods_price1 = goodsListBean.goods_price;
                    String[] goods_price = goods_price1.split("\\.");
                    String afterColor1 = "<font <small><small><small>¥</small></small></small></font>";
                    viewHoalder.discountPrice.setText(Html.fromHtml(afterColor1 + goods_price[0]));

                    if (Integer.parseInt(goods_price[0]) < Integer.parseInt(goods_last_price[0])) {
                        viewHoalder.topSearchIcon.setVisibility(View.VISIBLE);
                        viewHoalder.topSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                    } else {
                        viewHoalder.topSearchIcon.setVisibility(View.GONE);
                    }
                    viewHoalder.discountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }
                final String goodsId = goodsListBean.goods_id;
                // is_fav 0 shows the empty heart; any other value shows the filled one.
                if (goodsListBean.is_fav == 0) {
                    viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_n);
                } else {
                    viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_s);
                }
                // special_store is an empty string when absent and otherwise is expected to be a
                // map whose "list3x" entry is the badge image; a value that is not a map only
                // skips the image load.
                final Object special_store = goodsListBean.special_store;
                if (!special_store.equals("")) {
                    viewHoalder.specialStoreIcon.setVisibility(View.VISIBLE);
                    try {
                        Map<String, Object> storeMap = (Map<String, Object>) special_store;
                        com.bumptech.glide.Glide.with(activity).load(storeMap.get("list3x")).centerCrop().crossFade().into(viewHoalder.specialStoreIcon);
                    } catch (Exception e) {
                    }
                } else {
                    viewHoalder.specialStoreIcon.setVisibility(View.GONE);
                }

                // The referPage extra is a fixed prefix followed by selectedTab and "1"; for
                // example, tab 3 gives the prefix plus "31".
                viewHoalder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id", goodsListBean.goods_id);
                        intent.putExtra("referPage", "首页-顶部滑动" + selectedTab + "1");
                        activity.startActivity(intent);
                    }
                });

                viewHoalder.collectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty stored login key sends the user to the login screen with a fade
                        // transition, and no request is made.
                        final String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {//登录
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            // The heart animates to the target state before the request; on a
                            // successful add, the bean's is_fav is set to 1 so the next tap
                            // removes it.
                            if (goodsListBean.is_fav == 0) {//收藏
                                ImageScaleAnimator.playScaleAnimation(viewHoalder.collectIcon, R.drawable.icon_like_s);
                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {
                                                // Tracking runs for every response that arrives,
                                                // before the body is checked.
                                                Analytics.trackAddFavorite(activity, goodsId);
                                                // Failure is detected by the substring "error"
                                                // anywhere in the raw body, whose error message is
                                                // then parsed out and shown in a toast.
                                                if (s.contains("error")) {
                                                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                                                    String error = operationFailureBean.getDatas().getError();
                                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    //设置成可以取消收藏的状态
                                                    goodsListBean.is_fav = 1;
                                                    viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Network or HTTP failures show the VolleyError's string
                                        // form.
                                        ToastUtil.showToast(volleyError + "");
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);
                                        return map;
                                    }
                                };
                                // Volley delivers the listeners above on the main thread, so they
                                // may touch views directly.
                                MyApplication.requestQueue.add(stringRequest1);

                            } else {//取消收藏
                                // On removal, the icon is set back to the filled heart by either
                                // failure path, and is_fav becomes 0 only when the body contains
                                // no "error".
                                ImageScaleAnimator.playScaleAnimation(viewHoalder.collectIcon, R.drawable.icon_like_n);
                                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {
                                                Analytics.trackRemoveFavorite(activity, goodsId);
                                                if (s.contains("error")) {
                                                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(s, OperationFailureBean.class);
                                                    String error = operationFailureBean.getDatas().getError();
                                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                    viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                                } else {
                                                    goodsListBean.is_fav = 0;
                                                    viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_n);

                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        ToastUtil.showToast(volleyError + "");
                                        viewHoalder.collectIcon.setImageResource(R.drawable.icon_like_s);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);
                                        return map;
                                    }
                                };
                                MyApplication.requestQueue.add(stringRequest2);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to its own layout. Inflating with a null parent leaves each root
        // without parent layout params.
        if (viewType == HEADER_TYPE) {
            return new HeaderViewHolder(View.inflate(activity, R.layout.header_guanfangzhifa, null));
        } else if (viewType == TAB_TYPE) {
            return new TabViewHolder(View.inflate(activity, R.layout.item_header_tab_gfzf, null));
        } else {
            return new GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search, null));
        }
    }

    /**
     * Holds the banner image whose height is set on every bind.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;

        public HeaderViewHolder(View view) {
            super(view);
            logoImage = view.findViewById(R.id.iv_guanFang_logo);
        }
    }

    /**
     * Child views are looked up once per inflated card and reused across binds; every bind resets
     * the visibility of soldIcon, originalPrice and specialStoreIcon, so recycled cards carry no
     * stale state there.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        TextView goodsRank;
        TextView goodsDescribe;
        TextView discountPrice;
        TextView originalPrice;
        TextView sellerRank;
        ImageView goodsImage;
        ImageView collectIcon;
        ImageView soldIcon;
        ImageView topSearchIcon;
        ImageView specialStoreIcon;

        public GoodsViewHolder(View view) {
            super(view);
            goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            goodsRank = (TextView) view.findViewById(R.id.tv_goods_rank);
            goodsDescribe = (TextView) view.findViewById(R.id.tv_goods_describe);
            discountPrice = (TextView) view.findViewById(R.id.discount_price);
            originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
            sellerRank = (TextView) view.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) view.findViewById(R.id.iv_icon_sold);
            topSearchIcon = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            specialStoreIcon = (ImageView) view.findViewById(R.id.iv_special_store);
        }
    }

    /**
     * The close icons exist only for the first three tabs; the filter tab has text and a click
     * area only.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder {
        ImageView emptyView;
        LinearLayout brandLayout;
        LinearLayout categoryLayout;
        LinearLayout orderLayout;
        LinearLayout chooseLayout;

        TextView brandText;
        TextView categoryText;
        TextView orderText;
        TextView chooseText;
        ImageView brandCloseIcon;
        ImageView categoryCloseIcon;
        ImageView orderCloseIcon;

        public TabViewHolder(View view) {
            super(view);
            emptyView = view.findViewById(R.id.iv_empty);
            brandLayout = view.findViewById(R.id.ll_brand);
            categoryLayout = view.findViewById(R.id.ll_category);
            orderLayout = view.findViewById(R.id.ll_order);
            chooseLayout = view.findViewById(R.id.ll_choose);

            brandText = view.findViewById(R.id.tv_pinPai);
            categoryText = view.findViewById(R.id.tv_pinLei);
            orderText = view.findViewById(R.id.tv_paiXu);
            chooseText = view.findViewById(R.id.tv_shaiXuan);
            brandCloseIcon = view.findViewById(R.id.iv_brandClose);
            categoryCloseIcon = view.findViewById(R.id.iv_categoryClose);
            orderCloseIcon = view.findViewById(R.id.iv_orderClose);
        }
    }
}
