/*
 * Fills a RecyclerView goods grid. Row 0 is a header image, row 1 is a filter bar, and each row
 * from index 2 on is one goods card. The row type depends only on the position, so the first two
 * list entries are never shown as goods, and the entry at index 1 supplies the filter tab titles
 * and their selection state. Filter bar clicks go out through FilterListener. A card click opens
 * the goods detail screen. The favourite icon posts an add or remove request on the application's
 * Volley queue, then updates that entry's is_fav so later binds show the new state.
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
import android.view.Display;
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
import com.bumptech.glide.Glide;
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

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids that getItemViewType returns by position: 0 is the header, 1 is the filter
     * bar, and anything later is a goods card.
     */
    private final int headerType = 0;
    private final int filterType = 1;
    private final int goodsType = 2;

    private List<GoodsListBean> goodsList;
    private Activity activity;
    /**
     * Width of the default display in pixels, read once in the constructor and used only to size
     * the header image.
     */
    private final int screenWidth;
    private String headerImageUrl;//头部图片地址
    /**
     * May be null. Filter bar clicks are then ignored.
     */
    private FilterListener filterListener;

    public GoodsListAdapter(Activity activity) {
        this.activity = activity;

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();//屏幕宽度
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the grid redraws
     * only after the caller calls one of the adapter's notify methods.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Appends to the same list instance that setGoodsList stored, so setGoodsList must already
     * have been given a modifiable list. Notifying the grid is again left to the caller.
     */
    public void addGoods(List<GoodsListBean> list) {
        goodsList.addAll(list);
    }

    @Override
    public int getItemCount() {
        // With no list there are zero rows, so nothing is created or bound.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of size 5 gives header (0), filter bar (1) and three goods cards (2 to
        // 4).
        if (position == 0) {
            return headerType;
        } else if (position == 1) {
            return filterType;
        } else {
            return goodsType;
        }
    }

    /**
     * 商品项占一列，头部和筛选栏占两列
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only a GridLayoutManager gets the span lookup. Any other layout manager lays the rows
        // out by its own rules.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);

                    // The literal 2 equals goodsType. With a span count of 2, a goods card fills
                    // one column, and the header and filter bar fill the full width.
                    if (itemViewType == 2) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == headerType) {
            //头部
            LogoHeaderViewHolder logoHeaderViewHolder = (LogoHeaderViewHolder) holder;

            // With a null or empty URL no image load is started for the header.
            if (!TextUtils.isEmpty(headerImageUrl)) {
                Glide.with(activity)
                        .load(headerImageUrl)
                        .placeholder(R.drawable.default_chart)
                        .error(R.drawable.default_chart)
                        .into(logoHeaderViewHolder.ivLogo);
            }

            ViewGroup.LayoutParams layoutParams = logoHeaderViewHolder.ivLogo.getLayoutParams();
            //图片高度为屏幕宽度的0.48倍
            double padding = 0.48d;
            // The height is 0.48 times the screen width, cut to an int. Example: 1080 px × 0.48 =
            // 518.4, giving 518 px.
            layoutParams.height = (int) (screenWidth * padding);
            logoHeaderViewHolder.ivLogo.setLayoutParams(layoutParams);
        } else if (itemViewType == filterType) {
            final FilterHeaderViewHolder filterHeaderViewHolder = (FilterHeaderViewHolder) holder;
            // The filter bar's data comes from the list entry at index 1, not from a separate
            // field.
            final GoodsListBean goodsListBean = goodsList.get(position);
            // A size above 2 means at least one goods card exists. Example: size 2 shows the empty
            // image, and size 3 hides it.
            if (goodsList.size() > 2) {//没有商品时显示空图
                filterHeaderViewHolder.ivEmpty.setVisibility(View.GONE);
            } else {
                filterHeaderViewHolder.ivEmpty.setVisibility(View.VISIBLE);
            }

            if (goodsListBean != null) {
                // If titleTabs is null, nothing below runs, so the bar keeps the texts and click
                // listeners it already had from the layout or an earlier bind.
                if (goodsListBean.titleTabs != null) {
                    final LinkedList<GuanFangZhiFaTabBean> tabs = goodsListBean.titleTabs;
                    // Reads indices 0 to 3 (brand, category, order, choose), so titleTabs needs at
                    // least four entries. Only the first three get selection styling below.
                    filterHeaderViewHolder.tvPinPai.setText(tabs.get(0).title);
                    filterHeaderViewHolder.tvPinLei.setText(tabs.get(1).title);
                    filterHeaderViewHolder.tvPaiXu.setText(tabs.get(2).title);
                    filterHeaderViewHolder.tvShaiXuan.setText(tabs.get(3).title);

                    // A selected tab shows its close icon and the highlight colour. An unselected
                    // tab hides the icon and uses the plain text colour. The same pattern repeats
                    // for indices 1 and 2.
                    if (tabs.get(0).isSelected) {
                        filterHeaderViewHolder.ivBrandClose.setVisibility(View.VISIBLE);
                        filterHeaderViewHolder.tvPinPai.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        filterHeaderViewHolder.ivBrandClose.setVisibility(View.GONE);
                        filterHeaderViewHolder.tvPinPai.setTextColor(Color.parseColor("#3c3c3c"));
                    }

                    if (tabs.get(1).isSelected) {
                        filterHeaderViewHolder.ivCategoryClose.setVisibility(View.VISIBLE);
                        filterHeaderViewHolder.tvPinLei.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        filterHeaderViewHolder.ivCategoryClose.setVisibility(View.GONE);
                        filterHeaderViewHolder.tvPinLei.setTextColor(Color.parseColor("#3c3c3c"));
                    }

                    if (tabs.get(2).isSelected) {
                        filterHeaderViewHolder.ivOrderClose.setVisibility(View.VISIBLE);
                        filterHeaderViewHolder.tvPaiXu.setTextColor(Color.parseColor("#dab35f"));
                    } else {
                        filterHeaderViewHolder.ivOrderClose.setVisibility(View.GONE);
                        filterHeaderViewHolder.tvPaiXu.setTextColor(Color.parseColor("#3c3c3c"));
                    }

                    //品牌/分类/排序 点击事件
                    filterHeaderViewHolder.llBrand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (filterListener != null) {
                                // isSelected is read from the shared tabs list when the click
                                // happens, not when the row is bound. The adapter only reports
                                // this state and never changes isSelected itself.
                                boolean isBrandToggled = tabs.get(0).isSelected;
                                if (isBrandToggled) {
                                    filterListener.onBrandToggled(true);
                                } else {
                                    filterListener.onBrandToggled(false);
                                }
                            }
                        }
                    });
                    filterHeaderViewHolder.llCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (filterListener != null) {
                                boolean isCategoryToggled = tabs.get(1).isSelected;
                                if (isCategoryToggled) {
                                    filterListener.onCategoryToggled(true);
                                } else {
                                    filterListener.onCategoryToggled(false);
                                }
                            }
                        }
                    });
                    filterHeaderViewHolder.llOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (filterListener != null) {
                                boolean isOrderToggled = tabs.get(2).isSelected;
                                if (isOrderToggled) {
                                    filterListener.onOrderToggled(true);
                                } else {
                                    filterListener.onOrderToggled(false);
                                }
                            }
                        }
                    });
                    // The choose tab carries no selection state, so the listener is only told that
                    // it was clicked.
                    filterHeaderViewHolder.llChoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (filterListener != null) {
                                filterListener.onChooseClicked();
                            }
                        }
                    });
                }
            }
        } else if (itemViewType == goodsType) {
            // Goods cards start at index 2 of the same list that also holds the header and filter
            // bar entries.
            final GoodsListBean goods = goodsList.get(position);
            if (goodsList != null) {
                final GoodsViewHolder holder1 = (GoodsViewHolder) holder;
                String brand_name = goods.brand_name;//商品品牌名称
                holder1.tvGoodsName.setText(brand_name);//商品名称
                holder1.tvGoodsRank.setText("#" + goods.goods_quality_name);//商品品质

                /**
                 * 处理商品名称
                 */
                String goods_name = goods.goods_name;// 商品名称
                String brand_bieming = goods.brand_bieming;// 品牌别名
                //去掉品牌名和品牌别名
                if (brand_name != null) {
                    // String.replace removes every occurrence, then trim drops the leftover
                    // spaces. Example: "Acme Acme Bag" with brand "Acme" becomes "Bag". The alias
                    // is removed afterwards in the same way.
                    goods_name = goods_name.replace(brand_name, "").trim();
                }
                if (brand_bieming != null) {
                    goods_name = goods_name.replace(brand_bieming, "").trim();
                }
                holder1.tvGoodsDescribe.setText(goods_name);//商品描述


                /**
                 * 条件① 库存为0 且 状态为1
                 * 条件② 状态为0
                 * 条件③ 审核状态为1 ，且状态不为0、1
                 * 满足任一：显示 已售罄 图标，并隐藏原价、标签
                 * 都不满足：隐藏已售罄图标，显示价格
                 */
                String goods_state = goods.goods_state;//商品状态
                String goods_storage = goods.goods_storage;//商品库存
                String goods_verify = goods.goods_verify;//商品审核
                // goods_state and goods_verify must be non-null, and goods_storage must be
                // non-null whenever goods_state is "1". Example: state "1" with storage "0" is
                // sold out; state "2" with verify "1" is sold out; state "1" with storage "5" is
                // not.
                boolean isSoldOut = (goods_state.equals("1") && goods_storage.equals("0")) || goods_state.equals("0") || (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1"));
                if (isSoldOut) {
                    holder1.ivIconSold.setVisibility(View.VISIBLE);

                    // When sold out, the price field shows the sold-out text in place of a price.
                    holder1.tvDiscountPrice.setText("已售罄");
                    holder1.tvOriginalPrice.setVisibility(View.GONE);
                    holder1.ivTag.setVisibility(View.GONE);
                } else {
                    holder1.ivIconSold.setVisibility(View.GONE);

                    //价格拆分，只取整数部分
                    String[] split_goods_marketprice = goods.goods_marketprice.split("\\.");
                    String[] split_goods_price = goods.goods_price.split("\\.");

                    // The ¥ sign is wrapped in small tags so it renders smaller than the number.
                    holder1.tvDiscountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + split_goods_price[0]));//商品价格
                    // Only the integer part is compared with "0", so a market price of "0.50" also
                    // hides the tag and the original price.
                    if (split_goods_marketprice[0].equals("0")) {
                        //原价为0时不显示
                        holder1.ivTag.setVisibility(View.GONE);
                        holder1.tvOriginalPrice.setVisibility(View.GONE);
                    } else {
                        holder1.ivTag.setVisibility(View.VISIBLE);

                        holder1.tvDiscountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));

                        holder1.tvOriginalPrice.setVisibility(View.VISIBLE);
                        holder1.tvOriginalPrice.setText("¥" + split_goods_marketprice[0]);//原价格
                        // The strike-through flag is set on the TextView's paint and stays on that
                        // view when it is recycled.
                        holder1.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
                    }
                }

                /**
                 * 处理品牌等级和自营商
                 */
                if (goods.is_self.equals("1")) {// 是否是自营货 1是
                    holder1.tvSellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    holder1.tvSellerRank.setTextColor(activity.getResources().getColor(R.color.white));
                    holder1.tvSellerRank.setText("自营");
                } else {
                    String store_level = goods.store_level;//品牌等级
                    holder1.tvSellerRank.setText(store_level);

                    holder1.tvSellerRank.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    holder1.tvSellerRank.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }

                /**
                 * 处理商品图片
                 */
                if (!TextUtils.isEmpty(goods.goods_image_webp_url)) {
                    Glide.with(activity)
                            .load(goods.goods_image_webp_url)
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .into(holder1.ivGoodsImage);
                } else {
                    Glide.with(activity)
                            .load(goods.goods_image_url)
                            .placeholder(R.drawable.default_chart)
                            .error(R.drawable.default_chart)
                            .into(holder1.ivGoodsImage);
                }

                /**
                 * 处理限时、降价等商品标识，及相关商品价格显示
                 */
                if (isSoldOut) {
                    // 已售罄时保持售罄显示
                } else if (goods.is_sale.equals("1")) {// 1 限时
                    holder1.ivTag.setVisibility(View.VISIBLE);
                    holder1.ivTag.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));

                    holder1.tvDiscountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                    String goods_sale_price = goods.goods_sale_price;// 商品限时价格
                    // The limited-time price is shown whole, without the integer split. Example:
                    // "88.50" shows as ¥88.50.
                    holder1.tvDiscountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_sale_price));//商品价格
                } else {
                    /**
                     * 只取价格整数部分
                     */
                    String[] split_goods_last_price = goods.goods_last_price.split("\\.");
                    String[] split_goods_price = goods.goods_price.split("\\.");

                    holder1.tvDiscountPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + split_goods_price[0]));//商品价格
                    // The price-drop tag shows only when the current price is lower. Example:
                    // price "150.00" and last price "199.00" give 150 < 199, so the tag is shown;
                    // 199 and 199 hide it.
                    if (Integer.parseInt(split_goods_price[0]) < Integer.parseInt(split_goods_last_price[0])) {
                        holder1.ivTag.setVisibility(View.VISIBLE);
                        holder1.ivTag.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                    } else {
                        holder1.ivTag.setVisibility(View.GONE);
                    }
                    holder1.tvDiscountPrice.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }

                /**
                 * 收藏
                 */
                final String goodsId = goods.goods_id;
                // is_fav 0 shows the unfilled heart. Any other value shows the filled one, which
                // matches the toggle logic below.
                if (goods.is_fav == 0) {
                    holder1.ivCollect.setImageResource(R.drawable.icon_like_n);
                } else {
                    holder1.ivCollect.setImageResource(R.drawable.icon_like_s);
                }

                /**
                 * 处理特卖专区，special_store 为集合时用Object对象接
                 */
                Object special_store = goods.special_store;
                // Only an empty-string special_store hides the banner. For any other value the
                // view is shown and, when it is a Map, its "list3x" entry is loaded. A value that
                // is not a Map fails the cast, the exception is caught, and the view stays visible
                // without a new image.
                if (!special_store.equals("")) {
                    //显示&设置 特卖专区
                    holder1.ivSpecialStore.setVisibility(View.VISIBLE);
                    try {
                        Map<?, ?> item = (Map<?, ?>) special_store;
                        Object list3x = item.get("list3x");
                        Glide.with(activity)
                                .load(list3x)
                                .asBitmap()
                                .centerCrop()
                                .into(holder1.ivSpecialStore);
                    } catch (Exception e) {

                    }
                } else {
                    //隐藏
                    holder1.ivSpecialStore.setVisibility(View.GONE);
                }

                /**
                 * item点击事件
                 */
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                        // Extras are the goods id and a fixed referring-page label that the detail
                        // screen reads.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id",goods.goods_id);
                        intent.putExtra("referPage","官方直发页");
                        activity.startActivity(intent);
                    }
                });

                /**
                 * 收藏点击事件
                 */
                holder1.ivCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The login key saved under "user"/"key". If it is empty, the login screen
                        // opens with a fade transition and no request is sent.
                        final String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            /*
                             * 添加收藏与取消收藏共用接口 member_favorites
                             * 添加商品：op = favorites_add 删除商品：op = favorites_del
                             */
                            StringRequest request = null;
                            // is_fav is read at click time, so the same icon alternates between
                            // the remove and add operations as is_fav changes.
                            boolean isCollected = goods.is_fav == 0 ? false : true;
                            if (isCollected) {//已收藏
                                request = new StringRequest(Request.Method.POST,
                                        "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        // Removal is reported to analytics for every server
                                        // response, before the body is checked for an error.
                                        Analytics.trackRemoveFavorite(activity, goodsId);
                                        // Failure is detected by the substring "error" in the
                                        // body. The body is then parsed as OperationFailureBean
                                        // and its error message is shown, and is_fav stays
                                        // unchanged.
                                        if (response.contains("error")) {
                                            OperationFailureBean operationFailureBean = JsonParser.fromJson2(
                                                    response, OperationFailureBean.class);
                                            String error = operationFailureBean.getDatas().getError();
                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // On success the icon animates to the unfilled heart
                                            // and is_fav becomes 0 on the shared bean, so a rebind
                                            // and the next click both treat the item as not
                                            // favourited.
                                            ImageScaleAnimator.playScaleAnimation(holder1.ivCollect, R.drawable.icon_like_n);
                                            /**
                                             * 更新为未收藏
                                             */
                                            goods.is_fav = 0;
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Network or HTTP failures only show the VolleyError text,
                                        // so the icon and is_fav stay as they were.
                                        ToastUtil.showToast("" + error);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Sent as POST form fields: the login key and the goods
                                        // id.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);
                                        return map;
                                    }
                                };
                            } else {
                                // Mirrors the removal branch, but uses the add operation, the
                                // add-favourite analytics event, the filled heart and is_fav 1.
                                request = new StringRequest(Request.Method.POST,
                                        "https://api.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        Analytics.trackAddFavorite(activity, goodsId);
                                        if (response.contains("error")) {
                                            OperationFailureBean operationFailureBean = JsonParser.fromJson2(
                                                    response, OperationFailureBean.class);
                                            String error = operationFailureBean.getDatas().getError();
                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                        } else {
                                            ImageScaleAnimator.playScaleAnimation(holder1.ivCollect, R.drawable.icon_like_s);
                                            /**
                                             * 更新为已收藏
                                             */
                                            goods.is_fav = 1;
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
                                        Map<String, String> map = new HashMap<>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);
                                        return map;
                                    }
                                };
                            }
                            // Both branches go through the application-wide queue. Volley runs the
                            // listeners on the main thread, so they can update the views directly.
                            MyApplication.requestQueue.add(request);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout with no parent, matching the three holder classes
        // below.
        if (viewType == headerType) {
            return new LogoHeaderViewHolder(View.inflate(activity, R.layout.header_guanfangzhifa, null));
        } else if (viewType == filterType) {
            return new FilterHeaderViewHolder(View.inflate(activity, R.layout.item_header_tab_gfzf, null));
        } else {
            return new GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search, null));
        }
    }


    /**
     * Looks up the goods card's child views once per inflated view, so each bind only sets their
     * values. ivTag is the single icon used for the market-price, limited-time and price-drop
     * tags.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodsName;
        TextView tvGoodsRank;//品质
        TextView tvGoodsDescribe;//商品描述
        TextView tvDiscountPrice;
        TextView tvOriginalPrice;
        TextView tvSellerRank;//品牌等级
        ImageView ivGoodsImage;
        ImageView ivCollect;//收藏
        ImageView ivIconSold;//已售罄
        ImageView ivTag;
        ImageView ivSpecialStore;//特卖专区

        public GoodsViewHolder(View view) {
            super(view);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            tvGoodsRank = (TextView) view.findViewById(R.id.tv_goods_rank);
            tvGoodsDescribe = (TextView) view.findViewById(R.id.tv_goods_describe);
            tvDiscountPrice = (TextView) view.findViewById(R.id.discount_price);
            tvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
            tvSellerRank = (TextView) view.findViewById(R.id.tv_seller_rank);
            ivGoodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
            ivIconSold = (ImageView) view.findViewById(R.id.iv_icon_sold);
            ivTag = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            ivSpecialStore = (ImageView) view.findViewById(R.id.iv_special_store);
        }
    }


    /**
     * Holds only the header image, whose height onBindViewHolder sets from the screen width.
     */
    private class LogoHeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;

        public LogoHeaderViewHolder(View view) {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.iv_guanFang_logo);
        }
    }

    /**
     * Holds the filter bar's empty image, the four clickable tab areas with their texts, and close
     * icons for the first three tabs only.
     */
    private class FilterHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEmpty;//空图
        LinearLayout llBrand;//品牌
        LinearLayout llCategory;//分类
        LinearLayout llOrder;//排序
        LinearLayout llChoose;//筛选
        TextView tvPinPai;//品牌 文本
        TextView tvPinLei;//分类 文本
        TextView tvPaiXu;//排序 文本
        TextView tvShaiXuan;//筛选 文本
        ImageView ivBrandClose;//品牌 选中图标
        ImageView ivCategoryClose;//分类 选中图标
        ImageView ivOrderClose;//排序 选中图标

        public FilterHeaderViewHolder(View view) {
            super(view);
            ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);

            llBrand = (LinearLayout) view.findViewById(R.id.ll_brand);
            llCategory = (LinearLayout) view.findViewById(R.id.ll_category);
            llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
            llChoose = (LinearLayout) view.findViewById(R.id.ll_choose);

            tvPinPai = (TextView) view.findViewById(R.id.tv_pinPai);
            tvPinLei = (TextView) view.findViewById(R.id.tv_pinLei);
            tvPaiXu = (TextView) view.findViewById(R.id.tv_paiXu);
            tvShaiXuan = (TextView) view.findViewById(R.id.tv_shaiXuan);

            ivBrandClose = (ImageView) view.findViewById(R.id.iv_brandClose);
            ivCategoryClose = (ImageView) view.findViewById(R.id.iv_categoryClose);
            ivOrderClose = (ImageView) view.findViewById(R.id.iv_orderClose);
        }
    }

    /**
     * Receives filter bar clicks. The boolean passed for brand, category or order is that tab's
     * isSelected value at click time, and onChooseClicked takes no state.
     */
    public interface FilterListener {
        void onBrandToggled(boolean isBrandToggled);

        void onCategoryToggled(boolean isCategoryToggled);

        void onOrderToggled(boolean isOrderToggled);

        void onChooseClicked();
    }
}
