package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.view.base.BaseFragment;

/**
 * 我的闲置商品分页（MyIdleGoodsFragment1 用），即 {@link GoodsStatusPagerAdapter}：
 * 待审核、出售中、已下架、未通过、问题商品五页。{@link #getGoodsFragment(int)} 给出某一页，用来让它重新加载商品。
 */
public class IdleGoodsPagerAdapter extends GoodsStatusPagerAdapter {

    public IdleGoodsPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Never null. For a position the pager has not built yet, reloadGoods does nothing, since the
     * page loads its goods when it is first built.
     */
    public GoodsPage getGoodsFragment(int position) {
        return new GoodsPage(getStatusPage(position));
    }

    /**
     * 一页闲置商品。
     */
    public static class GoodsPage {
        private final BaseFragment page;

        GoodsPage(BaseFragment page) {
            this.page = page;
        }

        /**
         * Reloads the goods of this page through BaseFragment.reloadData.
         */
        public void reloadGoods() {
            if (page != null) {
                page.reloadData();
            }
        }
    }
}
