/*
 * Drives a two-column goods list with two header rows. Position 0 is an image header, position 1
 * is a bar of brand, category, sort and filter tabs, and every later position is a goods card. All
 * rows come from one list, read by position with no offset, so the list's first two entries stand
 * for the headers. Tab taps go to a host-supplied OnTabClickListener. Card taps open the goods
 * detail screen. Heart taps post a favourite add or remove through the shared Volley queue and
 * store the new state in the bean once the server reports success.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OfficalBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.AnimateUtil;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 官方直发的适配器
 */
public class GuanFangZhiFaAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType picks one by position alone, never by the row's content, so
     * the header rows depend on the list keeping entries at indexes 0 and 1.
     */
    private final int TYPE_HEADER_IMAGE = 0;
    private final int TYPE_HEADER_TAPE = 1;
    private final int TYPE_ITEM = 2;
    private Context context;
    /**
     * Backing rows, read directly with get(position). Index 1 must carry titleTabs for the tab
     * header, and goods start at index 2.
     */
    private List<OfficalBean.DatasBean.GoodsListBean> goods_list;
    /**
     * Set through setOnTabClickListener and may be null; each tab click handler checks it before
     * forwarding.
     */
    private OnTabClickListener onTabClickListener;
    /**
     * Written on every goods bind, so it holds only the favourite state of the most recently bound
     * row; the heart tap logic reads a per-row array instead.
     */
    private boolean isCollect = false;

    /**
     * The brand, category and sort callbacks receive that tab's isSelected flag as read at tap
     * time, so the host can clear an active filter or open a picker; filter taps carry no state.
     */
    public interface OnTabClickListener {
        void onBrandClick(boolean isSelected);

        void onCategoryClick(boolean isSelected);

        void onSortClick(boolean isSelected);

        void onFilterClick();
    }


    /**
     * Stores the caller's list reference as is and does not refresh the view, so the caller must
     * notify the adapter afterwards.
     */
    public void setGoods_list(List<OfficalBean.DatasBean.GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }
    /**
     * Appends to the list stored by setGoods_list, which must therefore already hold a non-null,
     * modifiable list; no refresh is triggered here.
     */
    public void addGoods_list(List<OfficalBean.DatasBean.GoodsListBean> goods_list) {
        this.goods_list.addAll(goods_list);
    }

    /**
     * Context is kept for layout inflation, Glide loads, starting activities and reading the saved
     * user key.
     */
    public GuanFangZhiFaAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Maps position 0 to the image header, 1 to the tab header and anything from 2 up to a goods
     * card; for a list of size 5, positions 2, 3 and 4 are goods.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_HEADER_IMAGE;
        } else if (position == 1) {
            type = TYPE_HEADER_TAPE;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    /**
     * Each layout is inflated with no parent, so one layout is chosen per view type and no attach
     * happens here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER_IMAGE) {
            holder = new HeaderImageViewHolder(View.inflate(context, R.layout.header_guanfangzhifa, null));
        } else if (viewType == TYPE_HEADER_TAPE) {
            holder = new HeaderTabViewHolder(View.inflate(context, R.layout.item_header_tab_gfzf, null));
        } else {
            holder = new ItemViewHolder(View.inflate(context, R.layout.adapter_recent_top_search, null));
        }
        return holder;
    }

    /**
     * The image header needs no binding, so only the tab header and goods rows are filled; each
     * bind also reinstalls that row's click listeners, replacing those left by a recycled holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER_TAPE) {
            // 品牌 品类 排序 筛选
            HeaderTabViewHolder holder = (HeaderTabViewHolder) holders;
            // The tab labels and selection flags travel in the list entry at index 1, the same
            // slot the tab header occupies.
            OfficalBean.DatasBean.GoodsListBean listBean = goods_list.get(position);
            // A size above 2 means at least one goods row follows the two header slots; at size 2
            // only the headers exist, so the empty-state image is shown.
            if (goods_list.size() > 2) {
                holder.iv_empty.setVisibility(View.GONE);
            } else {
                holder.iv_empty.setVisibility(View.VISIBLE);
            }
            // Without tab data the labels and click listeners are skipped, but the empty-state
            // visibility above is still applied.
            if (listBean == null || listBean.titleTabs == null) {
                return;
            }
            // Expected order is brand, category, sort, filter, so the list needs at least four
            // entries for the lookups below.
            final LinkedList<GuanFangZhiFaTabBean> titleTabs = listBean.titleTabs;
            holder.tv_pinPai.setText(titleTabs.get(0).title);
            holder.tv_pinLei.setText(titleTabs.get(1).title);
            holder.tv_paiXu.setText(titleTabs.get(2).title);
            holder.tv_shaiXuan.setText(titleTabs.get(3).title);

            // A selected tab shows its close icon and the highlight colour, while an unselected
            // one uses the grey text colour; the filter tab at index 3 has no selected styling.
            if (titleTabs.get(0).isSelected) {
                holder.iv_brandClose.setVisibility(View.VISIBLE);
                holder.tv_pinPai.setTextColor(Color.parseColor("#dab35f"));
            } else {
                holder.iv_brandClose.setVisibility(View.GONE);
                holder.tv_pinPai.setTextColor(Color.parseColor("#4a4a4a"));
            }
            if (titleTabs.get(1).isSelected) {
                holder.iv_categoryClose.setVisibility(View.VISIBLE);
                holder.tv_pinLei.setTextColor(Color.parseColor("#dab35f"));
            } else {
                holder.iv_categoryClose.setVisibility(View.GONE);
                holder.tv_pinLei.setTextColor(Color.parseColor("#4a4a4a"));
            }
            if (titleTabs.get(2).isSelected) {
                holder.iv_orderClose.setVisibility(View.VISIBLE);
                holder.tv_paiXu.setTextColor(Color.parseColor("#dab35f"));
            } else {
                holder.iv_orderClose.setVisibility(View.GONE);
                holder.tv_paiXu.setTextColor(Color.parseColor("#4a4a4a"));
            }

            // The listener reads titleTabs when tapped, not at bind time, so changes made to those
            // same tab beans after binding still decide the flag passed to the host.
            holder.ll_brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        if (titleTabs.get(0).isSelected) {
                            onTabClickListener.onBrandClick(true);
                        } else {
                            onTabClickListener.onBrandClick(false);
                        }
                    }
                }
            });
            holder.ll_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        if (titleTabs.get(1).isSelected) {
                            onTabClickListener.onCategoryClick(true);
                        } else {
                            onTabClickListener.onCategoryClick(false);
                        }
                    }
                }
            });
            holder.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        if (titleTabs.get(2).isSelected) {
                            onTabClickListener.onSortClick(true);
                        } else {
                            onTabClickListener.onSortClick(false);
                        }
                    }
                }
            });
            // Filter taps are forwarded whenever a listener is set, whatever the tab state.
            holder.ll_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onFilterClick();
                    }
                }
            });
        } else if (type == TYPE_ITEM) {
            // Goods rows use the same unshifted index, so position 2 reads the third list entry.
            final OfficalBean.DatasBean.GoodsListBean goodsListBean = goods_list.get(position);
            if (goods_list != null) {
                final ItemViewHolder holder = (ItemViewHolder) holders;
                // 商品名字
                String goodsName = goodsListBean.getBrand_name();
                // The title line shows the brand name, which is also stripped out of the
                // description below.
                holder.tv_goods_name.setText(goodsName);
                // 商品排名
                holder.tv_goods_rank.setText("#" + goodsListBean.getGoods_quality_name());
                // 商品描述
                String str = goodsListBean.getGoods_name();
                // The description is the goods name with the brand name and then the brand alias
                // removed, trimming after each. For example, "Acme Classic Tote" with brand "Acme"
                // becomes "Classic Tote".
                String brand_bieming = goodsListBean.getBrand_bieming();
                if (goodsName != null) {
                    str = str.replace(goodsName, "").trim();
                }
                if (brand_bieming != null) {
                    str = str.replace(brand_bieming, "").trim();
                }
                holder.tv_goods_describe.setText(str);
                // Three status strings pick the card's stock look. State "1" with storage "0",
                // state "0", and verify "1" with a state other than "0" or "1" each show the
                // sold-out badge and text and hide the original price. Any other combination shows
                // prices.
                String goods_state = goodsListBean.getGoods_state();
                String goods_storage = goodsListBean.getGoods_storage();
                String goods_verify = goodsListBean.getGoods_verify();
                if (goods_state.equals("1") && goods_storage.equals("0")) { // 已售完
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else if (goods_state.equals("0")) { // 已售罄
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else if (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1")) {
                    holder.iv_icon_sold.setVisibility(View.VISIBLE);
                    holder.discount_price.setText("已售罄");
                    holder.tv_original_price.setVisibility(View.GONE);
                    holder.iv_recent_top_search.setVisibility(View.GONE);
                } else {
                    // Prices keep only the part before the first dot, so "1299.00" is shown as
                    // 1299.
                    holder.iv_icon_sold.setVisibility(View.GONE);
                    String str_goods_marketprice = goodsListBean.getGoods_marketprice();
                    String[] split = str_goods_marketprice.split("\\.");
                    String goods_marketprice = split[0];
                    String str_goods_price = goodsListBean.getGoods_price();
                    String[] goods_pricess = str_goods_price.split("\\.");
                    String goods_price = goods_pricess[0];
                    // The currency sign is wrapped in three small tags so it renders smaller than
                    // the digits that follow.
                    holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price));
                    // A market price of "0" means there is no original price to show, so the
                    // struck-through price and the tag are hidden. Otherwise the original price is
                    // shown as ¥ plus its integer part.
                    if (goods_marketprice.equals("0")) {
                        holder.iv_recent_top_search.setVisibility(View.GONE);
                        holder.tv_original_price.setVisibility(View.GONE);
                    } else {
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                        holder.tv_original_price.setText("¥" + goods_marketprice);
                        // Sets the strike-through flag on the original price's paint so it reads
                        // as the old price.
                        holder.tv_original_price.getPaint().setFlags(android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);// 加删除线
                    }
                }

                // When is_self is "1" the seller badge reads "自营" on a yellow background.
                // Otherwise it shows the store level text on the tag background in the highlight
                // colour.
                String is_self = goodsListBean.getIs_self();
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

                // Prefers the webp image URL when it is non-empty and falls back to the plain
                // image URL; default_chart serves as both placeholder and error image.
                String image_webp_url = goodsListBean.getGoods_image_webp_url();
                if (!TextUtils.isEmpty(image_webp_url)) {
                    Glide.with(context).load(goodsListBean.getGoods_image_webp_url()).error(
                            R.drawable.default_chart)
                            .placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                } else {
                    Glide.with(context).load(goodsListBean.getGoods_image_url()).error(
                            R.drawable.default_chart)
                            .placeholder(R.drawable.default_chart).into(holder.iv_goods_image);
                }

                // This block runs after the stock block, so the tag image, its visibility and the
                // price text and colour end up as set here. A time-limited item shows the limit
                // tag and its sale price unchanged, without trimming at the dot.
                String is_sale = goodsListBean.getIs_sale();
                if (is_sale.equals("1")) {
                    holder.iv_recent_top_search.setVisibility(View.VISIBLE);// 限时购 的打的tag
                    holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_time_limit));
                    holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                    String price_limit = goodsListBean.getGoods_sale_price();
                    holder.discount_price.setText(Html.fromHtml(new StringBuilder().append("<font <small><small><small>¥</small></small></small></font>").append(price_limit).toString()));// 限时购 的打折价格
                } else {
                    // A regular item compares the integer parts of its current and last prices to
                    // decide whether it gets the price-drop tag.
                    String goods_last_price1 = goodsListBean.getGoods_last_price();
                    String[] goods_last_price_str = goods_last_price1.split("\\.");
                    String goods_last_price = goods_last_price_str[0];
                    String goods_price = goodsListBean.getGoods_price();
                    String[] goods_price_str = goods_price.split("\\.");
                    String goods_price_html = goods_price_str[0];
                    holder.discount_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price_html));// 普通价格
                    // Both integer parts must parse as int; a non-numeric value throws
                    // NumberFormatException out of binding.
                    int int_goods_price = Integer.parseInt(goods_price_html);
                    int int_goods_last = Integer.parseInt(goods_last_price);

                    // For example, a price of "899.00" against a last price of "999.00" gives 899
                    // < 999, so the price-drop tag and red text are used. Equal or higher prices
                    // hide the tag and use grey.
                    if (int_goods_price < int_goods_last) {// 降价
                        holder.iv_recent_top_search.setVisibility(View.VISIBLE);
                        holder.iv_recent_top_search.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_jiangjia));
                        holder.discount_price.setTextColor(Color.rgb(255, 42, 81));
                    } else {
                        holder.iv_recent_top_search.setVisibility(View.GONE);//普通商品的的打tag
                        holder.discount_price.setTextColor(Color.rgb(74, 74, 74));
                    }
                }

                // Captured as final so the request parameters and statistics calls in the heart
                // callbacks can use it.
                final String goods_id = goodsListBean.getGoods_id();
                int is_fav = goodsListBean.getIs_fav();
                // A one-element array lets the anonymous click and response callbacks flip this
                // row's state, since captured locals must be effectively final.
                final boolean[] collected = {is_fav != 0};
                // 0 means not favourited and any other value means favourited. The result sets
                // both the heart icon and this item's collected state, which decides whether a tap
                // removes or adds the favourite.
                if (is_fav == 0) {  // 这件商品没有被用户收藏过为0，收藏过则为1
                    holder.iv_collect.setImageResource(R.drawable.icon_like_n);
                    isCollect = false;
                } else {
                    holder.iv_collect.setImageResource(R.drawable.icon_like_s);
                    isCollect = true;
                }
                // 特殊店铺
                Object special_store = goodsListBean.special_store;
                // An empty string means no special store. Any other value is cast to a Gson
                // StringMap and its "list3x" entry is loaded as the store image. A failed cast or
                // load is caught and ignored, which leaves the view visible.
                if (!special_store.equals("")) {
                    holder.iv_special_store.setVisibility(View.VISIBLE);
                    try {
                        StringMap<String> special_store_new = (StringMap<String>) special_store;
                        Glide.with(context)
                                .load(special_store_new.get("list3x"))
                                .centerCrop()
                                .crossFade()
                                .into(holder.iv_special_store);
                    } catch (Exception e) {

                    }
                } else {
                    holder.iv_special_store.setVisibility(View.GONE);
                }


                // Tapping anywhere on the card opens the goods detail screen with this goods id.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GoodsDetailActivity1.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("goods_id", goodsListBean.getGoods_id());
                        context.startActivity(intent);
                    }
                });

                // Heart taps need a saved user key. Without one the login screen opens and no
                // request is sent; with one, collected[0] chooses between removing and adding the
                // favourite.
                holder.iv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String key = SPUtil.readString(context, "user", "key");
                        if (TextUtils.isEmpty(key)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // Removing posts the key and goods id. On any server reply the removal
                            // statistic is recorded first, before the reply is checked.
                            if (collected[0]) {
                                //2.创建StringRequst，用来取消收藏
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_del",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String s) {
                                                // 统计取消收藏
                                                PercentStatistics.removeClected(context, goods_id);
                                                // A reply containing "error" is parsed as a failure
                                                // bean and its message is toasted, leaving the heart
                                                // and state unchanged. Any other reply animates to
                                                // the empty heart, flips collected and sets is_fav
                                                // to 0 so a later rebind shows the same state.
                                                if (s.contains("error")) {
                                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                                    String error = registerBean.getDatas().getError();
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_n);
                                                    collected[0] = !collected[0];
                                                    goodsListBean.setIs_fav(0);
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    // A network or HTTP failure only toasts the Volley error text,
                                    // so the row keeps its previous favourite state.
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        //注：请求不成功
                                        ToastUtil.showToast(volleyError + "");
                                    }
                                }) {
                                    // Supplies the POST form fields, the stored user key and this
                                    // row's goods id, read when Volley builds the request body.
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", key);//用户id
                                        map.put("goods_id", goods_id);//商品id
                                        return map;
                                    }
                                };
                                //3.把StringRequest放进请求队列里
                                MyApplication.requestQueue.add(stringRequest);
                            } else {
                                //2.创建StringRequst，用来添加收藏
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_add",
                                        new Response.Listener<String>() {
                                            // Adding mirrors removal but also sends a commodity
                                            // collection event with the id, name, quality name and
                                            // price, then the percent statistic, all before the
                                            // reply is checked for "error".
                                            @Override
                                            public void onResponse(String s) {
                                                if (goodsListBean != null) {
                                                    // SensorsData 统计添加收藏
                                                    SensorsDataStatistics.commodityCollection(context,
                                                            goodsListBean.getGoods_id(),
                                                            goodsListBean.getGoods_name(),
                                                            goodsListBean.getGoods_quality_name(),
                                                            goodsListBean.getGoods_price());
                                                }
                                                // 统计收藏
                                                PercentStatistics.onClected(context, goods_id);
                                                if (s.contains("error")) {
                                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                                    String error = registerBean.getDatas().getError();
                                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // On success the heart animates to the filled icon,
                                                    // collected flips to true and is_fav becomes 1.
                                                    AnimateUtil.animateZoom(holder.iv_collect, R.drawable.icon_like_s);
                                                    collected[0] = !collected[0];
                                                    goodsListBean.setIs_fav(1);
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        //注：请求不成功
                                        ToastUtil.showToast(volleyError + "");
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", key);//用户id
                                        map.put("goods_id", goods_id);//商品id
                                        return map;
                                    }
                                };
                                //3.把StringRequest放进请求队列里
                                MyApplication.requestQueue.add(stringRequest);
                            }
                        }
                    }

                });
            }

        }
    }

    /**
     * Counts every list entry, including the two header slots, and gives 0 before any list is set.
     */
    @Override
    public int getItemCount() {
        return goods_list == null ? 0 : goods_list.size();
    }

    /**
     * With a grid layout manager, header rows take two spans and goods rows one, so in a
     * two-column grid each header fills a full row and goods sit two per row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int columnNum = 1;
                    if (type == TYPE_ITEM) {
                        columnNum = 1;
                    } else {
                        columnNum = 2;
                    }
                    return columnNum;
                }
            });
        }
    }

    /**
     * The listener can be set before or after binding, since the tab handlers read this field only
     * when tapped.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * 产品图片的viewHolder
     */
    private class HeaderImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The image header layout is used as inflated; nothing in it is bound per position.
         */
        public HeaderImageViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holds the tab bar views: four tappable containers, their labels, close icons for the three
     * selectable tabs and the empty-state image.
     */
    private class HeaderTabViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_empty;
        LinearLayout ll_brand;
        LinearLayout ll_category;
        LinearLayout ll_order;
        LinearLayout ll_choose;
        TextView tv_pinPai;
        TextView tv_pinLei;
        TextView tv_paiXu;
        TextView tv_shaiXuan;
        ImageView iv_brandClose;
        ImageView iv_categoryClose;
        ImageView iv_orderClose;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public HeaderTabViewHolder(View itemView) {
            super(itemView);
            iv_empty = (ImageView) itemView.findViewById(R.id.iv_empty);
            ll_brand = (LinearLayout) itemView.findViewById(R.id.ll_brand);
            ll_category = (LinearLayout) itemView.findViewById(R.id.ll_category);
            ll_order = (LinearLayout) itemView.findViewById(R.id.ll_order);
            ll_choose = (LinearLayout) itemView.findViewById(R.id.ll_choose);
            tv_pinPai = (TextView) itemView.findViewById(R.id.tv_pinPai);
            tv_pinLei = (TextView) itemView.findViewById(R.id.tv_pinLei);
            tv_paiXu = (TextView) itemView.findViewById(R.id.tv_paiXu);
            tv_shaiXuan = (TextView) itemView.findViewById(R.id.tv_shaiXuan);

            iv_brandClose = (ImageView) itemView.findViewById(R.id.iv_brandClose);
            iv_categoryClose = (ImageView) itemView.findViewById(R.id.iv_categoryClose);
            iv_orderClose = (ImageView) itemView.findViewById(R.id.iv_orderClose);
        }
    }

    /**
     * Holds the goods card views that onBindViewHolder fills from one GoodsListBean.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        // #5 商品名字
        TextView tv_goods_name;
        // #4  商品排名
        TextView tv_goods_rank;
        // #3 商品描述
        TextView tv_goods_describe;
        // #2 商品的折扣价格
        TextView discount_price;
        // #1 商品原价
        TextView tv_original_price;
        // #6 卖家评级
        TextView tv_seller_rank;
        // 商品主图
        ImageView iv_goods_image;
        // 收藏
        ImageView iv_collect;
        // 已售完的图片(如果已售就显示)
        ImageView iv_icon_sold;
        // 特殊店铺的图片
        ImageView iv_special_store;

        // 促销的图标(如果是降价商品就显示一个降价，如果是限时购商品就显示一个限时购的字样，如果是普通的商品则先隐藏)
        ImageView iv_recent_top_search;

        /**
         * Each lookup runs once when the holder is created, so binding only sets content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
            tv_seller_rank = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
            iv_icon_sold = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            iv_recent_top_search = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
            iv_special_store = (ImageView) itemView.findViewById(R.id.iv_special_store);

        }
    }
}
