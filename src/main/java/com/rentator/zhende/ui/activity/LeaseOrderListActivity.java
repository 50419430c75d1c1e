/*
 * Shows one of two pages in a single container: the lease order list, or the user's own postings.
 * The "INTENT_TAG" extra picks the first page, and the dropdown switches between them afterwards.
 * The views looked up in initView are needed by initListener and initData, and initData sets the
 * fragmentManager that onClick uses for switching. The fields showingOrderList and filterExpanded
 * record which page is shown and whether the dropdown is open. Every page switch also changes the
 * title, swaps which header action is visible, and collapses the dropdown.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.LeaseMySendFragment;
import com.rentator.zhende.ui.fragment.LeaseOrderListFragment;
import com.rentator.zhende.util.ActivityStack;

/**
 * 租赁订单列表
 */
public class LeaseOrderListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView mySubscribeText;
    private ImageView filterIcon;
    private TextView titleText;
    private TextView mySendText;
    private TextView leaseRecordText;
    private FrameLayout fragmentContainer;
    private RelativeLayout mySendLayout;

    /**
     * True while the dropdown row (mySendLayout) is shown; hideFilterPanel resets it and restores
     * the down-arrow icon.
     */
    private boolean filterExpanded = false;
    /**
     * True when the order list (tag "order") is in the container, false for postings (tag "send");
     * it is not saved, so after recreation the intent extra decides again.
     */
    private boolean showingOrderList;
    private LeaseOrderListFragment orderListFragment;
    private LeaseMySendFragment mySendFragment;
    /**
     * Assigned only in initData; the page switch in onClick needs it to be set already.
     */
    private FragmentManager fragmentManager;
    private ActivityStack activityTracker;

    @Override
    public void initView() {
        // Pushed here and removed in onDestroy, so the shared stack holds this activity only while
        // it exists.
        activityTracker = ActivityStack.getInstance();
        activityTracker.push(this);
        setContentView(R.layout.activity_lease_order_list);
        backButton = findViewById(R.id.iv_guanFang_back);
        mySubscribeText = findViewById(R.id.tv_my_subscribe);
        filterIcon = findViewById(R.id.iv_select);
        titleText = findViewById(R.id.tv_title);
        mySendText = findViewById(R.id.tv_my_send);
        leaseRecordText = findViewById(R.id.tv_lease_record);
        fragmentContainer = findViewById(R.id.fragment_lease_order);
        mySendLayout = findViewById(R.id.rl_my_send);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        mySubscribeText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        mySendLayout.setOnClickListener(this);
        mySendText.setOnClickListener(this);
        leaseRecordText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // After recreation the pages are taken back from the fragment manager by tag instead of
        // being added a second time.
        orderListFragment = (LeaseOrderListFragment) getSupportFragmentManager().findFragmentByTag("order");
        mySendFragment = (LeaseMySendFragment) getSupportFragmentManager().findFragmentByTag("send");
        // Only the exact value "LeaseSendGoodsActivity" opens postings first; a missing, empty or
        // different value opens the order list.
        String tag = getIntent().getStringExtra("INTENT_TAG");
        if (!TextUtils.isEmpty(tag) && tag.equals("LeaseSendGoodsActivity")) {
            leaseRecordText.setVisibility(View.VISIBLE);
            mySubscribeText.setVisibility(View.GONE);
            titleText.setText("我的发布");
            showingOrderList = false;
            fragmentManager = getSupportFragmentManager();
            // A fresh launch creates and adds the postings page; if it was recovered by tag and
            // the order list also exists, the order list is hidden so that only postings show.
            if (mySendFragment == null) {
                mySendFragment = new LeaseMySendFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_lease_order, mySendFragment, "send").commit();
            } else if (orderListFragment != null) {
                fragmentManager.beginTransaction().hide(orderListFragment).show(mySendFragment).commit();
            }
            // On a fresh launch this returns at once, because filterExpanded starts false.
            hideFilterPanel();
        } else {
            fragmentManager = getSupportFragmentManager();
            // Mirror of the postings branch: add the order list on first launch, or hide a
            // recovered postings page behind it.
            if (orderListFragment == null) {
                orderListFragment = new LeaseOrderListFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_lease_order, orderListFragment, "order").commit();
            } else if (mySendFragment != null) {
                fragmentManager.beginTransaction().hide(mySendFragment).show(orderListFragment).commit();
            }
            showingOrderList = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_my_subscribe:
                Intent intent = new Intent(LeaseOrderListActivity.this, LeaseMySubscribeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_select:
            // The arrow icon and the title both toggle the dropdown; when it opens, its option
            // names the page not currently shown, e.g. 我的发布 while the order list is visible.
            case R.id.tv_title:
                if (filterExpanded) {
                    hideFilterPanel();
                } else {
                    filterExpanded = true;
                    mySendLayout.setVisibility(View.VISIBLE);
                    filterIcon.setImageResource(R.drawable.lease_filter_up);
                    mySendText.setText(showingOrderList ? "我的发布" : "租赁订单");
                }
                break;
            case R.id.rl_my_send:
                mySendLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_lease_record:
                Intent intent1 = new Intent(LeaseOrderListActivity.this, LeaseMyRentRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_my_send:
                // The first visit to a page adds it with its tag and hides the current page in the
                // same transaction; later visits only hide and show, so neither page is added
                // twice and each keeps its state.
                if (showingOrderList) {
                    // 展示在 我的发布 的 Fragment
                    leaseRecordText.setVisibility(View.VISIBLE);
                    mySubscribeText.setVisibility(View.GONE);

                    titleText.setText("我的发布");
                    showingOrderList = false;
                    if (mySendFragment == null) {
                        mySendFragment = new LeaseMySendFragment();
                        fragmentManager.beginTransaction().add(R.id.fragment_lease_order, mySendFragment, "send").hide(orderListFragment).commit();
                    } else {
                        fragmentManager.beginTransaction().hide(orderListFragment).show(mySendFragment).commit();
                    }
                } else {
                    // 展示在 租赁订单 的 Fragment
                    leaseRecordText.setVisibility(View.GONE);
                    mySubscribeText.setVisibility(View.VISIBLE);

                    titleText.setText("租赁订单");
                    showingOrderList = true;
                    if (orderListFragment == null) {
                        orderListFragment = new LeaseOrderListFragment();
                        fragmentManager.beginTransaction().add(R.id.fragment_lease_order, orderListFragment, "order").hide(mySendFragment).commit();
                    } else {
                        fragmentManager.beginTransaction().hide(mySendFragment).show(orderListFragment).commit();
                    }
                }
                // Every page switch closes the dropdown through its option.
                hideFilterPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Collapses the filter dropdown and restores its icon.
     */
    private void hideFilterPanel() {
        // The early return makes repeated calls harmless, e.g. the call from initData when the
        // panel was never opened.
        if (!filterExpanded) {
            return;
        }
        mySendLayout.setVisibility(View.GONE);
        filterIcon.setImageResource(R.drawable.lease_filter_down);
        filterExpanded = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity back off the shared ActivityStack.
        activityTracker.finishActivity(this);
    }
}
