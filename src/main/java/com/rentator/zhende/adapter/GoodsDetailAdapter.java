/*
 * Feeds a RecyclerView that shows one item's detail page. Eight fixed rows come first: pictures,
 * price, attributes, seller notes, tags, shop, share and a two-tab switch. Below them come either
 * the item's pictures with an expand/collapse button or a purchase-notice row, then an optional
 * title row and a grid of recommended goods. setGoodsDetailBean must run first: it precomputes the
 * attribute and accessory strings, builds the tag FlowLayout and splits the image list, and
 * getItemCount, getItemViewType and onBindViewHolder all read those fields. The tabTag and
 * imgShowTag fields on the shared GoodsDetailBean1 select the lower layout, and the click handlers
 * here flip them and call notifyDataSetChanged so counts and types are recomputed. Recommendations
 * arrive through setGoodsBFDs or setGoodsList, and the remaining taps are passed out through
 * DetailAdapterEventListener.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.StringMap;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsAttrBean;
import com.rentator.zhende.bean.GoodsBFD;
import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.bean.GoodsInfoBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.StoreInfoBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.TimeUtils;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情界面的adapter
 */

public class GoodsDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate every row layout, to give Glide its request scope, to read SPUtil values and
     * to start SearchResultActivity from a tag tap.
     */
    private Context context;
    /**
     * Source of every bound value and holder of the tabTag/imgShowTag view state; while it is null
     * getItemCount returns 0, so no other method runs against it.
     */
    private GoodsDetailBean1 goodsDetailBean;
    /**
     * Attribute groups keyed by an integer index; within each group the "name" entry is skipped
     * and every other entry's value becomes part of guiGe.
     */
    private Map<Integer, Map<String, String>> goods_attr;
    /**
     * Attribute values joined with a trailing "、" (for example "Red、Large、"); the bind step drops
     * that last character before display.
     */
    private String guiGe;
    /**
     * Accessory names joined the same way as guiGe, trailing "、" included, and trimmed by one
     * character when bound.
     */
    private String peiJian;
    /**
     * Holds one TextView per goods tag; built in setGoodsDetailBean and attached once to the tag
     * row's ll_tag container.
     */
    private FlowLayout flowLayout;
    /**
     * Row type ids. Several of them also act as plain numbers in the position arithmetic:
     * TYPE_IMAGE (8) is the first slot after the eight fixed rows, and TYPE_TITLE_ONE,
     * TYPE_BUTTON_FLEX and TYPE_PURCHASE appear in getItemCount sums, so renumbering a type also
     * shifts row counts.
     */
    private final int TYPE_HEADER_IMAGE = 0;
    private final int TYPE_HEADER_INFOR = 1;
    private final int TYPE_INFOR = 2;
    private final int TYPE_TALK = 3;
    private final int TYPE_TAG = 4;
    private final int TYPE_SHOP = 5;
    private final int TYPE_SHARE = 6;
    private final int TYPE_TITLE_TAB = 7;
    private final int TYPE_IMAGE = 8;
    private final int TYPE_PURCHASE = 9;
    private final int TYPE_BUTTON_FLEX = 10;
    private final int TYPE_TITLE_ONE = 11;
    private final int TYPE_LIKE = 12;
    /**
     * Recommended goods shown as TYPE_LIKE rows; null or empty removes both those rows and the
     * title row above them from the count.
     */
    private ArrayList<GoodsBFD> goodsBFDs;
    /**
     * Becomes true after flowLayout has been added to a tag row, because a View can have only one
     * parent and a second addView of the same FlowLayout would throw.
     */
    private boolean hadInitTag = false;
    /**
     * Optional receiver for taps that the adapter does not handle itself; every call site checks
     * it for null first.
     */
    private DetailAdapterEventListener detailAdapterEventListener;
    /**
     * Picture URLs split from goods_image on ",". Its length sets how many TYPE_IMAGE rows appear
     * when the picture list is expanded, and it is the total in the "n/N" pager indicator.
     */
    private String[] images;


    /**
     * Nothing is shown until setGoodsDetailBean supplies data, since getItemCount returns 0 while
     * the bean is null.
     */
    public GoodsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the bean and, when it carries goods_info, precomputes the derived display data read
     * later by the count and bind methods: guiGe from goods_attr, peiJian from the fitting list, a
     * tag FlowLayout from goods_tags and the images array from goods_image. It does not call
     * notifyDataSetChanged, so the caller must refresh the list afterwards.
     */
    public void setGoodsDetailBean(GoodsDetailBean1 goodsDetailBean) {
        this.goodsDetailBean = goodsDetailBean;
        // A null bean, or one without goods_info, skips all derived fields, leaving any values
        // from an earlier call in place.
        if (goodsDetailBean != null) {
            GoodsInfoBean goods_info = goodsDetailBean.getGoods_info();
            if (goods_info != null) {
                //规格
                List<GoodsAttrBean> myKeyValues = new ArrayList<>();
                // Kept in a field because onBindViewHolder checks it again before showing the
                // specification row.
                goods_attr = goods_info.getGoods_attr();
                if (goods_attr != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<Integer> integers = goods_attr.keySet();
                    // Example: groups {1: {name: "Color", "c": "Red"}, 2: {name: "Size", "s":
                    // "L"}} produce "Red、L、", in the iteration order of the two key sets.
                    for (Integer i : integers) {
                        Map<String, String> map = goods_attr.get(i);
                        Set<String> strings = map.keySet();
                        for (String s : strings) {
                            // The "name" key labels the group, so only the remaining entries are
                            // treated as values.
                            if (!TextUtils.equals(s, "name")) {
                                String value = map.get(s);
                                sb.append(value + "、");
                                GoodsAttrBean goodsAttrBean = new GoodsAttrBean(s, map.get(s));
                                myKeyValues.add(goodsAttrBean);
                            }
                        }
                    }
                    // When goods_attr is null this assignment is skipped; the bind step also tests
                    // goods_attr, so the specification row stays hidden in that case.
                    guiGe = sb.toString();
                }

                //配见
                List<String> fitting = goods_info.getFitting();
                // The fitting list is iterated directly, so goods_info is expected to return a
                // list here; an empty list yields "" and the accessory row is hidden on bind.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < fitting.size(); i++) {
                    String s = fitting.get(i);
                    stringBuilder.append(s + "、");
                }
                peiJian = stringBuilder.toString();


                // A fresh FlowLayout is built on each call, with wrap-content size so it only
                // takes the room its tags need.
                flowLayout = new FlowLayout(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flowLayout.setLayoutParams(layoutParams);

                //标签
                List<String> goods_tags = goods_info.getGoods_tags();
                if (goods_tags != null) {
                    // Each tag becomes a small gold text chip with a background drawable, added to
                    // the FlowLayout in list order.
                    for (int i = 0; i < goods_tags.size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setText(goods_tags.get(i));
                        tv.setTextColor(Color.parseColor("#DAB35F"));
                        tv.setTextSize(12);
                        tv.setGravity(Gravity.CENTER);

                        ViewGroup.LayoutParams layoutParamsT = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParamsT);
                        // Top and left margins of 10 dp give the gaps between chips as the
                        // FlowLayout wraps them onto rows.
                        marginLayoutParams.topMargin = MyApplication.instance.dp2Px(10);
                        marginLayoutParams.leftMargin = MyApplication.getInstance().dp2Px(10);
                        tv.setLayoutParams(marginLayoutParams);

                        // setPadding takes raw pixels, so this inner spacing does not scale with
                        // screen density, unlike the dp-converted margins.
                        tv.setPadding(16, 12, 16, 12);
                        tv.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);

                        flowLayout.addView(tv);

                        // The loop index is copied into a final local so the click listener can
                        // read which tag it belongs to.
                        final int finalI = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An analytics event is sent before the search screen opens.
                                MobclickAgent.onEvent(context, "click166");

                                Intent intent = new Intent(context, SearchResultActivity.class);
                                // The tapped tag's text becomes the search keywords, and the
                                // "goods" category and "tag" marker extras tell
                                // SearchResultActivity where the search came from.
                                intent.putExtra("keywords", goods_tags.get(finalI));
                                intent.putExtra("category", "goods");//商品
                                intent.putExtra("tag", "tag");//来自标签 点击事件
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                // Only a non-empty image string replaces images; otherwise the previous array, or
                // null, remains.
                String goods_image = goodsDetailBean.getGoods_image();
                if (!TextUtils.isEmpty(goods_image)) {
                    // Example: "a.jpg,b.jpg,c.jpg" gives three URLs, so the expanded picture list
                    // has three rows.
                    images = goods_image.split(",");
                }
            }
        }
    }

    public void setGoodsBFDs(ArrayList<GoodsBFD> goodsBFDs) {
        this.goodsBFDs = goodsBFDs;
    }

    /**
     * Same as setGoodsBFDs, for recommended goods loaded from the shop server: goods_id becomes
     * the iid reported on click, and the price keeps only its integer part ("1299.00" gives 1299).
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        // A null input still replaces goodsBFDs with an empty list, which getItemCount treats as
        // having no recommendations.
        ArrayList<GoodsBFD> bfds = new ArrayList<>();
        if (goodsList != null) {
            for (GoodsListBean goods : goodsList) {
                GoodsBFD bfd = new GoodsBFD();
                bfd.iid = goods.goods_id;
                bfd.name = goods.goods_name;
                bfd.img = goods.goods_image_url;
                if (!TextUtils.isEmpty(goods.goods_price)) {
                    // A price that is not numeric makes Double.parseDouble throw
                    // NumberFormatException, and the method ends before goodsBFDs is assigned.
                    bfd.price = (int) Double.parseDouble(goods.goods_price);
                }
                // Brand and grade become lists of at most one element, matching the bind step,
                // which reads only index 0 of each.
                bfd.brand = new ArrayList<>();
                if (!TextUtils.isEmpty(goods.brand_name)) {
                    bfd.brand.add(goods.brand_name);
                }
                bfd.grade = new ArrayList<>();
                if (!TextUtils.isEmpty(goods.goods_quality_name)) {
                    bfd.grade.add(goods.goods_quality_name);
                }
                bfds.add(bfd);
            }
        }
        this.goodsBFDs = bfds;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 7 always map to the eight fixed rows. Beyond that the result depends on
        // the tab and the image flag, and -1 is left for a position no branch matches.
        int type = -1;
        if (position == 0) {
            type = TYPE_HEADER_IMAGE;
        } else if (position == 1) {
            type = TYPE_HEADER_INFOR;
        } else if (position == 2) {
            type = TYPE_INFOR;
        } else if (position == 3) {
            type = TYPE_TALK;
        } else if (position == 4) {
            type = TYPE_TAG;
        } else if (position == 5) {
            type = TYPE_SHOP;
        } else if (position == 6) {
            type = TYPE_SHARE;
        } else if (position == 7) {
            type = TYPE_TITLE_TAB;
        } else {
            // tabTag 0 is the picture tab; within it, imgShowTag 0 shows only the first picture
            // and 1 shows all of them.
            if (goodsDetailBean.tabTag == 0) {
                if (goodsDetailBean.imgShowTag == 0) {
                    // Collapsed layout: 8 is one picture, 9 the expand button, 10 the title and 11
                    // onward the recommendations.
                    if (position == 8) {
                        type = TYPE_IMAGE;
                    } else if (position == 9) {
                        type = TYPE_BUTTON_FLEX;
                    } else if (position == 10) {
                        type = TYPE_TITLE_ONE;
                    } else if (position > 10) {
                        type = TYPE_LIKE;
                    }
                } else {
                    // Expanded layout with three images: positions 8, 9 and 10 are pictures, 11 is
                    // the collapse button, 12 is the title and 13 onward are recommendations.
                    if (position >= TYPE_IMAGE && position < images.length + TYPE_IMAGE) {
                        type = TYPE_IMAGE;
                    } else if (position == images.length + TYPE_IMAGE) {
                        type = TYPE_BUTTON_FLEX;
                    } else if (position == images.length + 9) {
                        type = TYPE_TITLE_ONE;
                    } else if (position > images.length + 9) {
                        type = TYPE_LIKE;
                    }
                }
            } else {
                // Notice tab: position 8 is the purchase-notice row, 9 the title and 10 onward the
                // recommendations.
                if (position == TYPE_IMAGE) {
                    type = TYPE_PURCHASE;
                } else if (position == 9) {
                    type = TYPE_TITLE_ONE;
                } else if (position > 9) {
                    type = TYPE_LIKE;
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Counts must agree with getItemViewType. Each branch adds the recommendation total plus a
        // title row when goodsBFDs is non-empty; when it is empty, the list ends at the button or
        // purchase-notice row.
        int count = 0;
        if (goodsDetailBean != null) {
            if (goodsDetailBean.tabTag == 0 && goodsDetailBean.imgShowTag == 1) {
                // Example with three images: with two recommendations the count is 11 + 3 - 1 + 2
                // = 15, covering positions 0 to 14; with none it is 10 + 3 - 1 = 12, ending at the
                // collapse button at position 11.
                count = goodsBFDs != null && goodsBFDs.size() > 0 ? TYPE_TITLE_ONE + images.length - 1 + goodsBFDs.size() : TYPE_BUTTON_FLEX + images.length - 1;
            } else if (goodsDetailBean.tabTag == 1) {
                // Notice tab: with four recommendations the count is 10 + 4 = 14; with none it is
                // 9, ending at the purchase-notice row at position 8.
                count = goodsBFDs != null && goodsBFDs.size() > 0 ? TYPE_BUTTON_FLEX + goodsBFDs.size() : TYPE_PURCHASE;
            } else {
                // Collapsed picture tab: 11 rows plus the recommendations, or 10 rows ending at
                // the expand button at position 9.
                count = goodsBFDs != null && goodsBFDs.size() > 0 ? TYPE_TITLE_ONE + goodsBFDs.size() : TYPE_BUTTON_FLEX;
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout with no parent, and an unmatched type leaves the
        // holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_IMAGE:
                // The HeaderImageHolder constructor reads goodsDetailBean and images straight
                // away, so this row must be created only after setGoodsDetailBean has set both.
                holder = new HeaderImageHolder(View.inflate(context, R.layout.item_goods_detail_header_image, null));
                break;
            case TYPE_HEADER_INFOR:
                holder = new HeaderTitleHolder(View.inflate(context, R.layout.item_goods_detail_header_title, null));
                break;
            case TYPE_INFOR:
                holder = new GoodsInforHolder(View.inflate(context, R.layout.item_goods_detail_goods_infor, null));
                break;
            case TYPE_TALK:
                holder = new GoodsTalkHolder(View.inflate(context, R.layout.item_goods_detail_talk, null));
                break;
            case TYPE_TAG:
                holder = new GoodsTagHolder(View.inflate(context, R.layout.item_goods_detail_tag, null));
                break;
            case TYPE_SHOP:
                holder = new GoodsShopHolder(View.inflate(context, R.layout.item_goods_detail_shop, null));
                break;
            case TYPE_SHARE:
                holder = new GoodsShareHolder(View.inflate(context, R.layout.item_goods_detail_share, null));
                break;
            case TYPE_TITLE_TAB:
                holder = new GoodsTabHolder(View.inflate(context, R.layout.item_goods_detail_tab, null));
                break;
            case TYPE_IMAGE:
                holder = new GoodsImageHolder(View.inflate(context, R.layout.item_goods_detail_goods_image, null));
                break;
            case TYPE_PURCHASE:
                // The purchase-notice row reuses the fragment_goodsdetaildown layout, with its two
                // headings filled in on bind.
                holder = new GoodsNoticeHolder(View.inflate(context, R.layout.fragment_goodsdetaildown, null));
                break;
            case TYPE_BUTTON_FLEX:
                holder = new GoodsMoreHolder(View.inflate(context, R.layout.item_goods_detail_goods_button, null));
                break;
            case TYPE_TITLE_ONE:
                holder = new GoodsTitleOneHolder(View.inflate(context, R.layout.item_goods_detail_goods_title_one, null));
                break;
            case TYPE_LIKE:
                holder = new GoodsLikeHolder(View.inflate(context, R.layout.recommend_goods_detail, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing without a bean and its goods_info, so a holder bound too early
        // keeps its inflated defaults.
        if (holder != null) {
            if (goodsDetailBean != null) {
                GoodsInfoBean goods_info = goodsDetailBean.getGoods_info();
                if (goods_info != null) {
                    // The type is recomputed from the position, not read from the holder, so it
                    // follows the current tabTag and imgShowTag.
                    switch (getItemViewType(position)) {
                        case TYPE_HEADER_IMAGE:
                            HeaderImageHolder headerImageHolder = (HeaderImageHolder) holder;
                            // The installment banner shows only when the item is not on sale, the
                            // integer part of the price is between 500 and 20000 inclusive, and
                            // the stored "fenqi" showTag equals "1".
                            String isSale = goods_info.getIsSale();
                            if (!isSale.equals("1")) {
                                // Example: "1299.00" splits on the escaped dot into "1299" and
                                // "00", so money is 1299, which is inside the range.
                                String[] split = goods_info.getGoods_price().split("\\.");
                                int money = Integer.parseInt(split[0]);
                                if (money >= 500 && money <= 20000) {
                                    String showTag = SPUtil.readString(context, "fenqi", "showTag");
                                    // The installment window's begin and end times are read as
                                    // strings from the "fenqi" store and parsed to long before
                                    // formatting.
                                    if (showTag.equals("1")) {
                                        headerImageHolder.rl_fenqi.setVisibility(View.VISIBLE);
                                        String staging_end_time = SPUtil.readString(context, "fenqi", "staging_end_time");
                                        String staging_beging_time = SPUtil.readString(context, "fenqi", "staging_beging_time");

                                        // Each time is formatted as MM-dd and split on "-"; for
                                        // example "03-15" and "04-01" become "03月15日—04月01日".
                                        String date1 = TimeUtils.formatWithPattern("MM-dd", Long.parseLong(staging_beging_time));
                                        String date2 = TimeUtils.formatWithPattern("MM-dd", Long.parseLong(staging_end_time));
                                        String[] split1 = date1.split("-");
                                        String[] split2 = date2.split("-");
                                        headerImageHolder.time_fenqi.setText(split1[0] + "月" + split1[1] + "日—" + split2[0] + "月" + split2[1] + "日");
                                    } else {
                                        headerImageHolder.rl_fenqi.setVisibility(View.GONE);
                                    }
                                } else {
                                    headerImageHolder.rl_fenqi.setVisibility(View.GONE);
                                }
                            } else {
                                headerImageHolder.rl_fenqi.setVisibility(View.GONE);
                            }
                            //0代表售罄
                            String goodsState1 = goods_info.getGoods_state();
                            String goodsVerify1 = goods_info.getGoods_verify();
                            String goodsStorage1 = goods_info.getGoods_storage();
                            //商品状态
                            //判断商品状态  0 售罄  1 上架
                            if (goodsState1.equals("1") && goodsStorage1.equals("0")) {
                                headerImageHolder.iv_sold.setVisibility(View.VISIBLE);
                            } else if (goodsState1.equals("0")) {
                                headerImageHolder.iv_sold.setVisibility(View.VISIBLE);
                            } else if (goodsVerify1.equals("1") && !goodsState1.equals("0") && !goodsState1.equals("1")) {
                                headerImageHolder.iv_sold.setVisibility(View.VISIBLE);
                            } else {
                                headerImageHolder.iv_sold.setVisibility(View.GONE);
                            }
                            break;
                        case TYPE_HEADER_INFOR:
                            // Fills the name, quality grade and price block. The sold-out test
                            // runs after the price branches, so it can overwrite the price text
                            // they set.
                            HeaderTitleHolder titleHolder = (HeaderTitleHolder) holder;
                            titleHolder.tv_title_igdht.setText(goods_info.getGoods_name());
                            titleHolder.tv_level_igdht.setText("#" + goods_info.getGoods_quality_name());

                            String isSale1 = goods_info.getIsSale();
                            String goods_price = goods_info.getGoods_price();
                            // The integer part before the first "." is the current price, e.g.
                            // "1500.00" gives 1500; a price without a dot makes substring throw.
                            String substring = goods_price.substring(0, goods_price.indexOf("."));
                            //原价
                            int price_orginal = Integer.parseInt(substring);
                            // On sale: the sale price is shown in red and the integer part of
                            // goods_price becomes the crossed-reference "original price" beside
                            // it.
                            if (isSale1.equals("1")) {
                                //当前价格
                                String goods_sale_price = goods_info.getGoods_sale_price();
                                // The sale price is parsed as a whole integer string, so a value
                                // with decimals would throw NumberFormatException here.
                                int price_now = Integer.parseInt(goods_sale_price);

                                // Example: 1500 on the tag and sale price "1200" gives the label
                                // "降¥300".
                                if (price_orginal - price_now > 0) {
                                    titleHolder.tv_price_down_igdht.setVisibility(View.VISIBLE);
                                    titleHolder.tv_price_down_igdht.setText("降¥" + (price_orginal - price_now));
                                } else {
                                    titleHolder.tv_price_down_igdht.setVisibility(View.GONE);
                                }
                                titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#ff2a51"));
                                titleHolder.tv_price_igdht.setText("¥" + goods_sale_price);

                                titleHolder.ll_mar_price_igdht.setVisibility(View.VISIBLE);
                                titleHolder.tv_price_down_igdht.setVisibility(View.VISIBLE);
                                titleHolder.tv_price_fenqi_igdht.setVisibility(View.GONE);

                                // In the on-sale case the secondary price line shows the integer
                                // part of goods_price under the "真的原价" caption.
                                titleHolder.tv_price_name.setText("真的原价");
                                titleHolder.tv_mar_price_igdht.setText("¥" + substring);
                            } else {
                                //原价
                                String goods_last_price = goods_info.getGoods_last_price();
                                String goods_marketprice = goods_info.getGoods_marketprice();

                                // Example: last price "1800.00" and current "1500.00" give 1800 -
                                // 1500 = 300, so the price turns red and "降¥300" shows; equal or
                                // lower last prices show it in grey with no label.
                                int price_now = Integer.parseInt(goods_last_price.substring(0, goods_last_price.indexOf(".")));
                                if (price_now - price_orginal > 0) {
                                    titleHolder.tv_price_down_igdht.setVisibility(View.VISIBLE);
                                    titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#ff2a51"));
                                    titleHolder.tv_price_down_igdht.setText("降¥" + (price_now - price_orginal));
                                } else {
                                    titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#4a4a4a"));
                                    titleHolder.tv_price_down_igdht.setVisibility(View.GONE);
                                }
                                titleHolder.tv_price_igdht.setText("¥" + substring);
                                int money = Integer.parseInt(substring);
                                // The installment icon uses the same 500 to 20000 range as the
                                // banner in the picture row.
                                if (money >= 500 && money <= 20000) {
                                    titleHolder.tv_price_fenqi_igdht.setVisibility(View.VISIBLE);
                                } else {
                                    titleHolder.tv_price_fenqi_igdht.setVisibility(View.GONE);
                                }
                                // A market price of exactly "0.00" hides that line; any other
                                // value is shown with subPrice, e.g. "2999.00" becomes "¥2999".
                                if (goods_marketprice.equals("0.00")) {
                                    titleHolder.ll_mar_price_igdht.setVisibility(View.GONE);
                                } else {
                                    titleHolder.tv_price_name.setText("市场价");
                                    titleHolder.ll_mar_price_igdht.setVisibility(View.VISIBLE);
                                    titleHolder.tv_mar_price_igdht.setText("¥" + subPrice(goods_marketprice));
                                    // The strike-through flag marks the market price as a
                                    // reference price, and anti-aliasing keeps the line smooth.
                                    titleHolder.tv_mar_price_igdht.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    titleHolder.tv_mar_price_igdht.getPaint().setAntiAlias(true);
                                }
                            }
                            //0代表售罄
                            String goodsState = goods_info.getGoods_state();
                            String goodsVerify = goods_info.getGoods_verify();
                            String goodsStorage = goods_info.getGoods_storage();
                            //商品状态
                            //判断商品状态  0 售罄  1 上架
                            if (goodsState.equals("1") && goodsStorage.equals("0")) {
                                titleHolder.tv_price_igdht.setText("已售罄");
                                titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#4a4a4a"));
                                titleHolder.ll_mar_price_igdht.setVisibility(View.INVISIBLE);
                                titleHolder.tv_price_fenqi_igdht.setVisibility(View.GONE);
                                titleHolder.tv_price_down_igdht.setVisibility(View.GONE);
                            } else if (goodsState.equals("0")) {
                                titleHolder.tv_price_igdht.setText("已售罄");
                                titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#4a4a4a"));
                                titleHolder.ll_mar_price_igdht.setVisibility(View.INVISIBLE);
                                titleHolder.tv_price_fenqi_igdht.setVisibility(View.GONE);
                                titleHolder.tv_price_down_igdht.setVisibility(View.GONE);
                            } else if (goodsVerify.equals("1") && !goodsState.equals("0") && !goodsState.equals("1")) {
                                titleHolder.tv_price_igdht.setText("已售罄");
                                titleHolder.tv_price_igdht.setTextColor(Color.parseColor("#4a4a4a"));
                                titleHolder.ll_mar_price_igdht.setVisibility(View.INVISIBLE);
                                titleHolder.tv_price_fenqi_igdht.setVisibility(View.GONE);
                                titleHolder.tv_price_down_igdht.setVisibility(View.GONE);
                            }

                            // Tapping the quality grade is handed to the listener; the adapter
                            // itself takes no action.
                            titleHolder.tv_level_igdht.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (detailAdapterEventListener != null) {
                                        detailAdapterEventListener.onGoodsLeveClickListener();
                                    }
                                }
                            });
                            //判断是否有自营的标签  is_self是不是0  ||有无专卖店
                            if (goodsDetailBean.getStore_info() != null) {
                                StoreInfoBean store_info = goodsDetailBean.getStore_info();
                                String is_self = goods_info.getIs_self();

                                if (!"0".equals(is_self)) {
                                    titleHolder.tv_self.setVisibility(View.VISIBLE);
                                    titleHolder.tag_title.setVisibility(View.VISIBLE);
                                    titleHolder.iv_special_store.setVisibility(View.GONE);
                                } else {
                                    titleHolder.tag_title.setVisibility(View.GONE);
                                    if (store_info.special_store != null && !store_info.special_store.equals("")) {
                                        titleHolder.tag_title.setVisibility(View.VISIBLE);
                                        titleHolder.tv_self.setVisibility(View.GONE);
                                        titleHolder.iv_special_store.setVisibility(View.VISIBLE);
                                        // special_store arrives as Gson's StringMap, and its
                                        // "list3x" entry is the image URL loaded into the store
                                        // badge.
                                        StringMap<String> special_store = (StringMap<String>) store_info.special_store;
                                        Glide.with(context).load(special_store.get("list3x")).placeholder(R.drawable.default_chart).crossFade().into(titleHolder.iv_special_store);
                                    } else {
                                        titleHolder.tag_title.setVisibility(View.GONE);
                                    }
                                }
                            }
                            break;
                        case TYPE_INFOR:
                            GoodsInforHolder goodsInforHolder = (GoodsInforHolder) holder;
                            //品牌设别
                            String brand_bieming = goods_info.getBrand_bieming();
                            // Brand name and alias are joined with " / ".
                            goodsInforHolder.tv_brand_igdgi.setText(goods_info.getBrand_name() + " / " + brand_bieming);
                            //  商品类型路径
                            String gc_name = goods_info.getGc_name();
                            // The category path uses ">" as separator; e.g. "Bags>Handbags" is
                            // shown as "Bags / Handbags".
                            String newCategory = gc_name.replace(">", " / ");
                            goodsInforHolder.tv_category_igdgi.setText(newCategory);
                            // 部分商品，规格  配见 成色
                            if (goods_attr != null && !TextUtils.isEmpty(guiGe)) {
                                goodsInforHolder.line1.setVisibility(View.VISIBLE);
                                goodsInforHolder.ll_specification_igdgi.setVisibility(View.VISIBLE);
                                // Dropping the last character removes the trailing "、", e.g.
                                // "Red、L、" shows as "Red、L".
                                goodsInforHolder.tv_specification_igdgi.setText(guiGe.substring(0, guiGe.length() - 1));
                            } else {
                                goodsInforHolder.line1.setVisibility(View.GONE);
                                goodsInforHolder.ll_specification_igdgi.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(peiJian)) {
                                goodsInforHolder.ll_mounting_igdgi.setVisibility(View.VISIBLE);
                                goodsInforHolder.line2.setVisibility(View.VISIBLE);
                                // The same one-character trim removes the trailing "、" from the
                                // accessory list.
                                goodsInforHolder.tv_mounting_igdgi.setText(peiJian.substring(0, peiJian.length() - 1));
                            } else {
                                goodsInforHolder.ll_mounting_igdgi.setVisibility(View.GONE);
                                goodsInforHolder.line2.setVisibility(View.GONE);
                            }

                            goodsInforHolder.tv_percentage_igdgi.setText(goods_info.getGoods_quality_name());

                            // Codes "1", "2" and "3" pick the male, female and unisex labels; "0"
                            // and any other non-empty code show "全部", and an empty value leaves
                            // the text as it was.
                            String renqun = goods_info.getRenqun();
                            if (!TextUtils.isEmpty(renqun)) {
                                if (renqun.equals("0")) {
                                    goodsInforHolder.tv_peopleContent.setText("全部");
                                } else if (renqun.equals("1")) {
                                    goodsInforHolder.tv_peopleContent.setText("男性款式");
                                } else if (renqun.equals("2")) {
                                    goodsInforHolder.tv_peopleContent.setText("女性款式");
                                } else if (renqun.equals("3")) {
                                    goodsInforHolder.tv_peopleContent.setText("中性款式");
                                } else {
                                    goodsInforHolder.tv_peopleContent.setText("全部");
                                }
                            }
                            // Only the codes "0", "10", "20", "30" and "40" set a delivery-time
                            // label; any other value leaves the current text unchanged.
                            String goods_send_date_type = goods_info.getGoods_send_date_type();
                            if (!TextUtils.isEmpty(goods_send_date_type)) {
                                if ("0".equals(goods_send_date_type)) {
                                    goodsInforHolder.tv_sendDateContent.setText("当天或次日");
                                } else if ("10".equals(goods_send_date_type)) {
                                    goodsInforHolder.tv_sendDateContent.setText("两周内");
                                } else if ("20".equals(goods_send_date_type)) {
                                    goodsInforHolder.tv_sendDateContent.setText("两周到四周");
                                } else if ("30".equals(goods_send_date_type)) {
                                    goodsInforHolder.tv_sendDateContent.setText("四周以上");
                                } else if ("40".equals(goods_send_date_type)) {
                                    goodsInforHolder.tv_sendDateContent.setText("三天到五天");
                                }
                            }

                            break;
                        case TYPE_TALK:
                            GoodsTalkHolder goodsTalkHolder = (GoodsTalkHolder) holder;
                            // The seller's note, its divider and its container are shown or hidden
                            // together depending on whether goods_body is empty.
                            String goods_body = goods_info.getGoods_body();
                            if (!TextUtils.isEmpty(goods_body)) {
                                goodsTalkHolder.tv_talk_saler.setVisibility(View.VISIBLE);
                                goodsTalkHolder.tv_talk_saler.setText(goods_body);
                                goodsTalkHolder.line_talk.setVisibility(View.VISIBLE);
                                goodsTalkHolder.ll_talk_saler.setVisibility(View.VISIBLE);
                            } else {
                                goodsTalkHolder.tv_talk_saler.setVisibility(View.GONE);
                                goodsTalkHolder.line_talk.setVisibility(View.GONE);
                                goodsTalkHolder.ll_talk_saler.setVisibility(View.GONE);
                            }
                            break;
                        case TYPE_TAG:
                            GoodsTagHolder goodsTagHolder = (GoodsTagHolder) holder;
                            // Only the first bind of a tag row attaches flowLayout; later binds
                            // leave whatever is already in ll_tag.
                            if (!hadInitTag) {
                                goodsTagHolder.ll_tag.addView(flowLayout);
                                hadInitTag = true;
                            }
                            break;
                        case TYPE_SHOP:
                            GoodsShopHolder goodsShopHolder = (GoodsShopHolder) holder;
                            // Without store_info, the avatar, counts, name and rating are all left
                            // unset, but the row's click listener is still set below.
                            StoreInfoBean store_info = goodsDetailBean.getStore_info();
                            //设置卖家头像
                            if (store_info != null) {
                                Glide.with(context).load(store_info.getMember_avatar_url()).error(R.drawable.icon_me_n).into(goodsShopHolder.iv_shop);
                            goodsShopHolder.tv_salling.setText("在售 " + store_info.getOnline_count());
                            goodsShopHolder.tv_salled.setText("已售 " + store_info.getSelloff_count());
                            goodsShopHolder.tv_fans.setText("粉丝 " + store_info.getFans_count());
                            // 店铺名字
                            if (store_info.getStore_name().length() > 12) {
                                String substring1 = store_info.getStore_name().substring(0, 10);
                                String s = substring1 + "...";
                                goodsShopHolder.shop_name_igds.setText(s);
                            } else {
                                goodsShopHolder.shop_name_igds.setText(store_info.getStore_name());
                            }
                            String is_rating = store_info.getIs_rating();
                            String store_remark = store_info.getStore_remark();
                            // is_rating "0" with the remark "初来乍到" shows the unrated badge;
                            // is_rating "1" maps remarks "1" to "5" to the matching level badge,
                            // and other combinations keep the current image.
                            if (!TextUtils.isEmpty(is_rating)) {
                                if (is_rating.equals("0") && store_remark.equals("初来乍到")) {
                                    //0是待评级
                                    goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_0);
                                } else if (is_rating.equals("1")) {
                                    //评级过的 1 - 5级
                                    if (store_remark.equals("1")) {
                                        goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_1);
                                    } else if (store_remark.equals("2")) {
                                        goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_2);
                                    } else if (store_remark.equals("3")) {
                                        goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_3);
                                    } else if (store_remark.equals("4")) {
                                        goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_4);
                                    } else if (store_remark.equals("5")) {
                                        goodsShopHolder.iv_rating.setImageResource(R.drawable.tag_5);
                                    }
                                }
                            }
                            }
                            // Tapping the shop row is passed to the listener for the caller to
                            // handle.
                            goodsShopHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (detailAdapterEventListener != null) {
                                        detailAdapterEventListener.onShopClickListener();
                                    }
                                }
                            });
                            break;

                        case TYPE_SHARE:
                            GoodsShareHolder goodsShareHolder = (GoodsShareHolder) holder;
                            // Share taps go to the listener; the adapter holds no sharing logic.
                            goodsShareHolder.share_igds.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (detailAdapterEventListener != null) {
                                        detailAdapterEventListener.onShareGoodsClickListener();
                                    }
                                }
                            });
                            break;
                        case TYPE_TITLE_TAB:
                            final GoodsTabHolder tabHolder = (GoodsTabHolder) holder;
                            // The selected tab gets the dark text colour and a visible indicator;
                            // the other gets grey text and an INVISIBLE indicator, which keeps the
                            // layout stable.
                            if (goodsDetailBean.tabTag == 0) {
                                tabHolder.tab_image_title.setTextColor(Color.parseColor("#4a4a4a"));
                                tabHolder.tab_notice_title.setTextColor(Color.parseColor("#969b9b"));
                                tabHolder.tab_image_indecator.setVisibility(View.VISIBLE);
                                tabHolder.tab_notice_indecator.setVisibility(View.INVISIBLE);
                            } else {
                                tabHolder.tab_image_title.setTextColor(Color.parseColor("#969b9b"));
                                tabHolder.tab_notice_title.setTextColor(Color.parseColor("#4a4a4a"));
                                tabHolder.tab_image_indecator.setVisibility(View.INVISIBLE);
                                tabHolder.tab_notice_indecator.setVisibility(View.VISIBLE);
                            }
                            tabHolder.tab_image_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Switching tabs changes the shared bean, and
                                    // notifyDataSetChanged makes getItemCount and getItemViewType
                                    // rebuild every row from position 8 on.
                                    goodsDetailBean.tabTag = 0;
                                    notifyDataSetChanged();
                                }
                            });
                            tabHolder.tab_notice_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goodsDetailBean.tabTag = 1;
                                    notifyDataSetChanged();
                                }
                            });
                            break;
                        case TYPE_IMAGE:
                            GoodsImageHolder goodsImageHolder = (GoodsImageHolder) holder;
                            if (images != null) {
                                // Picture rows start at position 8, so position 8 shows images[0]
                                // and, when expanded with three images, position 10 shows
                                // images[2].
                                String image = images[position - 8];
                                Glide.with(context).load(image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsImageHolder.iv_goods_image);
                            }
                            break;
                        case TYPE_PURCHASE:
                            GoodsNoticeHolder goodsNoticeHolder = (GoodsNoticeHolder) holder;
                            // Both headings are fixed strings; the rest of the notice comes from
                            // the inflated layout.
                            goodsNoticeHolder.tv_head.setText("真的自营&寄卖商品购买流程");
                            goodsNoticeHolder.tv_second.setText("真的自营&寄卖商品退货政策及流程");
                            break;
                        case TYPE_BUTTON_FLEX:
                            GoodsMoreHolder goodsMoreHolder = (GoodsMoreHolder) holder;
                            // imgShowTag 0 means collapsed, so the button offers to expand;
                            // otherwise it offers to collapse with an up arrow.
                            if (goodsDetailBean.imgShowTag == 0) {
                                goodsMoreHolder.iv_goods_more.setText("查看更多");
                                // setCompoundDrawables draws using the drawable's current bounds,
                                // so they are set to its minimum size first; without that the icon
                                // would have empty bounds.
                                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_goods_infor_more);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                goodsMoreHolder.iv_goods_more.setCompoundDrawables(null, null, drawable, null);
                            } else {
                                goodsMoreHolder.iv_goods_more.setText("点击收起");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_up);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                goodsMoreHolder.iv_goods_more.setCompoundDrawables(null, null, drawable, null);
                            }

                            goodsMoreHolder.iv_goods_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Expanding only flips the flag and refreshes, which makes the
                                    // picture rows grow from one to images.length.
                                    if (goodsDetailBean.imgShowTag == 0) {
                                        goodsDetailBean.imgShowTag = 1;
                                        notifyDataSetChanged();
                                    } else {
                                        if (detailAdapterEventListener != null) {
                                            // The listener hears about the collapse before the
                                            // flag is reset and the list shrinks back to one
                                            // picture row.
                                            detailAdapterEventListener.onShouQiClickListener();
                                        }
                                        goodsDetailBean.imgShowTag = 0;
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            break;
                        // The title row is a static layout with nothing to bind.
                        case TYPE_TITLE_ONE:

                            break;
                        case TYPE_LIKE:
                            GoodsLikeHolder goodsLikeHolder = (GoodsLikeHolder) holder;

                            // count is the title row's position for the current layout (10,
                            // images.length + 9 or 9), so the first recommendation sits at count +
                            // 1.
                            int count = 0;
                            if (goodsDetailBean.tabTag == 0) {
                                if (goodsDetailBean.imgShowTag == 0) {
                                    count = 10;
                                } else {
                                    count = images.length + 9;
                                }
                            } else {
                                count = 9;
                            }

                            if (goodsBFDs != null) {
                                // Example in the collapsed picture tab: position 11 gives 11 - 10
                                // - 1 = 0, so it shows the first recommendation.
                                final GoodsBFD goodsBFD = goodsBFDs.get(position - count - 1);
                                if (!TextUtils.isEmpty(goodsBFD.img)) {
                                    // For URLs with a "!" suffix, everything after the last "!" is
                                    // replaced: "a.jpg!200" loads "a.jpg!640webp". URLs without
                                    // "!" load as given.
                                    if (goodsBFD.img.contains("!")) {
                                        int i = goodsBFD.img.lastIndexOf("!");
                                        String imgSubstring = goodsBFD.img.substring(0, i);
                                        String imgURL = imgSubstring + "!640webp";
                                        Glide.with(context).load(imgURL).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsLikeHolder.iv_goods_image);
                                    } else {
                                        Glide.with(context).load(goodsBFD.img).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsLikeHolder.iv_goods_image);
                                    }
                                }
                                // price is an int, so the whole-number price is shown after the
                                // "¥" sign.
                                goodsLikeHolder.discount_price.setText("¥" + goodsBFD.price);

                                if (goodsBFD.brand != null && goodsBFD.brand.size() > 0) {
                                    String brand = goodsBFD.brand.get(0);
                                    goodsLikeHolder.tv_goods_name.setText(brand);

                                    if (!TextUtils.isEmpty(goodsBFD.name)) {
                                        // The brand is shown on its own line and removed from the
                                        // name, e.g. brand "BrandA" and name "BrandA shoulder bag"
                                        // give "shoulder bag". If no brand is present, neither
                                        // line is set.
                                        if (goodsBFD.name.contains(brand)) {
                                            String replace = goodsBFD.name.replace(brand, "");
                                            String trim = replace.trim();
                                            goodsLikeHolder.tv_goods_describe.setText(trim);
                                        } else {
                                            goodsLikeHolder.tv_goods_describe.setText(goodsBFD.name);
                                        }
                                    }
                                }
                                if (goodsBFD.grade != null && goodsBFD.grade.size() > 0) {
                                    // The first grade entry is shown with a "#" prefix, as in the
                                    // title row's quality grade.
                                    goodsLikeHolder.tv_goods_rank.setText("#" + goodsBFD.grade.get(0));
                                }

                                // The item's iid is captured so the listener knows which
                                // recommendation was tapped.
                                goodsLikeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (detailAdapterEventListener != null) {
                                            detailAdapterEventListener.onRecommendItemClickListener(goodsBFD.iid);
                                        }
                                    }
                                });
                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * 在recyclerview在attach到window的时候做一些处理
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // With a GridLayoutManager, recommendation rows take one span and every other row takes
        // two, so in a two-span grid the goods sit side by side beneath full-width detail rows.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup calls getItemViewType, so span sizes follow the current tab and
                    // expand state after each notifyDataSetChanged.
                    return getItemViewType(position) == TYPE_LIKE ? 1 : 2;
                }
            });
        }
    }

    /**
     * Can be set at any time, but the pager's "1/N" report in HeaderImageHolder fires only if a
     * listener is present when that holder is created.
     */
    public void setDetailAdapterEventListener(DetailAdapterEventListener detailAdapterEventListener) {
        this.detailAdapterEventListener = detailAdapterEventListener;
    }

    /**
     * Receives the taps and state changes that the adapter passes to its host.
     */
    public interface DetailAdapterEventListener {
        /**
         * Called from the tv_jiaoyiliucheng text in the picture row.
         */
        void onJiaoYiLiuChengClickListener();

        /**
         * Called from the tv_quanchengjiankong text in the picture row.
         */
        void onQuanChengJianKongClickListener();

        /**
         * Called from the tv_zhengpin text in the picture row.
         */
        void onZhengPinClickListener();

        /**
         * Called from the tv_quanweijianding text in the picture row.
         */
        void onQuanWeiJianDingClickListener();

        /**
         * Receives the pager position as "current/total", for example "3/5" after the third of
         * five pictures is selected.
         */
        void onViewPagerImageChanged(String s);

        /**
         * Called when the shop row is tapped.
         */
        void onShopClickListener();

        /**
         * Called when the quality grade in the title row is tapped.
         */
        void onGoodsLeveClickListener();

        /**
         * Receives the iid of the tapped recommendation, which setGoodsList fills from goods_id.
         */
        void onRecommendItemClickListener(String iid);

        /**
         * Called from the share row.
         */
        void onShareGoodsClickListener();

        /**
         * Called when the picture list is collapsed, before imgShowTag returns to 0.
         */
        void onShouQiClickListener();
    }

    /**
     * Picture row holder. Its ViewPager, page listener and header links are all set up in the
     * constructor, not on bind, so the pager keeps the images that were current when the holder
     * was created.
     */
    private class HeaderImageHolder extends RecyclerView.ViewHolder {

        private ViewPager vp_goodsDetail;
        private RelativeLayout rl_fenqi;
        private TextView time_fenqi;
        private TextView tv_quanweijianding;
        private TextView tv_zhengpin;
        private TextView tv_quanchengjiankong;
        private TextView tv_jiaoyiliucheng;
        GoodsDetailBannerAdapter goodsDetailBannerAdapter;
        private ImageView iv_sold;

        HeaderImageHolder(View itemView) {
            super(itemView);
            vp_goodsDetail = (ViewPager) itemView.findViewById(R.id.vp_goodsDetail);
            rl_fenqi = (RelativeLayout) itemView.findViewById(R.id.rl_fenqi);
            time_fenqi = (TextView) itemView.findViewById(R.id.time_fenqi);
            tv_quanweijianding = (TextView) itemView.findViewById(R.id.tv_quanweijianding);
            tv_zhengpin = (TextView) itemView.findViewById(R.id.tv_zhengpin);
            tv_quanchengjiankong = (TextView) itemView.findViewById(R.id.tv_quanchengjiankong);
            tv_jiaoyiliucheng = (TextView) itemView.findViewById(R.id.tv_jiaoyiliucheng);
            iv_sold = (ImageView) itemView.findViewById(R.id.iv_sold);

            // The banner adapter gets both the split images array and the raw comma-separated
            // string.
            String goods_image = goodsDetailBean.getGoods_image();

            goodsDetailBannerAdapter = new GoodsDetailBannerAdapter(context, images, goods_image);
            vp_goodsDetail.setAdapter(goodsDetailBannerAdapter);


            if (detailAdapterEventListener != null) {
                // Reports "1/N" right away so the indicator is correct before any swipe; with four
                // pictures it reads "1/4".
                detailAdapterEventListener.onViewPagerImageChanged("1" + "/" + images.length);
            }

            vp_goodsDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (detailAdapterEventListener != null) {
                        // Pages are zero-based, so index 2 of 5 is reported as "3/5".
                        detailAdapterEventListener.onViewPagerImageChanged((i + 1) + "/" + images.length);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Each of the four header links only forwards its tap to the listener, if one is set.
            tv_quanweijianding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailAdapterEventListener != null) {
                        detailAdapterEventListener.onQuanWeiJianDingClickListener();
                    }
                }
            });

            tv_zhengpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailAdapterEventListener != null) {
                        detailAdapterEventListener.onZhengPinClickListener();
                    }
                }
            });

            tv_quanchengjiankong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailAdapterEventListener != null) {
                        detailAdapterEventListener.onQuanChengJianKongClickListener();
                    }
                }
            });

            tv_jiaoyiliucheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailAdapterEventListener != null) {
                        detailAdapterEventListener.onJiaoYiLiuChengClickListener();
                    }
                }
            });
        }
    }

    /**
     * Title row views: name, grade, current price, price-drop label, installment icon, market or
     * original price line, and the self-run or special-store tag area.
     */
    private class HeaderTitleHolder extends RecyclerView.ViewHolder {

        private TextView tv_title_igdht;
        private TextView tv_level_igdht;
        private TextView tv_price_igdht;
        private TextView tv_price_name;
        private TextView tv_price_down_igdht;
        private ImageView tv_price_fenqi_igdht;
        private TextView tv_mar_price_igdht;
        private LinearLayout ll_mar_price_igdht;
        private TextView tv_self;
        private FrameLayout tag_title;
        private ImageView iv_special_store;

        HeaderTitleHolder(View itemView) {
            super(itemView);
            tv_title_igdht = (TextView) itemView.findViewById(R.id.tv_title_igdht);
            tv_level_igdht = (TextView) itemView.findViewById(R.id.tv_level_igdht);
            tv_price_igdht = (TextView) itemView.findViewById(R.id.tv_price_igdht);
            tv_price_name = (TextView) itemView.findViewById(R.id.tv_price_name);
            tv_price_down_igdht = (TextView) itemView.findViewById(R.id.tv_price_down_igdht);
            tv_price_fenqi_igdht = (ImageView) itemView.findViewById(R.id.tv_price_fenqi_igdht);
            tv_mar_price_igdht = (TextView) itemView.findViewById(R.id.tv_mar_price_igdht);
            ll_mar_price_igdht = (LinearLayout) itemView.findViewById(R.id.ll_mar_price_igdht);
            tv_self = (TextView) itemView.findViewById(R.id.tv_self);
            tag_title = (FrameLayout) itemView.findViewById(R.id.tag_title);
            iv_special_store = (ImageView) itemView.findViewById(R.id.iv_special_store);
        }
    }

    /**
     * Attribute row views, including the optional specification and accessory lines and their
     * dividers line1 and line2.
     */
    private class GoodsInforHolder extends RecyclerView.ViewHolder {

        private TextView tv_brand_igdgi;
        private TextView tv_category_igdgi;
        private TextView tv_specification_igdgi;
        private TextView tv_percentage_igdgi;
        private TextView tv_mounting_igdgi;
        private LinearLayout ll_specification_igdgi;
        private LinearLayout ll_mounting_igdgi;
        private View line1;
        private View line2;
        private TextView tv_peopleContent;
        private TextView tv_sendDateContent;

        GoodsInforHolder(View itemView) {
            super(itemView);
            tv_brand_igdgi = (TextView) itemView.findViewById(R.id.tv_brand_igdgi);
            tv_category_igdgi = (TextView) itemView.findViewById(R.id.tv_category_igdgi);
            tv_specification_igdgi = (TextView) itemView.findViewById(R.id.tv_specification_igdgi);
            tv_percentage_igdgi = (TextView) itemView.findViewById(R.id.tv_percentage_igdgi);
            tv_mounting_igdgi = (TextView) itemView.findViewById(R.id.tv_mounting_igdgi);
            ll_specification_igdgi = (LinearLayout) itemView.findViewById(R.id.ll_specification_igdgi);
            ll_mounting_igdgi = (LinearLayout) itemView.findViewById(R.id.ll_mounting_igdgi);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            tv_peopleContent = (TextView) itemView.findViewById(R.id.tv_peopleContent);
            tv_sendDateContent = (TextView) itemView.findViewById(R.id.tv_sendDateContent);
        }
    }

    /**
     * Seller note row: the note text, a divider and its container, all shown or hidden together.
     */
    private class GoodsTalkHolder extends RecyclerView.ViewHolder {

        private TextView tv_talk_saler;
        private View line_talk;
        private LinearLayout ll_talk_saler;

        GoodsTalkHolder(View itemView) {
            super(itemView);
            tv_talk_saler = (TextView) itemView.findViewById(R.id.tv_talk_saler);
            line_talk = itemView.findViewById(R.id.line_talk);
            ll_talk_saler = (LinearLayout) itemView.findViewById(R.id.ll_talk_saler);
        }
    }

    /**
     * Tag row; ll_tag receives the shared flowLayout once.
     */
    private class GoodsTagHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_tag;

        GoodsTagHolder(View itemView) {
            super(itemView);
            ll_tag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
        }
    }

    /**
     * Shop row views: circular avatar, name, on-sale, sold and fan counts, and a rating badge.
     */
    private class GoodsShopHolder extends RecyclerView.ViewHolder {

        private CircleImageView iv_shop;
        private TextView shop_name_igds;
        private TextView tv_salling;
        private TextView tv_salled;
        private TextView tv_fans;
        private ImageView iv_rating;

        GoodsShopHolder(View itemView) {
            super(itemView);
            iv_shop = (CircleImageView) itemView.findViewById(R.id.iv_shop);
            shop_name_igds = (TextView) itemView.findViewById(R.id.shop_name_igds);
            tv_salling = (TextView) itemView.findViewById(R.id.tv_salling);
            tv_salled = (TextView) itemView.findViewById(R.id.tv_salled);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            iv_rating = (ImageView) itemView.findViewById(R.id.iv_rating);

        }
    }

    /**
     * Share row; only its share_igds container takes taps.
     */
    private class GoodsShareHolder extends RecyclerView.ViewHolder {

        private LinearLayout share_igds;

        GoodsShareHolder(View itemView) {
            super(itemView);
            share_igds = (LinearLayout) itemView.findViewById(R.id.share_igds);
        }
    }

    /**
     * Tab switch views: two titles, each with an indicator below it.
     */
    private class GoodsTabHolder extends RecyclerView.ViewHolder {

        private TextView tab_image_title;
        private TextView tab_notice_title;
        private View tab_image_indecator;
        private View tab_notice_indecator;

        GoodsTabHolder(View itemView) {
            super(itemView);
            tab_image_title = (TextView) itemView.findViewById(R.id.tab_image_title);
            tab_notice_title = (TextView) itemView.findViewById(R.id.tab_notice_title);
            tab_image_indecator = itemView.findViewById(R.id.tab_image_indecator);
            tab_notice_indecator = itemView.findViewById(R.id.tab_notice_indecator);
        }
    }

    /**
     * Single picture row, loaded from images by position.
     */
    private class GoodsImageHolder extends RecyclerView.ViewHolder {

        private ImageView iv_goods_image;

        GoodsImageHolder(View itemView) {
            super(itemView);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
        }
    }

    /**
     * Purchase-notice row with two heading texts.
     */
    private class GoodsNoticeHolder extends RecyclerView.ViewHolder {

        private TextView tv_head;
        private TextView tv_second;

        GoodsNoticeHolder(View itemView) {
            super(itemView);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            tv_second = (TextView) itemView.findViewById(R.id.tv_second);
        }
    }

    /**
     * Expand/collapse button row; its text and arrow follow imgShowTag.
     */
    private class GoodsMoreHolder extends RecyclerView.ViewHolder {

        private TextView iv_goods_more;

        GoodsMoreHolder(View itemView) {
            super(itemView);
            iv_goods_more = (TextView) itemView.findViewById(R.id.iv_goods_more);
        }


    }

    /**
     * Holds no views because the title row needs no binding.
     */
    private class GoodsTitleOneHolder extends RecyclerView.ViewHolder {

        GoodsTitleOneHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Recommendation cell views: picture, brand, description, price and grade.
     */
    private class GoodsLikeHolder extends RecyclerView.ViewHolder {

        private ImageView iv_goods_image;
        private TextView tv_goods_name;
        private TextView tv_goods_describe;
        private TextView discount_price;
        private TextView tv_goods_rank;

        GoodsLikeHolder(View itemView) {
            super(itemView);
            iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_describe = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            discount_price = (TextView) itemView.findViewById(R.id.discount_price);
            tv_goods_rank = (TextView) itemView.findViewById(R.id.tv_goods_rank);
        }
    }

    /**
     * Returns the text before the first ".", so "2999.00" gives "2999"; a string without a dot
     * makes indexOf return -1 and substring throw.
     */
    public String subPrice(String price){
        return price.substring(0,price.indexOf("."));
    }

}
