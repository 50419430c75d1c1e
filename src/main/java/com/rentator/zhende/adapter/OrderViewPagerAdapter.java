/*
 * Feeds a ViewPager five order-status pages built from BaseFragment-derived page objects that
 * supply their own views. The first time a position is instantiated, its page object is created,
 * createView is called on it, and both the view and the object are cached by position; later
 * requests reuse the cached view. destroyItem only detaches the view, so a page keeps its state
 * when swiped back in, and getPage gives callers the page object.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.view.FinishedOrderPage;
import com.rentator.zhende.view.PaidOrderPage;
import com.rentator.zhende.view.PendingPaymentPage;
import com.rentator.zhende.view.PendingReceiptPage;
import com.rentator.zhende.view.ReceivedOrderPage;
import com.rentator.zhende.view.base.BaseFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OrderViewPagerAdapter extends PagerAdapter {

    private Context context;
    private String[] pageTitles = new String[]{"待付款", "待发货", "待收货", "已完成", "退换货"};

    /**
     * Views keyed by position; entries are never removed, so each page's view is built at most
     * once per adapter.
     */
    private LinkedHashMap<Integer, View> pageViews = new LinkedHashMap<>();

    /**
     * Page objects keyed by position; getPage returns null for a position that has not been
     * instantiated yet.
     */
    private HashMap<Integer, BaseFragment> pageHolders = new HashMap<>();

    public OrderViewPagerAdapter(Context context) {
        this.context = context;
    }

    public BaseFragment getPage(int position) {
        return pageHolders.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageViews, so it is added back unchanged when this position returns.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageTitles == null ? 0 : pageTitles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = pageViews.get(position);

        // Each index from 0 to 4 creates its own page class, in the same order as pageTitles.
        if (pageView == null) {
            BaseFragment fragment = null;
            if (position == 0) {
                PendingPaymentPage pendingPaymentPage = new PendingPaymentPage(context);
                fragment = pendingPaymentPage;
                pageView = pendingPaymentPage.createView();
                pageViews.put(position, pageView);
                pageHolders.put(position, fragment);
            } else if (position == 1) {
                PaidOrderPage paidOrderPage = new PaidOrderPage(context);
                fragment = paidOrderPage;
                pageView = paidOrderPage.createView();
                pageViews.put(position, pageView);
                pageHolders.put(position, fragment);
            } else if (position == 2) {
                PendingReceiptPage pendingReceiptPage = new PendingReceiptPage(context);
                fragment = pendingReceiptPage;
                pageView = pendingReceiptPage.createView();
                pageViews.put(position, pageView);
                pageHolders.put(position, fragment);
            } else if (position == 3) {
                FinishedOrderPage finishedOrderPage = new FinishedOrderPage(context);
                fragment = finishedOrderPage;
                pageView = finishedOrderPage.createView();
                pageViews.put(position, pageView);
                pageHolders.put(position, fragment);
            } else if (position == 4) {
                ReceivedOrderPage receivedOrderPage = new ReceivedOrderPage(context);
                fragment = receivedOrderPage;
                pageView = receivedOrderPage.createView();
                pageViews.put(position, pageView);
                pageHolders.put(position, fragment);
            }
        }
        container.addView(pageView);
        return pageView;
    }
}
