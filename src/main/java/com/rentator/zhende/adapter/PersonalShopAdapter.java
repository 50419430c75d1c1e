/*
 * Feeds a shop page's RecyclerView with a shop header at position 0, a row of filter tabs at
 * position 1, and one goods cell per entry of the goods list from position 2 on. The caller
 * supplies data through setStoreInfo and setData. Neither of them notifies, so the caller must
 * call a notify method afterwards. Click handlers read currentTab, tabs and storeInfo when the tap
 * happens, and they hand the choice to OnShopActionListener rather than changing the adapter
 * themselves. A tap on the favourite heart sends a Volley POST and updates is_fav on that goods
 * bean in place. When the adapter is attached to a GridLayoutManager, it installs a span lookup so
 * that the two header rows span the full width.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.PersonalShopBean;
import com.rentator.zhende.bean.StoreCouponsBean;
import com.rentator.zhende.ui.activity.FansListActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 个人店铺页的列表（PersonalShopActivity1 用，两列 GridLayoutManager）：
 * 第 0 项是店铺头部（头像、店名、在售/已售/粉丝数，可领的店铺优惠券），点“在售”“已售”切换商品列表，
 * 点“粉丝”打开粉丝列表（{@link FansListActivity}）；
 * 第 1 项是品牌、品类、排序、筛选的 tab 栏（只在在售列表显示）；其后每项一个商品，占一列。
 * 商品的 is_place_holder 为 "1" 时是占位项，只占高度不显示内容。点击都交给 {@link OnShopActionListener}。
 */
public class PersonalShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The goods list title for goods on sale; any other title (the activity passes "saleOff")
     * means the sold-out goods.
     */
    public static final String TAB_ON_SALE = "onSale";
    /**
     * Passed to onGoodsTabChanged when the sold count is tapped while the on-sale list is shown.
     * isOnSale only compares against TAB_ON_SALE.
     */
    public static final String TAB_SALE_OFF = "saleOff";

    /**
     * The header is always at position 0 and the tabs at position 1. From position 2 on,
     * is_place_holder decides between goods and placeholder. onBindViewHolder dispatches on the
     * holder class, not on these values.
     */
    private static final int TYPE_SHOP_HEADER = 0;
    private static final int TYPE_FILTER_TABS = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_PLACEHOLDER = 3;

    /**
     * The adapter never changes currentTab or tabs itself on these clicks, so the receiver must
     * call setData and notify for the list to reflect a new choice.
     */
    public interface OnShopActionListener {
        /**
         * 点了第 position 张店铺优惠券（未领取过的）
         */
        void onCouponClick(int position);

        /**
         * 切换商品列表，title 为 "onSale"（在售）或 "saleOff"（已售）
         */
        void onGoodsTabChanged(String title);

        /**
         * isCurrentTab：品牌 tab 当前是否已选中（已选中时再点表示取消）
         */
        void onBrandTabClick(boolean isCurrentTab);

        /**
         * Same meaning as onBrandTabClick, for the category tab held at index 1 of tabs.
         */
        void onCategoryTabClick(boolean isCurrentTab);

        /**
         * Same meaning as onBrandTabClick, for the order tab held at index 2 of tabs.
         */
        void onOrderTabClick(boolean isCurrentTab);

        /**
         * The filter tab at index 3 carries no selected flag, so nothing is passed.
         */
        void onChooseTabClick();
    }

    /**
     * Used to inflate rows, to load images with Glide, to start the fans, detail and login
     * screens, and as the Toast context.
     */
    private Activity activity;
    private OnShopActionListener listener;
    /**
     * Null until setStoreInfo is called. While it is null, the header keeps its laid-out texts and
     * hides the coupon strip.
     */
    private PersonalShopBean.DatasBean.StoreInfoBean storeInfo;
    /**
     * May be null. getItemCount then counts only the two header rows, as long as storeInfo is set.
     */
    private List<GoodsListBean> goods;
    /**
     * Only the on-sale list shows the filter tabs and price logic. Any other value makes every
     * goods cell sold out.
     */
    private String currentTab = TAB_ON_SALE;
    /**
     * May be null or hold fewer than four entries. bindFilterTabs then skips setting the tab texts
     * and isTabSelected answers false.
     */
    private LinkedList<GuanFangZhiFaTabBean> tabs;

    /**
     * Listener and data are set separately afterwards. Until setData or setStoreInfo is called,
     * getItemCount returns 0.
     */
    public PersonalShopAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnShopActionListener listener) {
        this.listener = listener;
    }

    /**
     * 店铺信息和可领取的优惠券。Does not notify.
     */
    public void setStoreInfo(PersonalShopBean.DatasBean.StoreInfoBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * goods is kept by reference (the activity adds and removes placeholders in it). title is
     * "onSale" or "saleOff"; tabs holds brand, category, order and filter, in that order. Does not
     * notify.
     */
    public void setData(List<GoodsListBean> goods, String title, LinkedList<GuanFangZhiFaTabBean> tabs) {
        // Later additions or removals in the caller's list show up at the next count and bind,
        // once the caller notifies.
        this.goods = goods;
        // For example, a null or "" title becomes "onSale". Any other non-empty text, such as
        // "saleOff", makes isOnSale false.
        this.currentTab = TextUtils.isEmpty(title) ? TAB_ON_SALE : title;
        this.tabs = tabs;
    }

    private boolean isOnSale() {
        return TAB_ON_SALE.equals(currentTab);
    }

    @Override
    public int getItemCount() {
        // Nothing is shown until either the shop or a goods list has arrived.
        if (storeInfo == null && goods == null) {
            return 0;
        }
        // For example, storeInfo set and goods null gives 2 rows, the header and the tabs. Five
        // goods give 7 rows.
        return 2 + (goods == null ? 0 : goods.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SHOP_HEADER;
        } else if (position == 1) {
            return TYPE_FILTER_TABS;
        }
        // Positions above 1 exist only when goods is non-null, so the index position - 2 is in
        // range here. A null entry is typed as a goods cell.
        GoodsListBean bean = goods.get(position - 2);
        return bean != null && "1".equals(bean.is_place_holder) ? TYPE_PLACEHOLDER : TYPE_GOODS;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With any other layout manager no span lookup is set.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The two header rows fill a whole row; goods and placeholders take one column.
                    return position < 2 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the shop header is built in code. The other rows are inflated without a parent.
        switch (viewType) {
            case TYPE_SHOP_HEADER:
                return new ShopHeaderViewHolder(createShopHeaderView());
            case TYPE_FILTER_TABS:
                return new FilterTabsViewHolder(View.inflate(activity, R.layout.item_header_tab_gfzf, null));
            case TYPE_PLACEHOLDER:
                // Uses the goods cell layout so the placeholder has the same height as a real
                // cell.
                View placeholder = View.inflate(activity, R.layout.adapter_recent_top_search, null);
                // Keeps the height of a goods cell so the tab row can scroll to the top.
                placeholder.setVisibility(View.INVISIBLE);
                return new PlaceholderViewHolder(placeholder);
            default:
                // Covers TYPE_GOODS.
                return new GoodsViewHolder(View.inflate(activity, R.layout.adapter_recent_top_search, null));
        }
    }

    /**
     * The shop row (search_item_shopinfo) with a horizontal coupon strip under it.
     */
    private View createShopHeaderView() {
        // The container is the item view itself, so it gets RecyclerView.LayoutParams rather than
        // LinearLayout ones.
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View shopInfo = View.inflate(activity, R.layout.search_item_shopinfo, null);
        container.addView(shopInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView couponList = new RecyclerView(activity);
        // Given this id so ShopHeaderViewHolder can find the strip with findViewById, like the
        // inflated views.
        couponList.setId(R.id.recyclerview);
        couponList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        container.addView(couponList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // PlaceholderViewHolder matches none of these branches, so an invisible placeholder is
        // never bound.
        if (holder instanceof ShopHeaderViewHolder) {
            bindShopHeader((ShopHeaderViewHolder) holder);
        } else if (holder instanceof FilterTabsViewHolder) {
            bindFilterTabs((FilterTabsViewHolder) holder);
        } else if (holder instanceof GoodsViewHolder) {
            // Same position - 2 mapping as getItemViewType.
            bindGoods((GoodsViewHolder) holder, goods.get(position - 2));
        }
    }

    private void bindShopHeader(ShopHeaderViewHolder holder) {
        if (storeInfo != null) {
            holder.nameText.setText(storeInfo.getStore_name());
            // countText turns a missing count into "0". For example, a null online_count shows "在售
            // 0".
            holder.onSaleText.setText("在售 " + countText(storeInfo.getOnline_count()));
            holder.soldText.setText("已售 " + countText(storeInfo.getSelloff_count()));
            holder.fansText.setText("粉丝 " + countText(storeInfo.getFans_count()));
            Glide.with(activity).load(storeInfo.getMember_avatar_url()).placeholder(R.drawable.loginoff).into(holder.avatarImage);

            // An empty or null coupon list hides the strip instead of leaving an empty row.
            List<StoreCouponsBean> coupons = storeInfo.getCoupon_list();
            if (coupons != null && coupons.size() > 0) {
                holder.couponList.setVisibility(View.VISIBLE);
                // The coupon adapter belongs to this holder. It is refilled and redrawn on every
                // header bind.
                holder.couponAdapter.setCoupons(storeInfo.getCoupon_list());
                holder.couponAdapter.notifyDataSetChanged();
            } else {
                holder.couponList.setVisibility(View.GONE);
            }
        } else {
            holder.couponList.setVisibility(View.GONE);
        }

        // The chosen goods list is gold, the other one grey.
        boolean onSale = isOnSale();
        // Gold marks the list shown now and grey the other one. Both colours are reset on each
        // bind.
        holder.onSaleText.setTextColor(Color.parseColor(onSale ? "#dab35f" : "#999999"));
        holder.soldText.setTextColor(Color.parseColor(onSale ? "#999999" : "#dab35f"));
        holder.onSaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the list that is already shown does nothing. Only a switch fires the
                // callback.
                if (!isOnSale() && listener != null) {
                    listener.onGoodsTabChanged(TAB_ON_SALE);
                }
            }
        });
        holder.soldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnSale() && listener != null) {
                    listener.onGoodsTabChanged(TAB_SALE_OFF);
                }
            }
        });
        // The fans count opens the shop's fans list.
        holder.fansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is read at tap time. Without a loaded shop or id the tap is ignored.
                if (storeInfo != null && !TextUtils.isEmpty(storeInfo.getStore_id())) {
                    Intent intent = new Intent(activity, FansListActivity.class);
                    intent.putExtra("store_id", storeInfo.getStore_id());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * For example, null or "" gives "0", and "12" stays "12".
     */
    private static String countText(String count) {
        return TextUtils.isEmpty(count) ? "0" : count;
    }

    private void bindFilterTabs(FilterTabsViewHolder holder) {
        // The filters only apply to goods on sale.
        holder.tabBar.setVisibility(isOnSale() ? View.VISIBLE : View.GONE);
        // Placeholders do not count. A list made only of placeholders, or an empty list, therefore
        // shows the empty image.
        holder.emptyImage.setVisibility(realGoodsCount() == 0 ? View.VISIBLE : View.GONE);

        // Indexes 0 to 2 go through bindTab and need non-null entries. Index 3 gives only its
        // title.
        if (tabs != null && tabs.size() >= 4) {
            bindTab(holder.brandText, holder.brandClose, tabs.get(0));
            bindTab(holder.categoryText, holder.categoryClose, tabs.get(1));
            bindTab(holder.orderText, holder.orderClose, tabs.get(2));
            holder.chooseText.setText(tabs.get(3).title);
        }

        // The selected flags are read at click time, so a tab changed since this bind reports its
        // current state.
        holder.brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBrandTabClick(isTabSelected(0));
            }
        });
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCategoryTabClick(isTabSelected(1));
            }
        });
        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onOrderTabClick(isTabSelected(2));
            }
        });
        holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChooseTabClick();
            }
        });
    }

    /**
     * Guards against null tabs, an index past the end and a null entry, each of which answers
     * false.
     */
    private boolean isTabSelected(int index) {
        return tabs != null && index < tabs.size() && tabs.get(index) != null && tabs.get(index).isSelected;
    }

    /**
     * A selected tab shows its close icon and gold text, and an unselected one hides the icon and
     * uses dark grey. tab must not be null.
     */
    private static void bindTab(TextView titleView, ImageView closeIcon, GuanFangZhiFaTabBean tab) {
        titleView.setText(tab.title);
        if (tab.isSelected) {
            closeIcon.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#dab35f"));
        } else {
            closeIcon.setVisibility(View.GONE);
            titleView.setTextColor(Color.parseColor("#3c3c3c"));
        }
    }

    /**
     * Goods in the list that are not placeholders.
     */
    private int realGoodsCount() {
        int count = 0;
        if (goods != null) {
            for (GoodsListBean bean : goods) {
                if (bean != null && !"1".equals(bean.is_place_holder)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A null bean leaves the cell's views as they were.
     */
    private void bindGoods(final GoodsViewHolder holder, final GoodsListBean bean) {
        if (bean == null) {
            return;
        }
        String brandName = bean.brand_name;
        holder.nameText.setText(brandName);
        // The "#" is always written. A null quality name gives just "#".
        holder.rankText.setText("#" + (bean.goods_quality_name == null ? "" : bean.goods_quality_name));
        // The description is the goods name without the brand name and its alias.
        String describe = bean.goods_name == null ? "" : bean.goods_name;
        if (!TextUtils.isEmpty(brandName)) {
            // replace removes every occurrence. For example, goods_name "Gucci 手提包" with brand
            // "Gucci" gives "手提包".
            describe = describe.replace(brandName, "").trim();
        }
        if (!TextUtils.isEmpty(bean.brand_bieming)) {
            describe = describe.replace(bean.brand_bieming, "").trim();
        }
        holder.describeText.setText(describe);

        // The webp address is used when it is present, and the plain image address otherwise.
        String imageUrl = !TextUtils.isEmpty(bean.goods_image_webp_url) ? bean.goods_image_webp_url : bean.goods_image_url;
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(holder.goodsImage);

        // 自营显示“自营”，否则显示店铺等级
        if ("1".equals(bean.is_self)) {
            holder.sellerRankText.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            holder.sellerRankText.setTextColor(Color.rgb(255, 255, 255));
            holder.sellerRankText.setText("自营");
        } else {
            holder.sellerRankText.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
            holder.sellerRankText.setTextColor(Color.parseColor("#DAB35F"));
            holder.sellerRankText.setText(bean.store_level);
        }

        // The special-store icon is hidden on every bind.
        holder.specialStoreImage.setVisibility(View.GONE);
        // A sold-out cell shows "已售罄" in place of any price and hides both the market price and
        // the promotion tag.
        if (isSoldOut(bean)) {
            holder.soldIcon.setVisibility(View.VISIBLE);
            holder.priceText.setText("已售罄");
            holder.priceText.setTextColor(Color.rgb(74, 74, 74));
            holder.originalPriceText.setVisibility(View.GONE);
            holder.promotionTag.setVisibility(View.GONE);
        } else {
            holder.soldIcon.setVisibility(View.GONE);
            bindPrice(holder, bean);
        }

        bindCollect(holder, bean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsDetailActivity1.class);
                intent.putExtra("goods_id", bean.goods_id);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Everything in the sold-out list is sold. On sale, goods with state "1" and no storage, state
     * "0", or a verified goods in any other state count as sold out.
     */
    private boolean isSoldOut(GoodsListBean bean) {
        // Every goods cell in the sold-out list counts as sold out, whatever its fields say.
        if (!isOnSale()) {
            return true;
        }
        String state = bean.goods_state;
        // For example, state "1" with storage "0" is sold out. State "1" with storage "3" goes on
        // to the checks below.
        if ("1".equals(state) && "0".equals(bean.goods_storage)) {
            return true;
        }
        if ("0".equals(state)) {
            return true;
        }
        // For example, verify "1" with state "2" is sold out. Verify "1" with state "1", or with a
        // null state, counts as on sale.
        return "1".equals(bean.goods_verify) && state != null && !"1".equals(state);
    }

    private void bindPrice(GoodsViewHolder holder, GoodsListBean bean) {
        // Prices are shown without decimals, as cut by integerPart.
        String price = integerPart(bean.goods_price);
        String marketPrice = integerPart(bean.goods_marketprice);
        // A market price of "0.00" becomes "0" and is hidden, as is a missing one.
        if (TextUtils.isEmpty(marketPrice) || marketPrice.equals("0")) {
            holder.originalPriceText.setVisibility(View.GONE);
        } else {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText("¥" + marketPrice);
            // Draws the market price struck through next to the selling price.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The limited-time price replaces goods_price, and the early return skips the price-drop
        // check, so the two tags never show together.
        if ("1".equals(bean.is_sale) && !TextUtils.isEmpty(bean.goods_sale_price)) {
            // 限时购
            holder.promotionTag.setVisibility(View.VISIBLE);
            holder.promotionTag.setImageResource(R.drawable.tag_time_limit);
            holder.priceText.setTextColor(Color.rgb(255, 42, 81));
            holder.priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + integerPart(bean.goods_sale_price)));
            return;
        }
        holder.priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));
        // For example, price "3999.00" with last price "4299.00" compares 3999 < 4299 and shows
        // the price-drop tag. Equal or higher prices show no tag.
        if (toInt(price) < toInt(integerPart(bean.goods_last_price))) {
            // 降价
            holder.promotionTag.setVisibility(View.VISIBLE);
            holder.promotionTag.setImageResource(R.drawable.tag_jiangjia);
            holder.priceText.setTextColor(Color.rgb(255, 42, 81));
        } else {
            holder.promotionTag.setVisibility(View.GONE);
            holder.priceText.setTextColor(Color.rgb(74, 74, 74));
        }
    }

    /**
     * "3999.00" gives "3999"; null gives "".
     */
    private static String integerPart(String price) {
        if (price == null) {
            return "";
        }
        // Only the text before the first dot is kept. "3999" has no dot and is returned whole, and
        // "" stays "".
        int dot = price.indexOf(".");
        return dot >= 0 ? price.substring(0, dot) : price;
    }

    /**
     * Unparsable text counts as 0, so a missing last price never shows a price drop.
     */
    private static int toInt(String number) {
        try {
            // For example, "" or "3999.5" fails to parse and gives 0.
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The heart shows is_fav; a tap adds or removes the favourite for the logged-in user and flips
     * is_fav on success. Without a login it opens the login screen.
     */
    private void bindCollect(final GoodsViewHolder holder, final GoodsListBean bean) {
        // is_fav 0 means not a favourite. Any other value shows the filled heart.
        holder.collectImage.setImageResource(bean.is_fav == 0 ? R.drawable.icon_like_n : R.drawable.icon_like_s);
        holder.collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login key is read at tap time, so a user who logs in after the bind can
                // favourite without a rebind.
                final String key = SpUtils.getString2(activity, "user", "key");
                if (TextUtils.isEmpty(key)) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                // Captured at tap time. It picks the delete or add request, and it decides the
                // value is_fav flips to on success.
                final boolean collected = bean.is_fav != 0;
                String url = collected
                        ? "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_del"
                        : "https://api.mall.example/mobile/index.php?act=member_favorites&op=favorites_add";
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Any reply text containing "error" counts as a failure. It is parsed for
                        // a message to toast, and is_fav is left unchanged.
                        if (s != null && s.contains("error")) {
                            OperationFailureBean failure = JsonParser.fromJson2(s, OperationFailureBean.class);
                            if (failure != null && failure.getDatas() != null) {
                                Toast.makeText(activity, failure.getDatas().getError(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Writing is_fav into the bean keeps the new state when the cell is
                            // bound again.
                            bean.is_fav = collected ? 0 : 1;
                            holder.collectImage.setImageResource(collected ? R.drawable.icon_like_n : R.drawable.icon_like_s);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network failure is_fav and the heart stay as they were.
                        ToastUtil.showToast("对不起 网络错误  请检查网络");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Sent as form fields of the POST: the login key and the goods id.
                        Map<String, String> map = new HashMap<>();
                        map.put("key", key);
                        map.put("goods_id", bean.goods_id);
                        return map;
                    }
                };
                // Queued on the application-wide Volley queue. Volley delivers the listeners on
                // the main thread, so they may touch views.
                MyApplication.requestQueue.add(request);
            }
        });
    }

    /**
     * Built once per header view. The coupon adapter stays with it, and its clicks are forwarded
     * to the listener read at click time.
     */
    private class ShopHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView onSaleText;
        TextView soldText;
        TextView fansText;
        RecyclerView couponList;
        StoreCouponAdapter couponAdapter;

        ShopHeaderViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_shop);
            nameText = (TextView) itemView.findViewById(R.id.tv_shopName);
            onSaleText = (TextView) itemView.findViewById(R.id.tv_onSale);
            soldText = (TextView) itemView.findViewById(R.id.tv_sold);
            fansText = (TextView) itemView.findViewById(R.id.tv_fans);
            couponList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            couponAdapter = new StoreCouponAdapter(activity);
            couponAdapter.setOnCouponClickListener(new StoreCouponAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClick(int position) {
                    if (listener != null) listener.onCouponClick(position);
                }
            });
            couponList.setAdapter(couponAdapter);
        }
    }

    /**
     * Holds the views of item_header_tab_gfzf. The brand, category and order tabs each have a
     * title and close icon, and the filter tab has only a title.
     */
    private class FilterTabsViewHolder extends RecyclerView.ViewHolder {
        View tabBar;
        LinearLayout brandLayout, categoryLayout, orderLayout, chooseLayout;
        TextView brandText, categoryText, orderText, chooseText;
        ImageView brandClose, categoryClose, orderClose;
        ImageView emptyImage;

        FilterTabsViewHolder(View itemView) {
            super(itemView);
            brandLayout = (LinearLayout) itemView.findViewById(R.id.ll_brand);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_category);
            orderLayout = (LinearLayout) itemView.findViewById(R.id.ll_order);
            chooseLayout = (LinearLayout) itemView.findViewById(R.id.ll_choose);
            brandText = (TextView) itemView.findViewById(R.id.tv_pinPai);
            categoryText = (TextView) itemView.findViewById(R.id.tv_pinLei);
            orderText = (TextView) itemView.findViewById(R.id.tv_paiXu);
            chooseText = (TextView) itemView.findViewById(R.id.tv_shaiXuan);
            brandClose = (ImageView) itemView.findViewById(R.id.iv_brandClose);
            categoryClose = (ImageView) itemView.findViewById(R.id.iv_categoryClose);
            orderClose = (ImageView) itemView.findViewById(R.id.iv_orderClose);
            emptyImage = (ImageView) itemView.findViewById(R.id.iv_empty);
            // The row that holds the four tabs.
            tabBar = (View) brandLayout.getParent();
        }
    }

    /**
     * Views of the goods cell layout, which placeholders share.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, rankText, describeText, priceText, originalPriceText, sellerRankText;
        ImageView goodsImage, collectImage, soldIcon, specialStoreImage, promotionTag;

        GoodsViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
            rankText = (TextView) itemView.findViewById(R.id.tv_goods_rank);
            describeText = (TextView) itemView.findViewById(R.id.tv_goods_describe);
            priceText = (TextView) itemView.findViewById(R.id.discount_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_original_price);
            sellerRankText = (TextView) itemView.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            collectImage = (ImageView) itemView.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) itemView.findViewById(R.id.iv_icon_sold);
            specialStoreImage = (ImageView) itemView.findViewById(R.id.iv_special_store);
            promotionTag = (ImageView) itemView.findViewById(R.id.iv_recent_top_search);
        }
    }

    /**
     * Has no views to bind. Its view is made invisible in onCreateViewHolder.
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
