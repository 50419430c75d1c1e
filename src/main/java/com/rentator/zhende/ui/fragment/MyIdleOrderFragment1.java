/*
 * Hosts a tabbed pager of idle-order lists and reloads the visible list when paging settles or
 * when a goods-sent event arrives. The fragment registers itself on the ViewPager to track
 * currentPage. A separate listener on the PagerSlidingTabStrip records selectedPage. A caller can
 * choose the first page through setInitialPage, which initViews applies once the pager and its
 * listeners are wired. The EventBus subscription runs from onCreateView to onDestroy.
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
import com.rentator.zhende.adapter.IdleOrderPagerAdapter;
import com.rentator.zhende.bean.EventSendGoodsSuccess;
import com.rentator.zhende.ui.activity.IdleOrdersSearchResultActivity1;
import com.rentator.zhende.view.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyIdleOrderFragment1 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ImageView nextButton;
    private int selectedPage;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout searchLayout;
    private IdleOrderPagerAdapter pagerAdapter;
    private int currentPage;
    /**
     * Page shown when the view is built; 0 unless setInitialPage was called beforehand.
     */
    private int initialPage = 0;

    public MyIdleOrderFragment1() {
        // Required empty public constructor
    }

    /**
     * Listener on the tab strip that stores each selected position in selectedPage.
     */
    private void setupTabListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_idleOrder);
        pagerAdapter = new IdleOrderPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        // Runs after this fragment was added as a page listener, so moving to a non-zero
        // initialPage also reaches onPageSelected and sets currentPage.
        viewPager.setCurrentItem(initialPage);
    }

    /**
     * Moves the pager only if called before onViewCreated runs initViews; a later call changes the
     * field but not the visible page.
     */
    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                DisplayMetrics outMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // Jumps the tab strip to screen width minus 70 pixels, e.g. 720 becomes x = 650.
                tabStrip.smoothScrollTo(outMetrics.widthPixels - 70, 0);
                break;
            case R.id.ll_search:
                // Opens the order search screen from the host activity as a new task.
                Intent intent = new Intent(getActivity(), IdleOrdersSearchResultActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers before the layout is inflated and before initViews creates pagerAdapter; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_myidleorders, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        // Only EventSendGoodsSuccess causes a reload, limited to the order fragment on
        // currentPage.
        if (event instanceof EventSendGoodsSuccess) {
            pagerAdapter.getOrderFragment(currentPage).reloadOrders();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Set as a swipe begins to settle, so the idle handler below already sees the new page.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Intermediate drag and settle states are ignored; each time paging comes to rest, the
        // orders on currentPage are fetched again.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        pagerAdapter.getOrderFragment(currentPage).reloadOrders();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews first, because setupTabListener needs the tabStrip it assigns.
        initViews(view);
        setupTabListener();
    }
}
