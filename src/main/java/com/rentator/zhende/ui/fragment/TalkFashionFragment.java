/*
 * Shows the talk-fashion section as swipeable pages with a tab strip: the layout is inflated, the
 * pager gets a TalkFashionFragmentAdapter, and the TabLayout is linked to that pager so tabs and
 * pages stay in step.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.TalkFashionFragmentAdapter;

public class TalkFashionFragment extends Fragment {
    private TabLayout mTablayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talkfashion, container, false);
        // The adapter uses the child fragment manager because its pages are nested inside this
        // fragment and must follow its lifecycle.
        ViewPager vp_talkFashion = (ViewPager) view.findViewById(R.id.vp_talkFashion);
        mTablayout = (TabLayout) view.findViewById(R.id.tabLayout);

        //给viewpager设置数据
        vp_talkFashion.setAdapter(new TalkFashionFragmentAdapter(getChildFragmentManager()));

        //使viewpager与tablayout关联
        mTablayout.setupWithViewPager(vp_talkFashion);

        return view;
    }


}
