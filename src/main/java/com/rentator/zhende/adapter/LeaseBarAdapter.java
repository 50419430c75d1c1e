/*
 * Drives a RecyclerView of lease goods topped by a variable stack of header rows: a hot-goods
 * carousel, optional special-zone, activity and fashion rows, and a brand/category filter row.
 * setHeaderData counts the header rows into headerCount. getItemViewType maps each position to a
 * row type in a fixed order. onCreateViewHolder inflates one holder per type, and onBindViewHolder
 * fills it, offsetting goods positions by headerCount. Row clicks, and card taps forwarded from
 * the carousel's CardPagerAdapter, all go to the single LeaseBarListener. setHeaderData must
 * receive a non-null bean before rows are laid out, because the type lookup reads headerData
 * without a null check.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseActivityInforBean;
import com.rentator.zhende.bean.LeaseBarHomePart1Bean;
import com.rentator.zhende.bean.LeaseGoods;
import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;
import com.rentator.zhende.widget.CardPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class LeaseBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardPagerAdapter.CardClickListener {

    private List<LeaseGoods> goodsList;
    private Activity activity;

    private LeaseBarHomePart1Bean headerData;
    /**
     * Copied out of the header bean by setHeaderData. The carousel and the activity row read these
     * copies rather than headerData.
     */
    private ArrayList<LeaseGoods> hotGoods;
    private LeaseActivityInforBean activityInfo;

    /**
     * Starts at 2 (carousel and filter) and gains one per optional header row. It is also the
     * offset between adapter positions and goodsList indices.
     */
    private int headerCount = 2;
    private String brandName;
    private String categoryName;

    private LeaseBarListener listener;

    public List<LeaseGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * Forwarded from the carousel; index is the card's position within hotGoods, not a row
     * position in this list.
     */
    @Override
    public void onCardClick(View cardView, int index) {
        if (listener != null) {
            listener.onGoodsExtraClick(cardView, index);
        }
    }

    public interface LeaseBarListener {
        void onGoodsClick(View goodsView, int position);
        void onGoodsExtraClick(View goodsView, int position);
        void onBrandFilterClick();
        void onCategoryFilterClick();
        void onSpecialZoneClick();
        void onFashionClick();
    }

    public void setListener(LeaseBarListener listener) {
        this.listener = listener;
    }

    public LeaseBarAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Recomputes the count from 2 on every call. Example: subletCount "3", an activity with no id
     * and a non-empty indexFashion give 2+1+0+1 = 4. An empty or "0" subletCount means no
     * special-zone row. A null bean leaves the count at 2 and keeps the previous hotGoods and
     * activityInfo.
     */
    public void setHeaderData(LeaseBarHomePart1Bean data) {
        headerData = data;
        headerCount = 2; // 至少2行 1是轮播图 2是筛选)
        if (data != null) {
            hotGoods = data.hotGoods;
            activityInfo = data.activityInfo;
            if (!TextUtils.isEmpty(data.subletCount) && !data.subletCount.equals("0")) {
                headerCount++; // 另一个就是专区按钮
            }
            if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                headerCount++; // 另一个就是活动
            }
            if (data.indexFashion != null && data.indexFashion.size() != 0) {
                headerCount++; // 另一个就是时尚
            }
        }
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGoodsList(List<LeaseGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * No rows at all, headers included, appear until goodsList is set. An empty list still yields
     * headerCount rows.
     */
    @Override
    public int getItemCount() {
        if (goodsList != null) {
            return headerCount + goodsList.size();
        }
        return 0;
    }

    /**
     * Rows always run in this order: carousel, special zone, activity, fashion, filter, then
     * goods. Each absent optional row is skipped, so every case checks which optional rows exist
     * before that position. Example with a special zone and fashion but no activity: position 1
     * gives 3, position 2 gives 5, position 3 gives 1, and positions from 4 give 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 0:轮播图 1:筛选 2:商品 3:专区 4:活动  5:时尚
        switch (position) {
            case 0:
                return 0;
            // Position 1 is the first optional row that exists, or the filter when there is none.
            case 1:
                if (!TextUtils.isEmpty(headerData.subletCount) &&
                        !headerData.subletCount.equals("0")) {
                    return 3;
                } else if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                    return 4;
                } else if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                    return 5;
                }else {
                    return 1;
                }
            // Position 2 is whatever follows the first optional row. It is goods only when no
            // optional row exists, since the filter then sat at position 1.
            case 2:
                if (!TextUtils.isEmpty(headerData.subletCount) &&
                        !headerData.subletCount.equals("0")) {
                    if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                        return 4;
                    } else if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                        return 5;
                    } else {
                        return 1;
                    }
                } else if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                    if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                        return 5;
                    } else {
                        return 1;
                    }
                } else if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                    return 1;
                } else {
                    return 2;
                }
            // Position 3 is the filter when two optional rows exist and fashion when all three do.
            // With one or none it is already a goods row.
            case 3:
                if (!TextUtils.isEmpty(headerData.subletCount) &&
                        !headerData.subletCount.equals("0")) {
                    if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                        if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                            return 5;
                        } else {
                            return 1;
                        }
                    } else if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)
                        && headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                    return 1;
                } else {
                    return 2;
                }
            // Position 4 is the filter only when all three optional rows exist (headerCount 5),
            // and goods otherwise.
            case 4:
                if (!TextUtils.isEmpty(headerData.subletCount) &&
                        !headerData.subletCount.equals("0")) {
                    if (activityInfo != null && !TextUtils.isEmpty(activityInfo.id)) {
                        if (headerData.indexFashion != null && headerData.indexFashion.size() != 0) {
                            return 1;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
        }
        // Positions 5 and beyond are always goods, since the header stack never exceeds five rows.
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Goods take one span and every other type takes two. With a span count of 2, each
            // header fills a full row and goods sit two to a row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        default:
                            return 2;
                        case 2:
                            return 1;
                    }

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type and goods index come from the holder's current adapter position rather than the
        // position argument.
        final int index = holder.getAdapterPosition();
        int type = getItemViewType(index);
        if (type == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Each bind replaces the carousel's goods with the current hotGoods and registers this
            // adapter to receive its card taps.
            headerHolder.cardAdapter.setGoods(hotGoods);
            headerHolder.cardAdapter.setListener(this);
            headerHolder.cardAdapter.notifyDataSetChanged();
        } else if (type == 1) {
            FilterHolder filterHolder = (FilterHolder) holder;
            // A chosen brand shows its name in red with the selected arrow. Otherwise the default
            // label shows in dark text with the down arrow. The category block below follows the
            // same rule.
            if (!TextUtils.isEmpty(brandName)) {
                filterHolder.brandText.setText(brandName);
                filterHolder.brandText.setTextColor(activity.getResources().getColor(R.color.red_ec4497));
                filterHolder.brandArrow.setImageResource(R.drawable.lease_filter_selected);
            } else {
                filterHolder.brandText.setText("品  牌");
                filterHolder.brandText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                filterHolder.brandArrow.setImageResource(R.drawable.lease_filter_down);
            }
            if (!TextUtils.isEmpty(categoryName)) {
                filterHolder.categoryText.setText(categoryName);
                filterHolder.categoryText.setTextColor(activity.getResources().getColor(R.color.red_ec4497));
                filterHolder.categoryArrow.setImageResource(R.drawable.lease_filter_selected);
            } else {
                filterHolder.categoryText.setText("品  类");
                filterHolder.categoryText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                filterHolder.categoryArrow.setImageResource(R.drawable.lease_filter_down);
            }
            filterHolder.brandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBrandFilterClick();
                    }
                }
            });

            filterHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryFilterClick();
                    }
                }
            });
            // The no-result icon shows only when the goods list is empty, so the filter row
            // doubles as the empty state.
            if(goodsList!=null && goodsList.size()!=0)
                filterHolder.noResultIcon.setVisibility(View.GONE);
            else
                filterHolder.noResultIcon.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            final GoodsHolder goodsHolder = (GoodsHolder) holder;
            // Example: with headerCount 4, adapter position 4 maps to goodsList index 0. The click
            // listener receives this goods index.
            final int destPosition = holder.getAdapterPosition() - headerCount;
            final LeaseGoods goods = goodsList.get(destPosition);
            if (goods != null) {
                // is_rent is compared without a null check; the value "1" shows the tag image.
                if (goods.is_rent.equals("1")){
                    goodsHolder.tagImage.setVisibility(View.VISIBLE);
                }else{
                    goodsHolder.tagImage.setVisibility(View.GONE);
                }
                goodsHolder.brandView.setText(goods.brand_name);
                goodsHolder.categoryView.setText(goods.name);

                if (!TextUtils.isEmpty(goods.image)){
                    com.bumptech.glide.Glide.with(activity).load(goods.image).placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsHolder.goodsImage);
                }
                int p;
                // intValue drops the fraction, so a price of 199.5 displays as "199".
                p = goods.price.intValue();
                goodsHolder.priceView.setText(String.valueOf(p));
            }
            // The click handler is attached even when the goods entry is null, and it still
            // reports the goods index.
            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoodsClick(goodsHolder.itemView, destPosition);
                    }
                }
            });
        } else if (type == 3) {
            SpecialZoneHolder specialZoneHolder = (SpecialZoneHolder) holder;
            specialZoneHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSpecialZoneClick();
                    }
                }
            });
        } else if (type == 5) {
            final FashionHolder fashionHolder = (FashionHolder) holder;
            ViewGroup.LayoutParams ps = fashionHolder.imageView.getLayoutParams();
            if (ps != null) {
                // The image spans the screen width at a 2.34 ratio; e.g. a width of 1080 gives a
                // height of 461 after truncation.
                ps.width = DensityUtil.getScreenWidth(activity);
                ps.height = Double.valueOf((double) DensityUtil.getScreenWidth(activity) / 2.34).intValue();
                fashionHolder.imageView.setLayoutParams(ps);
            }
            if (headerData.indexFashion != null && headerData.indexFashion.size() > 0 && headerData.indexFashion.get(0) != null && !TextUtils.isEmpty(headerData.indexFashion.get(0).image)) {
                // Glide decodes at 500x214, close to the same 2.34 ratio. The custom target then
                // puts the drawable's current frame into the image view.
                com.bumptech.glide.Glide.with(activity).load(headerData.indexFashion.get(0).image)
                        .override(500,214)
                        .placeholder(R.drawable.default_chart)
                        .error(R.drawable.default_chart)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(){
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                fashionHolder.imageView.setImageDrawable(drawable.getCurrent());
                            }
                        });
            }
            fashionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFashionClick();
                    }
                }
            });
        } else if (type == 4) {
            ActivityHolder activityHolder = (ActivityHolder) holder;
            // activityInfo is non-null here, because type 4 is only returned when it is set. The
            // inner goods list is updated only when a title exists; otherwise it keeps its earlier
            // contents.
            if (!TextUtils.isEmpty(activityInfo.title)) {
                activityHolder.titleView.setText(activityInfo.title);
                activityHolder.setGoods(activityInfo.goods);
            } else {
                activityHolder.titleView.setText("");
            }
            if (!TextUtils.isEmpty(activityInfo.content)) {
                activityHolder.contentView.setText(activityInfo.content);
            } else {
                activityHolder.contentView.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder(View.inflate(activity, R.layout.item_lease_bar_header, null));
            case 1:
                return new FilterHolder(View.inflate(activity, R.layout.item_lease_bar_filter, null));
            case 2:
                return new GoodsHolder(View.inflate(activity, R.layout.item_lease_bar_list, null));
            case 3:
                return new SpecialZoneHolder(View.inflate(activity, R.layout.item_lease_bar_zhuan_zu, null));
            case 4:
                return new ActivityHolder(View.inflate(activity, R.layout.item_lease_bar_huo_dong, null));
            case 5:
                return new FashionHolder(View.inflate(activity, R.layout.item_lease_bar_fashion, null));
        }
        // Reached only for types outside 0 to 5, which getItemViewType never returns.
        return null;
    }

    /**
     * Holds the hot-goods carousel: a ViewPager fed by its own CardPagerAdapter, plus a RadioGroup
     * of indicator dots that follows the selected page.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        public ViewPager pager;
        public RadioGroup radioGroup;
        public CardPagerAdapter cardAdapter;

        public HeaderHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.viewpager);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
            cardAdapter = new CardPagerAdapter(activity);
            // The dots below are built once, from hotGoods as it stands when the holder is
            // created. Later binds update the pager's goods but not the number of dots.
            cardAdapter.setGoods(hotGoods);

            WindowManager wm = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The side padding centres a 220dp page and lets its neighbours show. E.g. on a
                // 1080 px wide display where dip2px returns 660, each side gets 210 px.
                int width = (wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(activity, 220.0F)) / 2;
                pager.setPadding(width, 0, width, 0);
            }

            CardPageTransformer shadowTransformer = new CardPageTransformer(pager, cardAdapter);
            shadowTransformer.setScaleEnabled(true);
            pager.setPageTransformer(false, shadowTransformer);
            // Keeps up to five pages alive on each side of the current one.
            pager.setOffscreenPageLimit(5);
            pager.setAdapter(cardAdapter);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = MyApplication.getInstance().dpToPx(6);
            if (hotGoods != null) {
                for (int i = 0; i < hotGoods.size(); i++) {
                    RadioButton button = new RadioButton(activity);
                    // The dots are disabled, so tapping them does nothing. Using the index as the
                    // id lets radioGroup.check(position) in onPageSelected pick the matching dot.
                    button.setEnabled(false);
                    button.setId(i);
                    button.setButtonDrawable(R.drawable.selector_shape_point);
                    // The first dot is added without a margin, and each later dot gets a 6dp left
                    // margin.
                    if (i == 0) {
                        radioGroup.addView(button, i);
                    } else {
                        radioGroup.addView(button, i, params);
                    }
                }
                radioGroup.check(0);
            }
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    radioGroup.check(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The carousel opens on the second card rather than the first.
            pager.setCurrentItem(1);
        }
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImage;
        public TextView brandView;
        public TextView categoryView;
        public TextView priceView;
        public ImageView tagImage;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            brandView = (TextView) itemView.findViewById(R.id.tv_goods_brand);
            categoryView = (TextView) itemView.findViewById(R.id.tv_goods_category);
            priceView = (TextView) itemView.findViewById(R.id.tv_price_ilbl);
            tagImage = (ImageView)itemView.findViewById(R.id.iv_tag_daifanjia);
        }
    }

    private class SpecialZoneHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SpecialZoneHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_zhuanzu);
        }
    }

    /**
     * Holds the activity row: title and content text above a horizontal list driven by its own
     * LeaseGoodsListAdapter.
     */
    private class ActivityHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public RecyclerView goodsRecycler;
        public LeaseGoodsListAdapter innerAdapter;

        public ActivityHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_ilbhd);
            goodsRecycler = (RecyclerView) itemView.findViewById(R.id.rv_huodong);
            contentView = (TextView) itemView.findViewById(R.id.content_ilbhd);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            goodsRecycler.setLayoutManager(manager);
            innerAdapter = new LeaseGoodsListAdapter(activity);
            goodsRecycler.setAdapter(innerAdapter);
        }

        /**
         * LeaseGoodsListAdapter.setGoods does not notify by itself, so the refresh call here is
         * what redraws the list.
         */
        public void setGoods(ArrayList<LeaseGoods> goods) {
            innerAdapter.setGoods(goods);
            innerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the filter row's brand and category labels, their arrows and tap areas, and the
     * empty-result icon.
     */
    private class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView brandArrow;
        public ImageView categoryArrow;
        public RelativeLayout brandLayout;
        public RelativeLayout categoryLayout;
        public TextView brandText;
        public TextView categoryText;
        public ImageView noResultIcon;

        public FilterHolder(View itemView) {
            super(itemView);
            brandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_brand);
            categoryLayout = (RelativeLayout) itemView.findViewById(R.id.rl_category);
            brandText = (TextView) itemView.findViewById(R.id.brand);
            categoryText = (TextView) itemView.findViewById(R.id.category);
            noResultIcon = (ImageView)itemView.findViewById(R.id.iv_no_result);
            brandArrow = (ImageView) itemView.findViewById(R.id.iv_filter_brand);
            categoryArrow = (ImageView) itemView.findViewById(R.id.iv_filter_category);
        }
    }

    private class FashionHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FashionHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goods_image);
        }
    }

}
