/*
 * Supplies a ViewPager with five topic pages: each page's fragment comes from TopicFragmentFactory
 * by position, and its tab title comes from a fixed array, so the page count and the titles both
 * follow that array.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentator.zhende.factory.TopicFragmentFactory;

/**
 * 聊时尚的话题页（TalkFashionFragment 用）：时尚说、单品荐、岸时时尚、趣味秀、包说画。
 * 页面由 {@link TopicFragmentFactory} 按位置创建。
 */
public class TalkFashionFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Same order as TopicFragmentFactory.createFragment positions 0 to 4.
     */
    private final String[] titles = new String[]{"时尚说", "单品荐", "岸时时尚", "趣味秀", "包说画"};

    public TalkFashionFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TopicFragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        // The page count is the title count, so adding a page means adding a title here as well.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
