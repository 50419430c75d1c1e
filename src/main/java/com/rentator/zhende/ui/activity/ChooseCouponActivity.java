/*
 * Shows the platform coupons for the order being confirmed and returns the user's pick, or "no
 * coupon". The list arrives as a sticky EventBus event and goes into couponList. initData reads
 * "currentPosition", sets the header's check icon and builds the adapter over that same list.
 * Tapping a row or the header sets result code 1 with the position and the code, then finishes;
 * back finishes without a result.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ChooseCouponAdapter;
import com.rentator.zhende.bean.ConfirmSuccessBean;
import com.rentator.zhende.bean.EventChooseCouponList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择平台优惠券（确认订单）。The coupons come from the sticky EventChooseCouponList the order screen
 * posts; "currentPosition" marks the coupon in use (-1 none). A tap returns "couponPosition" (index
 * into that same list) and "coupon" (its code); the "不使用优惠券" header returns -1 and "".
 */
public class ChooseCouponActivity extends BaseActivity implements View.OnClickListener {

    private ChooseCouponAdapter couponAdapter;
    /**
     * Filled by onEvent and read by the adapter; it is only cleared and refilled, so the adapter's
     * reference stays valid.
     */
    private final List<ConfirmSuccessBean.DatasBean.CouponListBean> couponList = new ArrayList<>();

    private ImageView backView;
    private TextView titleView;
    private TextView useRulesView;
    private ImageView emptyView;
    private ListView couponListView;
    private View headerView;
    private RelativeLayout noUseCouponLayout;
    private ImageView selectedIcon;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choosecoupon);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        useRulesView = (TextView) findViewById(R.id.tv_useRules);
        emptyView = (ImageView) findViewById(R.id.iv_couponEmpty);
        couponListView = (ListView) findViewById(R.id.lv_chooseCoupon);

        // The header row holds the 不使用优惠券 option and its check icon, so that option scrolls with
        // the list.
        headerView = View.inflate(this, R.layout.choosecouponheader, null);
        couponListView.addHeaderView(headerView);
        noUseCouponLayout = (RelativeLayout) headerView.findViewById(R.id.ll_noUseCoupon);
        selectedIcon = (ImageView) headerView.findViewById(R.id.iv_selected);

        titleView.setText("优惠券");
        // Registering delivers the sticky coupon list at once, before initData builds the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        backView.setOnClickListener(this);
        useRulesView.setOnClickListener(this);
        noUseCouponLayout.setOnClickListener(this);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so data indexes are one lower.
                int index = position - couponListView.getHeaderViewsCount();
                // Drops taps whose index falls outside couponList.
                if (index < 0 || index >= couponList.size()) {
                    return;
                }
                couponAdapter.setSelectedPosition(index);
                couponAdapter.notifyDataSetChanged();
                // The header's check icon is cleared so that only the tapped row reads as
                // selected.
                selectedIcon.setBackgroundResource(R.drawable.icon_normel);
                Intent intent = new Intent();
                intent.putExtra("couponPosition", index);
                intent.putExtra("coupon", couponList.get(index).getCoupon());
                // Result code 1 is used for both a coupon and no coupon; couponPosition tells them
                // apart.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        int currentPosition = getIntent().getIntExtra("currentPosition", -1);
        // Any currentPosition other than -1 means a coupon is in use, so the header shows
        // unchecked; -1 checks the header.
        selectedIcon.setBackgroundResource(currentPosition != -1 ? R.drawable.icon_normel : R.drawable.icon_seleted);
        // This empty check runs only once, so it depends on the sticky event having filled the
        // list already; an empty list hides the ListView, header included.
        if (couponList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            couponListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
        }
        couponAdapter = new ChooseCouponAdapter(this, couponList, currentPosition);
        couponListView.setAdapter(couponAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_useRules:
                Intent rulesIntent = new Intent(this, ArticalActivity.class);
                // ArticalActivity gets the rules page address under "data" and a "coupons" marker
                // extra.
                rulesIntent.putExtra("data", "https://apiv1.shop.example/mobile/index.php?act=article&op=html&id=51");
                rulesIntent.putExtra("coupons", "coupons");
                startActivity(rulesIntent);
                break;
            case R.id.ll_noUseCoupon:
                selectedIcon.setBackgroundResource(R.drawable.icon_seleted);
                couponAdapter.setSelectedPosition(-1);
                couponAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // -1 and an empty code tell the caller to drop the coupon.
                intent.putExtra("couponPosition", -1);
                intent.putExtra("coupon", "");
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later posts from reaching this finished screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(EventChooseCouponList event) {
        // A repeated post replaces the list rather than appending to it.
        couponList.clear();
        if (event.coupon_list_1 != null) {
            couponList.addAll(event.coupon_list_1);
        }
        // The adapter does not exist yet for the delivery made during register; later posts
        // refresh it.
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }
    }
}
