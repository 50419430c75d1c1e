/*
 * Shows the user's idle goods in five swipeable tabs, using a ViewPager whose pages come from
 * ShopTabPagerAdapter and whose headers are drawn by the linked tab strip. onCreateView inflates
 * the layout, wires the views, and only then registers the page listener, because that listener is
 * attached to the tab strip that initViews assigns. Each page selection is recorded and reported
 * to the host activity. The arrow button scrolls the tab strip, and the search bar opens the goods
 * search screen.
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
import com.rentator.zhende.adapter.ShopTabPagerAdapter;
import com.rentator.zhende.ui.activity.IdleGoodsSearchResultActivity;
import com.rentator.zhende.ui.activity.MyIdleActivity;
import com.rentator.zhende.view.PagerSlidingTabStrip;

public class MyIdleGoodsFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * The adapter receives the titles in this order, so each index here is the page position that
     * onPageSelected receives.
     */
    private String[] tabTitles = new String[] { "待审核", "出售中", "已下架", "未通过", "问题商品" };
    private ImageView nextButton;
    private LinearLayout searchLayout;
    /**
     * Written on every page selection; no shown code reads it.
     */
    int currentPage;

    private void initPageListener(){
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The cast assumes the host is MyIdleActivity; in any other host the first page
                // change throws ClassCastException.
                MyIdleActivity activity = (MyIdleActivity) getActivity();
                if(position==1){
                    //出售中标签页 显示 批量编辑 按钮
                    activity.updateShopEntry(true);
                }else {
                    // Every other tab, including position 0, passes false, so leaving tab 1 hides
                    // the entry again.
                    activity.updateShopEntry(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_idleGoods);
        // The child fragment manager keeps the tab pages owned by this fragment rather than by the
        // activity.
        viewPager.setAdapter(new ShopTabPagerAdapter(getChildFragmentManager(), tabTitles));
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);

        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);

        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myidlegoods,container,false);
        initViews(view);
        initPageListener();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Scrolls the tab strip, not the pager, to an x offset of screen width minus 70
                // pixels; on a 1080-pixel-wide display that is x = 1010. The selected page stays
                // unchanged.
                tabStrip.smoothScrollTo(dm.widthPixels -70,0);
                break;
            case R.id.ll_search:
                //搜索
                Intent searchResult_intent = new Intent(getActivity(),IdleGoodsSearchResultActivity.class);
                // The search screen is started in a new task and receives no extras.
                searchResult_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(searchResult_intent);
                break;
            default:
                break;
        }
    }
}
