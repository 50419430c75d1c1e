/*
 * Shows a store's coupons in a list with a "don't use a coupon" header row and returns the user's
 * choice to the caller with result code 1. The coupons arrive not through the intent but through a
 * sticky EventBus event, which onEvent appends to couponList once the activity registers in
 * initView. initData then switches between the list and the empty image based on that list and
 * builds the adapter with the caller's current position. A coupon tap or the header row sets the
 * "storeCouponPosition" and "storeCoupon" extras and finishes.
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
import com.rentator.zhende.adapter.CouponChooseAdapter;
import com.rentator.zhende.bean.ConfirmSuccessBean;
import com.rentator.zhende.bean.EventChooseStoreCouponList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseStoreCouponActivity extends BaseActivity implements View.OnClickListener {

    private CouponChooseAdapter couponAdapter;
    /**
     * Must be filled by the sticky event before initData, which both picks list or empty view from
     * its size and hands this same list object to the adapter.
     */
    private List<ConfirmSuccessBean.DatasBean.CouponListBean> couponList = new ArrayList<>();

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvUseRules;
    private ImageView emptyView;

    private ListView couponListView;
    private RelativeLayout noUseCouponLayout;
    private ImageView selectedIcon;
    private View headerView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choosecoupon);
        // Registering delivers a pending sticky event at once, which is how couponList gets its
        // data.
        EventBus.getDefault().register(this);
        ivBack = (ImageView) findViewById(R.id.iv_guanFang_back);
        tvUseRules = (TextView) findViewById(R.id.tv_useRules);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        couponListView = (ListView) findViewById(R.id.lv_chooseCoupon);
        emptyView = (ImageView) findViewById(R.id.iv_couponEmpty);

        headerView = View.inflate(this, R.layout.choosecouponheader, null);
        // The header sits at list position 0, shifting every coupon down by one.
        couponListView.addHeaderView(headerView);
        noUseCouponLayout = (RelativeLayout) headerView.findViewById(R.id.ll_noUseCoupon);
        selectedIcon = (ImageView) headerView.findViewById(R.id.iv_selected);

        tvTitle.setText("店铺优惠券");
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvUseRules.setOnClickListener(this);
        noUseCouponLayout.setOnClickListener(this);

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts list position to coupon index: tapping position 3 selects
                // couponList.get(2).
                ConfirmSuccessBean.DatasBean.CouponListBean couponListBean = couponList.get(position - 1);
                couponAdapter.setSelectedPosition(position - 1);
                couponAdapter.notifyDataSetChanged();
                // The header's icon is reset because a real coupon is now chosen.
                selectedIcon.setBackgroundResource(R.drawable.icon_normel);
                Intent intent = new Intent();
                intent.putExtra("storeCouponPosition", position - 1);
                intent.putExtra("storeCoupon", couponListBean.getCoupon());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // -1 means no coupon is currently applied, so the header icon starts selected; any other
        // value is the index the adapter highlights.
        int currentStorePosition = getIntent().getIntExtra("currentStorePosition", -1);
        if (currentStorePosition != -1) {
            selectedIcon.setBackgroundResource(R.drawable.icon_normel);
        } else {
            selectedIcon.setBackgroundResource(R.drawable.icon_seleted);
        }
        if (couponList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            couponListView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
            // With no coupons the list and header hide and only the empty image shows.
            headerView.setVisibility(View.GONE);
        }

        couponAdapter = new CouponChooseAdapter(this, couponList, currentStorePosition);
        couponListView.setAdapter(couponAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                break;
            case R.id.tv_useRules:
                Intent intent = new Intent(ChooseStoreCouponActivity.this, ArticalActivity.class);
                intent.putExtra("data", "https://apiv1.shop.example/mobile/index.php?act=article&op=html&id=51");
                intent.putExtra("coupons", "coupons");
                startActivity(intent);
                // Opening the rules page keeps this screen open, so it returns before finish().
                return;
            case R.id.ll_noUseCoupon:
                Intent intent1 = new Intent();
                // Choosing no coupon reports position -1 and an empty coupon string, the same -1
                // that marks "none" on entry.
                intent1.putExtra("storeCouponPosition", -1);
                intent1.putExtra("storeCoupon", "");
                setResult(1, intent1);
                selectedIcon.setBackgroundResource(R.drawable.icon_seleted);
                couponAdapter.setSelectedPosition(-1);
                couponAdapter.notifyDataSetChanged();
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(Object object) {
        // Other event types reaching this subscriber are ignored; matching events append, so
        // couponList keeps any entries already in it.
        if (object instanceof EventChooseStoreCouponList) {
            List<ConfirmSuccessBean.DatasBean.CouponListBean> couponList_1 = ((EventChooseStoreCouponList) object).coupon_list_1;
            couponList.addAll(couponList_1);
        }
    }
}
