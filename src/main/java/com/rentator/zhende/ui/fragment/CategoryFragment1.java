/*
 * Shows categories as pages of a vertical pager with a vertical tab strip beside it. The views are
 * looked up in onViewCreated, and a later bindClassList call builds a CategoryPagerAdapter2 over
 * the given list and links the tabs to the pager. Because bindClassList first checks that the
 * pager exists, a call that arrives before the view is created only stores the list and builds no
 * pages.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CategoryPagerAdapter2;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.commonlibrary.widget.verticalviewpager.VerticalViewPager;

import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class CategoryFragment1 extends Fragment {
    private VerticalViewPager viewPager;
    private VerticalTabLayout tabLayout;
    private List<ClassListBean> classList;

    private void initViews(View root) {
        viewPager = (VerticalViewPager) root.findViewById(R.id.viewpager);
        tabLayout = (VerticalTabLayout) root.findViewById(R.id.tablayout);
        // The indicator colour comes from the activity's resources, so it is set only while an
        // activity is attached and not destroyed; otherwise the tabs keep their default look.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            tabLayout.setIndicatorCorners(getActivity().getResources().getColor(R.color.colorAccent));  //设置指示器颜色
            tabLayout.setBackground(null);
        }
    }

    /**
     * 绑定数据
     */
    public void bindClassList(final List<ClassListBean> classList) {
        this.classList = classList;
        // viewPager stays null until onViewCreated has run initViews, so this check decides
        // whether any pages are built at all.
        if (viewPager != null) {
            //设置适配器并关联TabLayout
            CategoryPagerAdapter2 categoryAdapter = new CategoryPagerAdapter2(getActivity(), classList, viewPager);
            viewPager.setAdapter(categoryAdapter);
            // Runs after setAdapter so the tab strip reads its tabs from the adapter just set.
            tabLayout.setupWithViewPager(viewPager);

            // Selects the second page and, 200 ms later through the pager's message queue, the
            // first, so the pager goes through a page change before settling on the first
            // category.
            viewPager.setCurrentItem(1);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            }, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_listview1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
