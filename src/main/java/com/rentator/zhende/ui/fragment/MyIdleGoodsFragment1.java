/*
 * Hosts a tabbed pager of idle-goods lists and keeps the visible list fresh. Two page listeners
 * work side by side. The fragment itself is added to the ViewPager, where it records the selected
 * page and reloads that page's goods once scrolling settles. An anonymous listener on the
 * PagerSlidingTabStrip switches the host's shop entry on only for page 1. An EventBus subscription
 * lives from onCreateView to onDestroy and reloads the current page when goods change elsewhere.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsPagerAdapter;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.ui.activity.IdleGoodsSearchResultActivity1;
import com.rentator.zhende.ui.activity.MyIdleActivity;
import com.rentator.zhende.view.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyIdleGoodsFragment1 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private ViewPager viewPager;
    private IdleGoodsPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Index last reported by onPageSelected, starting at 0; it picks the goods fragment to reload
     * and decides whether the shop entry is shown.
     */
    private int currentPage;
    private ImageView nextButton;
    private LinearLayout searchLayout;

    public MyIdleGoodsFragment1() {
        // Required empty public constructor
    }

    /**
     * Listener on the tab strip, so the shop entry follows tab changes; the host must be a
     * MyIdleActivity, or the cast throws ClassCastException.
     */
    private void setupTabListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MyIdleActivity activity = (MyIdleActivity) getActivity();
                // Only index 1 turns the shop entry on; every other index turns it off.
                if (position == 1) {
                    activity.updateShopEntry(true);
                } else {
                    activity.updateShopEntry(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Assigns pagerAdapter and tabStrip, so it must run before anything that reloads pages or sets
     * the tab listener.
     */
    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_idleGoods);
        pagerAdapter = new IdleGoodsPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_next:
                DisplayMetrics outMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // Scrolls the tab strip to the screen width minus 70 pixels, e.g. x = 1010 on a
                // 1080-pixel-wide screen.
                tabStrip.smoothScrollTo(outMetrics.widthPixels - 70, 0);
                break;
            case R.id.ll_search:
                // Opens the goods search screen from the host activity, with
                // FLAG_ACTIVITY_NEW_TASK set on the intent.
                Intent intent = new Intent(getActivity(), IdleGoodsSearchResultActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myidlegoods, container, false);
        // The subscription starts here and ends in onDestroy, so events can arrive while the
        // fragment is hidden.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventIdleGoodsUpdate) {
            pagerAdapter.getGoodsFragment(currentPage).reloadGoods();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden needs no work; on becoming visible, the shop entry is re-applied from
        // currentPage, because the tab-strip listener fires only on tab changes.
        if (hidden) {
            return;
        }
        MyIdleActivity activity = (MyIdleActivity) getActivity();
        if (currentPage == 1) {
            activity.updateShopEntry(true);
        } else {
            activity.updateShopEntry(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires as a swipe starts settling, before the idle state, so currentPage already names
        // the landed page when the reload below runs.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reloading only on the idle state gives one reload per swipe instead of one per drag or
        // settle step; a drag that springs back to the same page still reloads it.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        pagerAdapter.getGoodsFragment(currentPage).reloadGoods();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupTabListener uses the tabStrip that initViews assigns.
        initViews(view);
        setupTabListener();
    }
}
