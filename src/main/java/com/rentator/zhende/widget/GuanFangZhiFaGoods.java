/*
 * Goods row of the official list. createView stacks the inflated tab bar over an empty vertical
 * container, findView picks up that container, and initListener wires the six tab views. Each
 * setData calls initView, which clears the container and rebuilds all cards from goods_list in
 * rows of two. Tab clicks post an event, and card clicks open the goods detail.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GuanFangGoodsAdapter;
import com.rentator.zhende.bean.EventShockSendClickTab;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;

import org.greenrobot.eventbus.EventBus;

/**
 * 官方直发列表的商品行（第 1 行）：上方是品牌 / 品类 / 排序标签（布局 goods_guanfangzhida），下方是两列商品。
 * 点标签或其关闭图标时通过 EventBus 发出 EventShockSendClickTab（"brand"、"category"、"order"），由页面弹出选择或清除条件；
 * 点商品进入详情。整行是外层列表的一行，所以商品在这里一次排完，不再滚动。
 */
public class GuanFangZhiFaGoods extends BaseViewGuanFang implements View.OnClickListener {

    private static final int COLUMNS = 2;

    /**
     * No initializer, so the value findView sets during the super constructor is not reset
     * afterwards.
     */
    private LinearLayout ll_goods;

    public GuanFangZhiFaGoods(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    /**
     * The tab bar from the layout with the goods container under it.
     */
    @Override
    protected View createView(int aLayoutId) {
        // Runs inside the base constructor, where only mContext, which the base assigns first, is
        // ready to use.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(View.inflate(mContext, aLayoutId, null), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout goods = new LinearLayout(mContext);
        goods.setOrientation(LinearLayout.VERTICAL);
        root.addView(goods, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void findView() {
        // the second child made in createView
        ll_goods = (LinearLayout) ((ViewGroup) contentView).getChildAt(1);
    }

    @Override
    protected void initListener() {
        int[] ids = {R.id.tv_brand, R.id.iv_brandClose, R.id.tv_category, R.id.iv_categoryClose,
                R.id.tv_order, R.id.iv_orderClose};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String tab;
        switch (v.getId()) {
            case R.id.tv_brand:
            case R.id.iv_brandClose:
                tab = "brand";
                break;
            case R.id.tv_category:
            case R.id.iv_categoryClose:
                tab = "category";
                break;
            case R.id.tv_order:
            case R.id.iv_orderClose:
                tab = "order";
                break;
            default:
                return;
        }
        // The text and the close icon of a tab post the same name; the receiving page decides what
        // follows.
        EventBus.getDefault().post(new EventShockSendClickTab(tab));
    }

    /**
     * Lays out every goods card, two per row; a last odd card keeps half the width.
     */
    @Override
    public void initView() {
        // Cleared first so a repeated setData replaces the cards instead of adding to them; a null
        // list leaves the container empty.
        ll_goods.removeAllViews();
        if (goods_list == null) {
            return;
        }
        GuanFangGoodsAdapter adapter = new GuanFangGoodsAdapter(mContext, goods_list);
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts at each even index: with five goods, cards 0-1, 2-3 and 4 go into
            // three rows.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                ll_goods.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Passing null for convertView makes the adapter build a new card for every index.
            View card = adapter.getView(i, null, row);
            // Copied into a final local so each click opens the id of its own card.
            final String goods_id = goods_list.get(i).getGoods_id();
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id", goods_id);
                    mContext.startActivity(intent);
                }
            });
            row.addView(card, cellParams());
        }
        // In the five-goods case the third row holds one card, so an empty weight-1 view is added
        // and the card keeps half the width. An empty list leaves row null and adds nothing.
        if (row != null && row.getChildCount() < COLUMNS) {
            row.addView(new View(mContext), cellParams());
        }
    }

    /**
     * Zero width with weight 1 splits the row equally between its cells.
     */
    private static LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }
}
