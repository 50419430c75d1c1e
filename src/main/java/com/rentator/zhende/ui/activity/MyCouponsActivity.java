/*
 * Shows the user's coupons under two tabs, unused and expired, by swapping a fragment into the
 * fl_content frame and restyling the tab labels and indicators to match. onCreate sets the layout,
 * adds the activity to SysApplication, wires up the views and commits the unused-coupon fragment
 * as the first content. Each tab click logs an analytics event and replaces the fragment with a
 * new instance. The rules link opens a web page in H5GeneralActivity.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.ui.fragment.CouponsHasDatedFragment;
import com.rentator.zhende.ui.fragment.CouponsNoUseFragment;
import com.umeng.analytics.MobclickAgent;

/*
 * 我的优惠券
 */
public class MyCouponsActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout noUseTab;
    private RelativeLayout hasDatedTab;
    private TextView useRulesText;
    private FrameLayout contentFrame;
    private TextView noUseText;
    private TextView hasDatedText;
    private View indicator1;
    private View indicator2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupons);
        SysApplication.getInstance().addActivity(this);
        initView();
        // 添加默认显示的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 我的未使用优惠券
        transaction.replace(R.id.fl_content, new CouponsNoUseFragment());
        transaction.commit();

    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        backButton.setOnClickListener(this);

        noUseTab = (RelativeLayout) findViewById(R.id.rl_noUse);
        noUseTab.setOnClickListener(this);
        hasDatedTab = (RelativeLayout) findViewById(R.id.rl_hasDated);
        hasDatedTab.setOnClickListener(this);

        noUseText = (TextView) findViewById(R.id.tv_noUse);
        hasDatedText = (TextView) findViewById(R.id.tv_hasDated);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);

        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        useRulesText = (TextView) findViewById(R.id.tv_useRules);
        useRulesText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        FragmentManager manager = getSupportFragmentManager();
        // A transaction is begun on every click and committed after the switch, even for back and
        // the rules link, where it holds no operation.
        FragmentTransaction transaction = manager.beginTransaction();

        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.rl_noUse:
                MobclickAgent.onEvent(this,"click125");
                // A new fragment instance replaces whatever is currently in fl_content.
                transaction.replace(R.id.fl_content, new CouponsNoUseFragment());

                // The selected label becomes #333333 and the other #999999, and only the selected
                // tab's indicator is visible.
                noUseText.setTextColor(Color.parseColor("#333333"));
                hasDatedText.setTextColor(Color.parseColor("#999999"));
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.GONE);
                break;
            case R.id.rl_hasDated:
                MobclickAgent.onEvent(this,"click126");
                transaction.replace(R.id.fl_content, new CouponsHasDatedFragment());

                // Here the unselected label takes the black_3c3c3c colour resource instead of
                // #999999.
                noUseText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
                hasDatedText.setTextColor(Color.parseColor("#333333"));
                indicator1.setVisibility(View.GONE);
                indicator2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_useRules:
                MobclickAgent.onEvent(this,"click124");
                // The rules page address is passed to H5GeneralActivity as the url extra.
                Intent intent = new Intent(this, H5GeneralActivity.class);
                intent.putExtra("url", "https://apiv1.zhen-de.com/mobile/index.php?act=article&op=html&id=51");
                startActivity(intent);
                break;

        }
        // One commit covers whichever case ran, so a replace queued by a tab case takes effect
        // here.
        transaction.commit();
    }
}
