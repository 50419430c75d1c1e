/*
 * Shows two tabs, a goods list and an order list, that share one container, with a header above
 * them that switches between them. initView creates both fragments, or takes them back from the
 * fragment manager by tag. It then reads the starting tab and the order sub-page from the intent
 * and calls findViews, which binds the views and shows the starting tab at once. switchFragment
 * adds a fragment the first time it is needed, then shows it, hides the other one and restyles the
 * header. The header's right side shows either a batch entry or a personal-shop entry, chosen
 * through updateShopEntry.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.ui.fragment.MyIdleGoodsFragment1;
import com.rentator.zhende.ui.fragment.MyIdleOrderFragment1;
import com.rentator.zhende.util.SpUtils;

/**
 * 我的闲置页面
 */
public class MyIdleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_goods;
    private TextView tv_order;
    private FrameLayout fl_container;
    private MyIdleGoodsFragment1 myIdleGoodsFragment1;
    private MyIdleOrderFragment1 myIdleOrderFragment1;
    private TextView tv_byBatch;
    private ImageView iv_goods;
    private ImageView iv_order;
    private RelativeLayout ll_goods;
    private RelativeLayout ll_order;
    private TextView tv_myShop;

    /**
     * Starting tab, taken from the "INTENT_TAG1" extra: 0 is goods and 1 is order. findViews
     * handles only these two values, so any other value leaves the container empty until the user
     * taps a header.
     */
    private int fragment_position = 0;
    /** 订单的Fragment的position */
    private int orderFragmentPosition = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myidle);

        //加入SysApplication来管理
        SysApplication.getInstance().addActivity(this);

        // Both fragments are created once here, or taken back from the fragment manager after
        // recreation, so that switchFragment shows and hides the same instances, and each keeps
        // its state across tab switches.
        myIdleGoodsFragment1 = (MyIdleGoodsFragment1) getSupportFragmentManager().findFragmentByTag("goods");
        if (myIdleGoodsFragment1 == null) {
            myIdleGoodsFragment1 = new MyIdleGoodsFragment1();
        }
        myIdleOrderFragment1 = (MyIdleOrderFragment1) getSupportFragmentManager().findFragmentByTag("order");
        if (myIdleOrderFragment1 == null) {
            myIdleOrderFragment1 = new MyIdleOrderFragment1();
        }

        // Both extras default to 0, so a plain launch opens the goods tab, and the order fragment
        // keeps its own first page.
        fragment_position = getIntent().getIntExtra("INTENT_TAG1", 0);
        orderFragmentPosition = getIntent().getIntExtra("INTENT_TAG2", 0);

        //初始化View
        findViews();

        //初始化监听
        initListeners();
    }

    /**
     * Shows exactly one of the two header entries. The batch text gets its click handler only
     * here, when the argument is true, so it has no handler before the first such call. Opening
     * the order tab calls this method with false.
     */
    public void updateShopEntry(boolean isShowByBatchText){
        if (isShowByBatchText){
            tv_byBatch.setVisibility(View.VISIBLE);
            tv_myShop.setVisibility(View.GONE);
            tv_byBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyIdleActivity.this, ByBatchActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            tv_byBatch.setVisibility(View.GONE);
            tv_myShop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // tv_byBatch is left out here because updateShopEntry attaches its listener.
        iv_back.setOnClickListener(this);
        ll_goods.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        tv_myShop.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Fragment显示
     */
    private void switchFragment(int position) {
        // Each switch uses a new transaction. A position other than 0 or 1 commits an empty
        // transaction, and the header stays as it was.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            iv_goods.setVisibility(View.VISIBLE);
            iv_order.setVisibility(View.INVISIBLE);
            tv_goods.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            tv_order.setTextColor(getResources().getColor(R.color.gray_969b9b));
            // The fragment is added only once, since adding an already added fragment throws. The
            // "goods" tag is the one initView looks up, which lets a recreated activity reuse this
            // instance instead of adding a second one.
            if (myIdleGoodsFragment1.isAdded()) {
                transaction.show(myIdleGoodsFragment1);
            } else {
                transaction.add(R.id.fl_container, myIdleGoodsFragment1, "goods").show(myIdleGoodsFragment1);
            }

            // The other fragment is hidden, not removed, so its view and state remain when the
            // user switches back.
            transaction.hide(myIdleOrderFragment1);

        } else if (position == 1) {
            tv_goods.setTextColor(getResources().getColor(R.color.gray_969b9b));
            tv_order.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            iv_goods.setVisibility(View.INVISIBLE);
            iv_order.setVisibility(View.VISIBLE);
            if (myIdleOrderFragment1.isAdded()) {
                transaction.show(myIdleOrderFragment1);

            } else {
                transaction.add(R.id.fl_container, myIdleOrderFragment1, "order").show(myIdleOrderFragment1);
            }

            transaction.hide(myIdleGoodsFragment1);

        }
        // commitAllowingStateLoss lets a switch go through even after the state has been saved. If
        // that happens, the change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void findViews() {
        iv_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        tv_goods = (TextView) findViewById(R.id.tv_idle_goods);
        tv_order = (TextView) findViewById(R.id.tv_idle_order);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
        tv_byBatch = (TextView) findViewById(R.id.tv_byBatch);
        iv_goods = (ImageView) findViewById(R.id.iv_idle_goods);
        iv_order = (ImageView) findViewById(R.id.iv_idle_order);
        ll_goods = (RelativeLayout) findViewById(R.id.ll_idle_goods);
        ll_order = (RelativeLayout) findViewById(R.id.ll_idle_order);
        tv_myShop = (TextView) findViewById(R.id.tv_myShop);

        // The starting tab is shown here, so initView must read the extras and create both
        // fragments before it calls findViews. The views bound above must also exist first,
        // because switchFragment styles them.
        if (fragment_position == 0) {
            switchFragment(0);
        }else if (fragment_position == 1){
            // The order fragment is given its sub-page before switchFragment adds it for the first
            // time.
            myIdleOrderFragment1.setInitialPage(orderFragmentPosition);
            switchFragment(1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.ll_idle_goods:
                /**商品*/
                switchFragment(0);
                break;
            case R.id.ll_idle_order:
                /**订单*/
                updateShopEntry(false);
                switchFragment(1);
                break;
            case R.id.tv_myShop:
                //个人店铺
                SpUtils.putString(this, "sensors", "root", "个人店铺");
                String store_id = SpUtils.getString2(this, "user", "store_id");
                String key = SpUtils.getString2(this, "user", "key");
                // A non-empty stored key counts as logged in, and store_id is passed as it is,
                // even if empty. Without a key, the login screen opens with a fade.
                if (!TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(this, PersonalShopActivity1.class);
                    intent.putExtra("storeID", store_id);
                    intent.putExtra("myshop", "myshop");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
        }
    }

}
