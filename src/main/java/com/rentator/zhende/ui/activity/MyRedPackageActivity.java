/*
 * Shows the user's red packets in two tabs, "未使用" and "已失效". Each tab is a MyRedPackageFragment
 * built by newInstance with its tab position, and the TabLayout takes its titles from the pager
 * adapter. The rules text opens the rules page, and the back icon closes the screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.MyRedPackageFragment;

/**
 * 我的红包
 */
public class MyRedPackageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView rulesText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_red_package);

        backButton = (ImageView) findViewById(R.id.iv_back_amrp);
        backButton.setOnClickListener(this);
        rulesText = (TextView) findViewById(R.id.tv_rules_amrp);
        rulesText.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tableyout_amrp);
        viewPager = (ViewPager) findViewById(R.id.viewpager_amrp);

        RedPackagePagerAdapter adapter = new RedPackagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's count and page titles, so the adapter must be set
        // on the pager first.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_amrp:
                //返回
                finish();
                break;
            case R.id.tv_rules_amrp:
                //规则
                Intent intent = new Intent(MyRedPackageActivity.this, MyRedPackageRulesActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 红包ViewPager
     */
    private class RedPackagePagerAdapter extends FragmentPagerAdapter {

        public RedPackagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager has no fragment for that
            // position yet. Only 0 and 1 occur here, and each is passed to newInstance.
            return MyRedPackageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two titles below.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 is checked; every other position gets the second title, which with
            // two pages means position 1.
            if (position == 0){
                return "未使用";
            }
            return "已失效";
        }
    }


}
