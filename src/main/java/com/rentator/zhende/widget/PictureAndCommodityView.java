/*
 * Binds a home-page block with an article picture above a horizontal strip of goods, both read
 * from data.mix. findView looks up the two views and sizes the picture by a fixed ratio, and
 * initView fills them, so findView must run first. A missing mix or article hides the picture. The
 * strip gets its adapter in every case, and its click handler indexes the same lots object the
 * adapter was built from.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CommodityViewDoubleAdapter;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.horizonallistview.HorizontalListView;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.util.DrawableUtil;

/**
 * 首页图文加商品版块（type 150）：上方文章图（mix.article，点击打开文章），下方横向滑动的商品（mix.goods，点击进入详情）。
 */
public class PictureAndCommodityView extends BaseView {

    private ImageView iv_picAndText;
    private HorizontalListView horizon_listview;

    public PictureAndCommodityView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        iv_picAndText = (ImageView) contentView.findViewById(R.id.iv_picAndText);
        // 图片高度为屏幕宽度的 0.533 倍
        DrawableUtil.loadViewByRatio(mContext, iv_picAndText, 1.875f);
        horizon_listview = (HorizontalListView) contentView.findViewById(R.id.horizon_listview);
    }

    @Override
    public void initView() {
        HomeBean.Mix mix = data.mix;
        // article stays null when mix itself is null, so both missing cases take the GONE branch
        // below.
        final HomeBean.Article article = mix == null ? null : mix.article;
        if (article != null) {
            iv_picAndText.setVisibility(View.VISIBLE);
            loadImage(article.image, iv_picAndText);
            // The listener captures this final article, so each initView call installs a fresh
            // listener for the current data.
            iv_picAndText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", article.data);
                    // "pic" is added only when there is an image address, while "data" is always
                    // put.
                    if (!TextUtils.isEmpty(article.image)) {
                        intent.putExtra("pic", article.image);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            iv_picAndText.setVisibility(View.GONE);
        }

        // A null mix or goods hands null to goodsLotsOf.
        final HomeBean.GoodsLots lots = goodsLotsOf(mix == null || mix.goods == null ? null : mix.goods.item);
        horizon_listview.setAdapter(new CommodityViewDoubleAdapter(mContext, lots));
        horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row in the adapter built from lots, so it is used as an
                // index into lots.item.
                openGoodsDetail(lots.item.get(position).goods_id);
            }
        });
    }
}
