package com.rentator.zhende.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseBarHomePart1Bean;
import com.rentator.zhende.bean.LeaseGoods;

import java.util.List;

/**
 * 租吧首页列表（LeaseBarListActivity 用），即 {@link LeaseBarAdapter}：热门商品轮播、转租专区、活动、时尚、
 * 筛选行，之后是两列商品。这里补上页面使用的方法名，点击通过 {@link ItemClickListener} 回调。
 */
public class LeaseGoodsAdapter extends LeaseBarAdapter {

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /** 商品被点击，position 为在商品列表中的下标。 */
        void onGoodsClick(View originView, int position);

        /** 轮播里的热门商品被点击，position 为热门商品下标。 */
        void onHotGoodsClick(View originView, int position);

        /** 转租专区（一键转租）。 */
        void onPublishClick();

        /** 时尚横幅。 */
        void onFashionClick();

        /** 筛选行的品牌。 */
        void showBrandPopup();

        /** 筛选行的品类。 */
        void showCategoryPopup();

        /** 没有结果时点击空结果图，重新加载。 */
        void reload();
    }

    public LeaseGoodsAdapter(Activity activity) {
        super(activity);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        setListener(listener == null ? null : new LeaseBarListener() {
            @Override
            public void onGoodsClick(View goodsView, int position) {
                itemClickListener.onGoodsClick(goodsView, position);
            }

            @Override
            public void onGoodsExtraClick(View goodsView, int position) {
                itemClickListener.onHotGoodsClick(goodsView, position);
            }

            @Override
            public void onBrandFilterClick() {
                itemClickListener.showBrandPopup();
            }

            @Override
            public void onCategoryFilterClick() {
                itemClickListener.showCategoryPopup();
            }

            @Override
            public void onSpecialZoneClick() {
                itemClickListener.onPublishClick();
            }

            @Override
            public void onFashionClick() {
                itemClickListener.onFashionClick();
            }
        });
    }

    /**
     * Header data (hot goods, zone, activity, fashion); decides how many rows come before the goods.
     */
    public void setHomeData(LeaseBarHomePart1Bean homeData) {
        setHeaderData(homeData);
    }

    /**
     * Kept by reference; the caller notifies the adapter afterwards.
     */
    public void setGoods(List<LeaseGoods> goods) {
        setGoodsList(goods);
    }

    /**
     * The list given to setGoods (the same object, so rows added to it show after a notify).
     */
    public List<LeaseGoods> getGoods() {
        return getGoodsList();
    }

    /**
     * Adapter position of the first goods item, i.e. the number of header rows.
     */
    public int getGoodsStartPosition() {
        return getHeaderCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the filter row holds the no-result image, which shows when there are no goods.
        View noResultIcon = holder.itemView.findViewById(R.id.iv_no_result);
        if (noResultIcon != null) {
            noResultIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.reload();
                    }
                }
            });
        }
    }
}
