/*
 * Header row of fixed shortcut entries. The base constructor finds the five entry views, then
 * initListener points them all at this one listener. Each click logs an analytics event through
 * MobclickAgent, builds the intent for that entry and starts it; setData stores the section but
 * changes nothing on screen.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.GuanFangZhiFaActivity1;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.HotSellBrandActivity;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.TalkFashionActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页轮播图下的功能入口（列表头部）：最近更新、真的直发、签到抽奖、热销品牌、聊时尚。
 * 入口是固定的，不需要数据。
 */
public class FunctionView extends BaseView implements View.OnClickListener {

    private View zuiXinShangJia;
    private View guanFangZhiFa;
    private View checkIn;
    private View iv_hotBrand;
    private View iv_talk_fashion;

    public FunctionView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        zuiXinShangJia = contentView.findViewById(R.id.zuiXinShangJia);
        guanFangZhiFa = contentView.findViewById(R.id.guanFangZhiFa);
        checkIn = contentView.findViewById(R.id.checkIn);
        iv_hotBrand = contentView.findViewById(R.id.iv_hotBrand);
        iv_talk_fashion = contentView.findViewById(R.id.iv_talk_fashion);
    }

    @Override
    public void initView() {
        // the entries are fixed and show no section data
    }

    /**
     * Runs from the base constructor after findView, so the five fields are already set; each of
     * the five ids has to be present in the layout, since the result of findViewById is used
     * directly.
     */
    @Override
    protected void initListener() {
        zuiXinShangJia.setOnClickListener(this);
        guanFangZhiFa.setOnClickListener(this);
        checkIn.setOnClickListener(this);
        iv_hotBrand.setOnClickListener(this);
        iv_talk_fashion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.zuiXinShangJia://最近更新
                // Each case logs its own event name first, then sets up its target page.
                MobclickAgent.onEvent(mContext, "click6");
                intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("category", "goods");
                // The same search page that BaseView opens for keyword searches, here with no
                // keywords and isNew set for the recently updated list.
                intent.putExtra("isNew", true);
                break;
            case R.id.guanFangZhiFa://真的直发
                MobclickAgent.onEvent(mContext, "click4");
                intent = new Intent(mContext, GuanFangZhiFaActivity1.class);
                break;
            case R.id.checkIn://签到抽奖
                MobclickAgent.onEvent(mContext, "click5");
                intent = new Intent(mContext, H5GeneralActivity.class);
                intent.putExtra("url", "https://m.mall.example/webBrowser/lottery.html");
                break;
            case R.id.iv_hotBrand://热销品牌
                MobclickAgent.onEvent(mContext, "click8");
                intent = new Intent(mContext, HotSellBrandActivity.class);
                break;
            case R.id.iv_talk_fashion://聊时尚
                MobclickAgent.onEvent(mContext, "click7");
                intent = new Intent(mContext, TalkFashionActivity.class);
                break;
            default:
                return;
        }
        // Shared by all cases; mContext need not be an Activity, and starting an activity from
        // such a context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
