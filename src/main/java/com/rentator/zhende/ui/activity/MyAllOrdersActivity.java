/*
 * Hosts the order lists in a ViewPager tied to a TabLayout and opens on the tab chosen by the
 * "mark" extra through tabForMark. The onResume and onPause overrides pair MobclickAgent calls so
 * the analytics library can measure time spent on this screen.
 */
package com.rentator.zhende.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.OrderFragmentPagerAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的订单：全部 / 待付款 / 待发货 / 待收货 / 已完成 五个页签（{@link OrderFragmentPagerAdapter}）。
 * "mark" 选开始显示的页签：all、daifukuan、daifahuo、daishouhuo、yiwancheng，其它值显示全部。
 */
public class MyAllOrdersActivity extends BaseActivity {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_all_orders);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_orders);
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
        viewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager()));
        // All five lists stay alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(4);
        // Tab titles come from the adapter, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra gives null, which maps to tab 0; false skips the scroll animation.
        viewPager.setCurrentItem(tabForMark(getIntent().getStringExtra("mark")), false);
    }

    /**
     * Position in OrderFragmentPagerAdapter for a "mark" extra.
     */
    static int tabForMark(String mark) {
        // Calling equals on the constants makes a null mark safe. For example, "daifahuo" gives 2
        // and an unknown value gives 0; the numbers must follow the adapter's page order.
        if ("daifukuan".equals(mark)) {
            return 1;
        } else if ("daifahuo".equals(mark)) {
            return 2;
        } else if ("daishouhuo".equals(mark)) {
            return 3;
        } else if ("yiwancheng".equals(mark)) {
            return 4;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause call below, so the analytics session brackets
        // the time this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
