/*
 * Opens a store screen: onCreate sets the layout, reads the store ID passed in the launching
 * intent and the saved "key" preference, and logs both; onResume and onPause report the screen to
 * Umeng analytics.
 */
package com.rentator.zhende.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.PersonalShopBean;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.PrefUtils;
import com.umeng.analytics.MobclickAgent;

public class PersonalShopActivity11111 extends FragmentActivity{
    private FrameLayout fl_container;
    private String storeID,key,url;
    private boolean isClick=false;
    private PersonalShopBean personalShopBean;
    private ImageView iv_add,iv_shop,iv_guanFang_back;
    private TextView tv_name,tv_yishou,tv_zaishou,tv_fans,tv_desc,tv_name_yishou,tv_name_zaishou,tv_name_fans,tv_guanZhu;
    private View indicator1,indicator2,indicator3;
    private RelativeLayout rl_guanZhu;
    private LinearLayout ll_yishou,ll_zaishou,ll_fans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalshop11111);
        // storeID is null when the launching intent carries no "storeID" extra.
        storeID = getIntent().getStringExtra("storeID");
        LogUtil.e("storeID",storeID);
        // Falls back to an empty string when no key has been saved, so key is never null here.
        key = PrefUtils.getString(PersonalShopActivity11111.this, "key", "");
        LogUtil.e("key",key);


    }
    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call above so the analytics session started there is closed when
        // the screen leaves the foreground.
        MobclickAgent.onPause(this);
    }
}
