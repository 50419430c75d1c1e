package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.view.base.BaseFragment;

/**
 * 我的闲置订单分页（MyIdleOrderFragment1 用），即 {@link OrderViewPagerAdapter}：
 * 待付款、待发货、待收货、已完成、退换货五页。{@link #getOrderFragment(int)} 给出某一页，用来让它重新加载订单。
 */
public class IdleOrderPagerAdapter extends OrderViewPagerAdapter {

    public IdleOrderPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Never null. For a position the pager has not built yet, reloadOrders does nothing, since the
     * page loads its orders when it is first built.
     */
    public OrderPage getOrderFragment(int position) {
        return new OrderPage(getPage(position));
    }

    /**
     * 一页闲置订单。
     */
    public static class OrderPage {
        private final BaseFragment page;

        OrderPage(BaseFragment page) {
            this.page = page;
        }

        /**
         * Reloads the orders of this page through BaseFragment.reloadData.
         */
        public void reloadOrders() {
            if (page != null) {
                page.reloadData();
            }
        }
    }
}
