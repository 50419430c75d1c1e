/*
 * Lets the user extend an existing rental order. It loads the renewal terms for the order id from
 * the intent, shows the goods, daily rent and a day count, and forwards the chosen days and total
 * to the pay screen. initData fetches the terms and stores the minimum days and daily price in
 * minDays and dailyPrice, which the plus and minus buttons need, so those clicks do nothing until
 * the response arrives. The screen registers with ActivityRegistry and EventBus in initView and
 * leaves both in onDestroy, and it closes itself when a payment-success event is posted.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseGoodsReletBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.request.JsonPostRequest;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 商品详情——续租
 */
public class LeaseGoodsReletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;         // 返回
    private TextView goodsName;         // 商品名称
    private TextView brandName;         // 品牌名称
    private TextView rentPriceText; // 租金
    private ImageView goodsIcon;    // 图标
    private ImageView reduceButton;       // 减租
    private TextView dayCountText;            // 选择的天数
    private ImageView addButton;          // 增租
    private TextView rentText;             // 租金
    private TextView confirmPriceText;           // 确认付款金额
    private TextView totalPriceText;           // 总价
    private TextView goPayButton;   // 去支付

    private Dialog loadingDialog;    // 加载对话框
    private String orderId;         // 订单ID
    /**
     * Kept as the server string; it is both the starting day count and the lower bound of the day
     * stepper.
     */
    private String minDays;         // 可续租的最少天数
    /**
     * Holds only the whole-number part once showRenewInfo has run, because that method strips any
     * decimals so Integer.parseInt can read it.
     */
    private String dailyPrice;         // 日租金
    private ActivityRegistry helper;

    @Override
    public void initView() {
        helper = ActivityRegistry.getInstance();
        helper.addActivity(this);
        setContentView(R.layout.activity_lease_goods_relet);
        // Registration here is paired with unregister in onDestroy; onEvent relies on it to
        // receive the payment-success event.
        EventBus.getDefault().register(this);

        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);

        goodsName = (TextView) findViewById(R.id.tv_name);
        brandName = (TextView) findViewById(R.id.tv_brand);
        goodsIcon = (ImageView) findViewById(R.id.goods_icon);
        rentPriceText = (TextView) findViewById(R.id.tv_num);
        reduceButton = (ImageView) findViewById(R.id.iv_reduce);
        dayCountText = (TextView) findViewById(R.id.tv_chooseNum);
        addButton = (ImageView) findViewById(R.id.iv_add);
        rentText = (TextView) findViewById(R.id.tv_rent);
        confirmPriceText = (TextView) findViewById(R.id.tv_confirm_price);
        goPayButton = (TextView) findViewById(R.id.tv_gopay);
        totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }


    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        loadingDialog = LoadingDialogUtil.showLoadingDialog(this, "加载中...");
        requestRenew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.iv_reduce:   // 减
                // minDays stays null until requestRenew succeeds, so the stepper is inert before
                // the terms load.
                if (minDays == null) break;
                int day = Integer.parseInt(dayCountText.getText().toString());
                int min = Integer.parseInt(minDays);
                // Already at the floor: the text is reset to the minimum, the minus icon shows its
                // floor state, and the price is left as it is.
                if (day <= min) {
                    dayCountText.setText(minDays);
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut));
                    ToastUtil.show("续租最少天数为" + minDays + "天哦");
                    return;
                }
                day = day - 1;
                // Example with a minimum of 3: 5 becomes 4 and is shown as is; 4 becomes 3 and the
                // minus icon switches to its floor state.
                if (day <= min) {
                    dayCountText.setText(minDays);
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut));
                }
                // Any value below 20 reverts the plus icon, undoing the capped state that the add
                // branch sets.
                if (day < 20) {
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_n_lease));
                }
                // Total is daily rent times days; with 35 a day and 4 days, both price fields read
                // ¥140.
                confirmPriceText.setText("¥" + Integer.parseInt(dailyPrice) * day);
                totalPriceText.setText("¥" + Integer.parseInt(dailyPrice) * day);
                dayCountText.setText(day + "");
                break;
            case R.id.iv_add:      // 加
                if (minDays == null) break;
                int day2 = Integer.parseInt(dayCountText.getText().toString());
                int min2 = Integer.parseInt(minDays);
                // 20 is the upper bound, and the same check after the increment means 19 becomes
                // 20 and switches the plus icon right away.
                if (day2 >= 20) {
                    dayCountText.setText("20");
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
                    ToastUtil.show("续租最大天数为20天哦");
                    return;
                }
                day2 = day2 + 1;
                if (day2 >= 20) {
                    dayCountText.setText("20");
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
                }
                // Any value above the minimum reverts the minus icon from its floor state.
                if (day2 > min2) {
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut_n_lease));
                }
                confirmPriceText.setText("¥" + Integer.parseInt(dailyPrice) * day2);
                totalPriceText.setText("¥" + Integer.parseInt(dailyPrice) * day2);
                dayCountText.setText(day2 + "");
                break;
            case R.id.tv_gopay:
                // Drops the leading ¥ that every price setter prepends, leaving just the number
                // sent as total_amount.
                String price = totalPriceText.getText().toString().substring(1);
                String payDay = dayCountText.getText().toString();
                Intent intent = new Intent(LeaseGoodsReletActivity.this, LeasePayCenterActivity.class);
                // The order id, total and day count all travel as string extras.
                intent.putExtra("id", orderId);
                intent.putExtra("TAG", "LeaseGoodsReletActivity");
                intent.putExtra("total_amount", price);
                intent.putExtra("rent_date", payDay);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            default:
                break;
        }
    }

    /**
     * 获取续租信息
     */
    private void requestRenew() {
        String key = SpUtils.getString(this, "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("order_id", orderId);
        JsonPostRequest jsonRequest = new JsonPostRequest(com.android.volley.Request.Method.POST, "https://api.example/v2rent/rent/order/renew", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 关闭加载框
                        if (loadingDialog != null) {
                            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                        }
                        String res = response.toString();
                        if (res != null) {
                            // If parsing fails, the response carries no success, or the request
                            // errors, minDays stays null and the stepper stays inert.
                            ResultData1<LeaseGoodsReletBean> resultData = JsonParser.parseObject(res, LeaseGoodsReletBean.class);
                            if (resultData != null) {
                                if (resultData.success) {
                                    LeaseGoodsReletBean reletBean = resultData.data;
                                    // Both fields must be set before showRenewInfo, which reads
                                    // them.
                                    LeaseGoodsReletActivity.this.minDays = reletBean.renew_date;
                                    LeaseGoodsReletActivity.this.dailyPrice = reletBean.price;
                                    showRenewInfo(reletBean);
                                } else {
                                    ToastUtil.show(resultData.errMessage);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 关闭加载框
                if (loadingDialog != null) {
                    LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(jsonRequest);
    }

    /**
     * 填充续租内容
     */
    private void showRenewInfo(LeaseGoodsReletBean reletBean) {
        goodsName.setText(reletBean.goods.brand_name);
        brandName.setText(reletBean.goods.name);
        Glide.with(this).load(reletBean.goods.image).placeholder(R.drawable.loading).into(goodsIcon);
        dayCountText.setText(minDays);
        // Truncates rather than rounds: 35.50 becomes 35, and 35.99 also becomes 35.
        if (dailyPrice.contains(".")) {
            dailyPrice = dailyPrice.substring(0, dailyPrice.indexOf("."));
        }
        rentText.setText("¥" + dailyPrice + "/天");
        rentPriceText.setText(Html.fromHtml("<font " +
                "<small><small><small>¥</small></small></small>" +
                "</font>" + dailyPrice + "/天"));
        // The initial total uses the minimum days: 35 a day and a renew_date of 3 give ¥105.
        confirmPriceText.setText("¥" + Integer.parseInt(dailyPrice) * Integer.parseInt(minDays));
        totalPriceText.setText("¥" + Integer.parseInt(dailyPrice) * Integer.parseInt(minDays));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fired once a payment succeeds; finishing here removes the renewal screen from the back
     * stack.
     */
    @Subscribe
    public void onEvent(EventPaySuccessBean event) {
        finish();
    }
}
