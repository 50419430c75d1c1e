/*
 * Shows a tabbed pager of topic pages. initView inflates the layout and finds the back button,
 * tabs and pager. initListener makes the back button close the screen. initData attaches
 * TalkFashionFragmentAdapter and binds the tabs to the pager, so it needs the views from initView.
 * onResume and onPause report page visibility to MobclickAgent.
 */
package com.rentator.zhende.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.TalkFashionFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊时尚：时尚说、单品荐、岸时时尚、趣味秀、包说画 五个话题页签，
 * 页面由 {@link TalkFashionFragmentAdapter}（即 TopicFragmentFactory）提供。
 */
public class TalkFashionActivity extends BaseActivity {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_talk_fashion);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_talkFashion);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new TalkFashionFragmentAdapter(getSupportFragmentManager()));
        // Keeps up to four pages on each side of the current one alive, so switching among them
        // does not rebuild their views.
        viewPager.setOffscreenPageLimit(4);
        // Called after setAdapter so the tabs take their titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
