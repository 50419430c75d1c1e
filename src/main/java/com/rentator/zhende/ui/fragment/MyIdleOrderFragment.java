/*
 * Shows the user's idle-goods orders in five tabs, with a ViewPager fed by GoodsTabPagerAdapter
 * and linked to a tab strip. onCreateView only inflates the layout. onViewCreated then wires the
 * views, applies the starting page, and registers the listener that keeps currentPage in step with
 * the selected tab. setInitialPage must be called before the view is created, because initViews
 * reads initialPage only once. The arrow button advances one tab, and the search bar opens the
 * order search screen.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsTabPagerAdapter;
import com.rentator.zhende.ui.activity.IdleOrdersSearchResultActivity;
import com.rentator.zhende.view.PagerSlidingTabStrip;

public class MyIdleOrderFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private String[] tabTitles = new String[] { "待付款", "待发货", "待收货", "已完成", "退换货" };
    private ImageView nextButton;
    private LinearLayout searchLayout;
    /**
     * Defaults to the first tab; changes made after onViewCreated have no effect until the view is
     * recreated.
     */
    private int initialPage = 0;
    private int currentPage;

    private void initPageListener(){
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so the arrow button knows which tab to advance from.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initViews(View view) {

        viewPager = (ViewPager) view.findViewById(R.id.vp_idleOrder);
        viewPager.setAdapter(new GoodsTabPagerAdapter(getChildFragmentManager(), tabTitles));
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);

        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);

        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        viewPager.setCurrentItem(initialPage);
        // Read back from the pager rather than copied from initialPage, so an out-of-range value
        // is stored as the index the pager actually shows; for example, initialPage 7 leaves
        // currentPage at 4.
        currentPage = viewPager.getCurrentItem();
    }

    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                // On the last tab (index 4) this asks for page 5, which ViewPager clamps to the
                // last item, so the pager stays where it is.
                viewPager.setCurrentItem(currentPage + 1);
                break;
            case R.id.ll_search:
                //搜索
                Intent searchResult_intent = new Intent(getActivity(),IdleOrdersSearchResultActivity.class);
                // No extras are passed, so the search screen opens without knowing the current
                // tab.
                searchResult_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(searchResult_intent);
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myidleorders,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered only after initViews, so the initial setCurrentItem call made
        // there does not reach it; currentPage is set directly instead.
        initViews(view);
        initPageListener();
    }


}
