/*
 * Shows a rental order before it is placed and lets the user choose a delivery address, a rental
 * length of 7 to 20 days and red packets, keeping the displayed total in step with each choice.
 * Goods, address and packet data arrive in the intent's "data" extra and are rendered by updateUi,
 * onResume refetches the goods through loadGoodsInfo, and address or packet picks come back
 * through onActivityResult. The fields unitPrice, deposit, rentTotal, redPacketPrice and
 * redPacketSelected are the shared state that refreshTotal and the day buttons use to rebuild the
 * total. The pay button posts the order and opens a pay center, while the authorization path posts
 * the same order, requests a freeze string and runs the Alipay SDK on a worker thread, handing its
 * result to PayResultHandler.
 */
package com.rentator.zhende.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.AddressInfoBean;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.bean.LeaseOrderConfirmBean;
import com.rentator.zhende.bean.LeasePayCenterBean;
import com.rentator.zhende.bean.RedPacketUseBean;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.fragment.AliAuthTipsDialogFragment;
import com.rentator.zhende.util.ActivityStack;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.PayResult;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/*
* 租赁订单确认页面
*/
public class LeaseOrderConfirmActivity extends BaseActivity implements View.OnClickListener, AliAuthTipsDialogFragment.AuthListener{

    private ImageView backButton;
    private TextView phoneText;
    private TextView areaText;
    private TextView receiverText;
    private RelativeLayout addressLayout;
    private LinearLayout nameAndPhoneLayout;
    private TextView goodsNameText;
    private TextView brandText;
    private ImageView goodsIcon;
    private TextView priceText;
    private TextView giveAwayText;
    private ImageView reduceButton;
    private TextView dayCountText;
    private ImageView addButton;
    private TextView rentText;
    private TextView depositText;
    private TextView totalPriceText;
    private TextView payText;
    private TextView redPacketText;
    private TextView redPacketUsableText;
    private TextView redPacketUnusableText;
    private ImageView goRedPacketIcon;
    private RelativeLayout redPacketLayout;
    private RelativeLayout aliAuthLayout;

    /**
     * Packets offered to the user; updateUi marks every entry selected, and the packet screen
     * replaces the list through onActivityResult. loadGoodsInfo fills it only while it is still
     * null, so a choice the user made survives a refetch.
     */
    private List<RedPacketUseBean> redPacketList;


    private AddressInfoBean addressInfo;
    private LeaseGoodsDetailed goods;
    /**
     * Compared with "1" in updateUi to show or hide the give-away label, so it must not be null
     * when updateUi runs.
     */
    private String isFirst;
    /**
     * Daily price as a whole-number string with any decimal part cut off, ready for
     * Integer.parseInt; for example "35.50" becomes "35".
     */
    private String unitPrice;
    /**
     * Deposit as a whole-number string, cut at the decimal point like unitPrice, and re-read from
     * the server on every resume.
     */
    private String deposit;
    /**
     * Rent alone (unitPrice times days), without deposit or packet discount; the total shown is
     * derived from it.
     */
    private int rentTotal;
    private ActivityStack activityTracker;
    /**
     * Server-side sum of the offered packets; updateUi cuts it to a whole number before parsing it
     * into redPacketPrice.
     */
    private String redSum;
    /**
     * Discount taken off the total while redPacketSelected is true; it is set by updateUi or by
     * the packet screen's "price" extra.
     */
    private int redPacketPrice;
    /**
     * Comma-joined voucher codes sent as red_list when the order is posted; updateUi builds it
     * with a trailing comma.
     */
    private String voucherCodes;
    /**
     * Shared by every request method so any response or error listener can dismiss whichever
     * loading dialog is open.
     */
    private Dialog loadingDialog;
    /**
     * Set by the order response and read by startAlipay, which hands it to PayResultHandler for
     * the detail screen.
     */
    private String orderId;
    private TextView depositQuestionText;
    /**
     * Gate for both the pay button and the authorization callback; set wherever an address is
     * rendered, and it also decides which address screen chooseAddress opens.
     */
    private boolean hasAddress = false;
    /**
     * When true, totals subtract redPacketPrice and floor at zero; when false, the total is rent
     * plus deposit.
     */
    private boolean redPacketSelected = false;
    private String goodsId;
    /**
     * Sent with the order; filled from the server's address info or from the "address_id" extra of
     * the address screens.
     */
    private String addressId;
    /**
     * Kept so onDestroy can drop Alipay results that are still queued.
     */
    private PayResultHandler payHandler;


    /**
     * Sets the layout before any findViewById call; bindListeners and initData both use the views
     * found here, so this has to run first.
     */
    @Override
    public void initView() {
        activityTracker = ActivityStack.getInstance();
        // The push here is paired with activityTracker.finishActivity in onDestroy.
        activityTracker.push(this);
        setContentView(R.layout.activity_lease_order_confirm);
        // Registered so onEvent can close this page when an EventPaySuccessBean is posted;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        areaText = (TextView) findViewById(R.id.tv_area);
        receiverText = (TextView) findViewById(R.id.tv_receiver);
        addressLayout = (RelativeLayout) findViewById(R.id.ll_address);
        nameAndPhoneLayout = (LinearLayout) findViewById(R.id.ll_name_phone);
        goodsNameText = (TextView) findViewById(R.id.tv_name);
        brandText = (TextView) findViewById(R.id.tv_brand);
        goodsIcon = (ImageView) findViewById(R.id.goods_icon);
        priceText = (TextView) findViewById(R.id.tv_num);
        giveAwayText = (TextView) findViewById(R.id.tv_give_away);
        reduceButton = (ImageView) findViewById(R.id.iv_reduce);
        dayCountText = (TextView) findViewById(R.id.tv_chooseNum);
        addButton = (ImageView) findViewById(R.id.iv_add);
        rentText = (TextView) findViewById(R.id.tv_rent);
        depositText = (TextView) findViewById(R.id.tv_cash_pledge);
        depositQuestionText = (TextView) findViewById(R.id.tv_cash_question);
        payText = (TextView) findViewById(R.id.tv_gopay);
        totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
        redPacketText = (TextView) findViewById(R.id.tv_red_packet);
        redPacketUsableText = (TextView) findViewById(R.id.tv_red_packet_can_use);
        redPacketUnusableText = (TextView) findViewById(R.id.tv_no_can_ues_red_packet);
        goRedPacketIcon = (ImageView) findViewById(R.id.iv_go_red_packet);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_lease_red_packet);
        aliAuthLayout = (RelativeLayout) findViewById(R.id.rl_ali_auth);
        // This one listener is set here, while the rest are set in bindListeners.
        aliAuthLayout.setOnClickListener(this);

    }

    @Override
    public void bindListeners() {
        addressLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        payText.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        depositQuestionText.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Goods id sent as "id" with every order and goods request.
        goodsId = getIntent().getStringExtra("id");
        // The "data" extra must be present, because its fields are read straight away; updateUi
        // then needs isFirst and goods to be non-null.
        LeaseOrderConfirmBean data = (LeaseOrderConfirmBean) getIntent().getSerializableExtra("data");
        addressInfo = data.address_info;
        goods = data.goods;
        isFirst = data.is_first;
        redPacketList = data.red_list;
        redSum = data.red_sum;

        updateUi();
    }

    /**
     * Called by AliAuthTipsDialogFragment, which is opened from the authorization row; an order is
     * only posted once an address is on file.
     */
    @Override
    public void onAuthRequested() {
        if (!hasAddress) {
            ToastUtil.showToast("请填写收货地址");
            return;
        }
        createOrderAndPay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used for adding a new address and 1110 for choosing an existing
        // one, both set in chooseAddress.
        if (requestCode == 1000 || requestCode == 1110) {
            if (data != null) {
                String isGoBack = data.getStringExtra("isGoback");
                // The address screens send "isGoback"; with "yes", loadAddress rerenders the
                // address from the server, and with "no" the extras below are shown directly,
                // while the server response is ignored.
                loadAddress(isGoBack);
                if (isGoBack.equals("no")) {
                    String trueName = data.getStringExtra("trueName"); //真实姓名
                    String mobPhone = data.getStringExtra("mob_phone"); //联系电话
                    String address = data.getStringExtra("address");    //详细地址
                    String areaInfo = data.getStringExtra("area_info");    //地区
                    String defaltAddress =data.getStringExtra("defaultaddress");  //是否默认地址，1为默认
                    addressId = data.getStringExtra("address_id"); //地址ID
                    nameAndPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText(mobPhone);
                    // Only "1" adds the default prefix; a missing or other value shows the area
                    // and the street address alone.
                    if (defaltAddress != null) {
                        if (defaltAddress.equals("1")) {
                            areaText.setText("(默认)" + areaInfo + address);
                        } else {
                            areaText.setText(areaInfo + address);
                        }
                    } else {
                        areaText.setText(areaInfo + address);
                    }
                    receiverText.setText(trueName);
                    // Set only here in this branch, so the pay button unlocks once the returned
                    // address is shown.
                    hasAddress = true;
                }
            }
        } else if (requestCode==3456) { // 租赁红包
            if (data != null) {
                // The packet screen sends back the full list, so the count shown below reflects
                // its current state.
                redPacketList = (List<RedPacketUseBean>) data.getSerializableExtra("packet_list");
                redPacketPrice = data.getIntExtra("price",0);
                voucherCodes = data.getStringExtra("voucher_code");
                // A packet counts as used only when both a non-zero price and a non-empty voucher
                // code come back; otherwise the row falls back to showing how many are available.
                if (redPacketPrice != 0 && !TextUtils.isEmpty(voucherCodes)) {
                    redPacketText.setVisibility(View.VISIBLE);
                    redPacketUsableText.setVisibility(View.GONE);
                    redPacketText.setText("- ¥ " + redPacketPrice);
                    redPacketSelected = true;
                } else {
                    redPacketUsableText.setVisibility(View.VISIBLE);
                    redPacketText.setVisibility(View.GONE);
                    redPacketUsableText.setText(redPacketList.size()+"个可用");
                    redPacketSelected = false;
                }
                // Rebuilds the total from the current rentTotal and deposit with the new discount
                // state.
                refreshTotal();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Holds the new rental length for the reduce and add cases, which keep it between 7 and 20
        // days.
        int day;
        switch (view.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_cash_question://押金问号
                new AlertDialogBuilder(this).create()
                        .setMessage("商品归还后，经平台鉴定无异议后，押金即刻原路返还")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setCancelable(false).show();
                break;
            case R.id.rl_lease_red_packet: {//  租赁红包
                Intent intent = new Intent(this, LeaseChoosePacketActivity.class);
                // The list is passed so the packet screen can start from the current selection;
                // the result returns under request code 3456.
                intent.putExtra("packet_list", (Serializable) redPacketList);
                startActivityForResult(intent, 3456);
                break;
            }
            case R.id.tv_gopay:
                if (!hasAddress) {
                    ToastUtil.showToast("请填写收货地址");
                } else {
                    String total = totalPriceText.getText().toString().trim();
                    // Reads the shown total back by dropping the leading currency sign; for
                    // example "¥0" gives 0.
                    int totalPrice = Integer.parseInt(total.substring(1, total.length()).trim());
                    // A packet that brings the amount due to zero needs an explicit confirmation
                    // before the order is posted.
                    if (totalPrice == 0 && redPacketSelected) {
                        showConfirmDialog();
                        return;
                    }
                    // The dialog is dismissed by createOrder's response or error listener.
                    loadingDialog = LoadingDialog.show(this, "加载中...");
                    createOrder();
                }
                break;
            case R.id.ll_address:
                chooseAddress();
                break;
            case R.id.iv_reduce:
                String reduceText = dayCountText.getText().toString();
                int dayCount1 = Integer.parseInt(reduceText);
                // At or below the 7-day minimum the count is pinned to 7, the button shows its
                // limit icon and nothing is recalculated.
                if (dayCount1 <= 7) {
                    dayCountText.setText("7");
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut));
                    ToastUtil.showToast("租期最短为7天哦");
                    return;
                }
                // For example, 8 days becomes 7, which sets the limit icon and, being under 20,
                // restores the normal add icon.
                day = dayCount1 - 1;
                if (day <= 7) {
                    dayCountText.setText("7");
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut));
                }
                if (day < 20) {
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_n_lease));
                }
                // Recomputed from the day count and not by stepping the old total, so price
                // changes from a refetch take effect here; with price 35 and 7 days, rentTotal is
                // 245.
                rentTotal = Integer.parseInt(unitPrice) * day;
                if (redPacketSelected) {
                    // With rent 245, packet 50 and deposit 200, x is 395; a discount larger than
                    // rent plus deposit shows ¥0 rather than a negative amount.
                    int x = rentTotal-redPacketPrice+Integer.parseInt(deposit);
                    totalPriceText.setText("¥" + (x < 0 ? 0 : x));
                } else {
                    totalPriceText.setText("¥" + (rentTotal + Integer.parseInt(deposit)));
                }
                dayCountText.setText("" + day);
                break;
            case R.id.iv_add:
                String addText = dayCountText.getText().toString();
                int dayCount2 = Integer.parseInt(addText);
                // Mirrors the reduce case: at or above the 20-day maximum the count is pinned to
                // 20 with a toast and no recalculation.
                if (dayCount2 >= 20) {
                    dayCountText.setText("20");
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
                    ToastUtil.showToast("租期最长为20天哦");
                    return;
                }
                // For example, 19 days becomes 20, which shows the add limit icon, and since 20 is
                // over 7 the normal reduce icon comes back.
                day = dayCount2 + 1;
                if (day >= 20) {
                    dayCountText.setText("20");
                    addButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
                }
                if (day > 7) {
                    reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_cut_n_lease));
                }
                // Same total rule as the reduce case; with price 35 and 20 days, rentTotal is 700.
                rentTotal = Integer.parseInt(unitPrice) * day;
                if (redPacketSelected) {
                    int x = rentTotal-redPacketPrice+Integer.parseInt(deposit);
                    totalPriceText.setText("¥" + (x < 0 ? 0 : x));
                } else {
                    totalPriceText.setText("¥" + (rentTotal + Integer.parseInt(deposit)));
                }

                dayCountText.setText("" + day);
                break;
            case R.id.rl_ali_auth:
                showAliAuthTips();
                break;
        }
    }

    /**
     * Opens the authorization tips dialog; its callback comes back through onAuthRequested.
     */
    private void showAliAuthTips() {
        AliAuthTipsDialogFragment f = new AliAuthTipsDialogFragment();
        f.show(getSupportFragmentManager(),"Dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any Alipay result still queued so the handler does nothing after this page is
        // gone.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
        }
        activityTracker.finishActivity(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted EventPaySuccessBean closes this page, including the one this activity posts
     * itself after an order is placed.
     */
    @Subscribe
    public void onEvent(EventPaySuccessBean event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the goods on every resume so deposit and total reflect the server, for example
        // on returning from another screen.
        loadGoodsInfo();
    }


    // 更新地址
    private void loadAddress(final String isGoBack) {
        // Posts the same goods request as loadGoodsInfo, but only uses the address part of the
        // response.
        String key = SpUtils.getString2(this, "user", "key");
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("id", goodsId);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/v2rent/rent/goods/buy", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String s = response.toString();
                if (s != null) {
                    ResultData1<LeaseOrderConfirmBean> result = JsonParser.parseResult1(s, LeaseOrderConfirmBean.class);
                    if (result != null) {
                        if (result.success) {
                            LeaseOrderConfirmBean leaseOrderConfirmBean = result.data;
                            // Only the "yes" case touches the address here; for "no",
                            // onActivityResult has already shown the returned extras.
                            if(isGoBack.equals("yes")){
                            addressInfo = leaseOrderConfirmBean.address_info;
                            if (addressInfo != null) {
                                addressId = addressInfo.getAddress_id();
                                String address = addressInfo.getAddress();   // 详细地址
                                String mobPhone = addressInfo.getTel_phone();    // 联系电话
                                String trueName = addressInfo.getTrue_name(); // 真实姓名
                                String areaInfo =addressInfo.getArea_info();   // 地区
                                String defaultaddress = addressInfo.getIs_default(); // 是否默认，1为默认
                                // A null street address is treated as having no address, which
                                // hides the name and phone row and locks payment.
                                if (address != null) {
                                    hasAddress = true;
                                    receiverText.setText(trueName);
                                    phoneText.setText(mobPhone);
                                    areaText.setText(address);
                                    nameAndPhoneLayout.setVisibility(View.VISIBLE);
                                    if ("1".equals(defaultaddress)) {
                                        areaText.setText("(默认)" + areaInfo + address);
                                    } else {
                                        areaText.setText(areaInfo + address);
                                    }
                                   }else {
                                    nameAndPhoneLayout.setVisibility(View.GONE);
                                    areaText.setText("请添加收货地址");
                                    hasAddress = false;
                                }
                            }else{
                                nameAndPhoneLayout.setVisibility(View.GONE);
                                areaText.setText("请添加收货地址");
                                hasAddress = false;
                            }}
                        } else {
                            ToastUtil.showToast(result.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApplication.requestQueue.add(request);
    }

    //红包抵扣后实付为0时的确认提示
    private void showConfirmDialog() {
        // The title repeats the discount text already shown in the packet row.
        String redPacketInfo = "红包：" + redPacketText.getText();
        new AlertDialogBuilder(this).create().
                setTitle(redPacketInfo)
                .setMessage("实付款：¥ 0").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the pay button: the dialog opened here is dismissed by
                // createOrder's listeners.
                loadingDialog = LoadingDialog.show(LeaseOrderConfirmActivity.this, "加载中...");
                createOrder();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();

    }

    /**
     * Posts the order with the chosen goods, day count, address and voucher codes, then routes on
     * the returned order state.
     */
    private void createOrder() {
        String key = SpUtils.getString2(this, "user", "key");
        // The day count is taken from the displayed text, which the reduce and add buttons keep
        // between 7 and 20.
        String dayCount = dayCountText.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("id", goodsId);
        map.put("rent_date", dayCount);
        map.put("address_id", addressId);
        map.put("order_source", "0");
        map.put("red_list", ""+voucherCodes);
        map.put("is_new","1");
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/v2rent/rent/order/add", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the dialog closes whether or not the response parses.
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1<LeasePayCenterBean> result = JsonParser.parseResult1(response.toString(), LeasePayCenterBean.class);
                    if (result != null) {
                        if (result.success) {
                            LeasePayCenterBean leasePayCenterBean = result.data;
                            String orderState = leasePayCenterBean.order_state;
                            orderId = leasePayCenterBean.order_id;
                            String order_amount = leasePayCenterBean.order_amount;
                            String valid_time = leasePayCenterBean.valid_time;
                            // State "0" opens the pay center with the order id, amount and valid
                            // time; with IS_SHOW_ALI_AUTH false it does not show the authorization
                            // dialog again.
                            if (orderState.equals("0")) {
                                Intent orderDetailIntent = new Intent(LeaseOrderConfirmActivity.this, LeasePayCenterActivity.class);
                                orderDetailIntent.putExtra("id", orderId);
                                orderDetailIntent.putExtra("TAG", "LeaseOrderConfirmActivity");
                                orderDetailIntent.putExtra("total_amount", order_amount);
                                orderDetailIntent.putExtra("valid_time", valid_time);
                                orderDetailIntent.putExtra("IS_SHOW_ALI_AUTH", false);//不展示支付宝授权弹框
                                startActivity(orderDetailIntent);
                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            } else {
                                // Any other state opens the order detail and posts
                                // EventPaySuccessBean, which finishes this page through onEvent.
                                Intent orderDetailIntent = new Intent(LeaseOrderConfirmActivity.this, LeaseOrderDetailActivity.class);
                                orderDetailIntent.putExtra("order_id", orderId);
                                startActivity(orderDetailIntent);
                                EventBus.getDefault().post(new EventPaySuccessBean(true));
                            }
                        } else {
                            ToastUtil.showToast(result.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });

        MyApplication.requestQueue.add(request);

    }

    // 创建订单后直接走支付宝预授权
    private void createOrderAndPay() {
        // This dialog is closed by requestDeposit's callbacks, by an unsuccessful result or by
        // the error listener below.
        loadingDialog = LoadingDialog.show(this, "加载中...");
        // Sends the same parameters as createOrder, so both paths create the order in the same
        // way.
        String key = SpUtils.getString2(this, "user", "key");
        String dayCount = dayCountText.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("id", goodsId);
        map.put("rent_date", dayCount);
        map.put("address_id", addressId);
        map.put("order_source", "0");
        map.put("red_list", ""+voucherCodes);
        map.put("is_new","1");
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/v2rent/rent/order/add", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On success the dialog is left open here, since requestDeposit's listeners
                // dismiss it after the freeze request.
                if (!TextUtils.isEmpty(response.toString())) {
                    ResultData1<LeasePayCenterBean> result = JsonParser.parseResult1(response.toString(), LeasePayCenterBean.class);
                    if (result != null) {
                        if (result.success) {
                            LeasePayCenterBean leasePayCenterBean = result.data;
                            String orderState = leasePayCenterBean.order_state;
                            orderId = leasePayCenterBean.order_id;
                            // State "0" goes on to the freeze request with the new order id; other
                            // states open the detail and close this page as createOrder does.
                            if (orderState.equals("0")) {
                                requestDeposit(orderId);
                            } else {
                                Intent orderDetailIntent = new Intent(LeaseOrderConfirmActivity.this, LeaseOrderDetailActivity.class);
                                orderDetailIntent.putExtra("order_id", orderId);
                                startActivity(orderDetailIntent);
                                EventBus.getDefault().post(new EventPaySuccessBean(true));
                            }
                        } else {
                            if (loadingDialog != null) {
                                LoadingDialog.dismiss(loadingDialog);
                            }
                            ToastUtil.showToast(result.errMessage);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });

        MyApplication.requestQueue.add(request);
    }

    /**
     * Opens the address list when an address exists and the add-address form when not, each with
     * its own request code so onActivityResult can tell them apart.
     */
    private void chooseAddress() {
        Intent intent;
        int code;
        if (hasAddress) {
            intent = new Intent(this, ChooseAddressActivity.class);
            intent.putExtra("tag", "LeaseOrderConfirmActivity");
            code = 1110;
        } else {
            intent = new Intent(this, AddNewAddressActivity.class);
            intent.putExtra("tag", "LeaseOrderConfirmActivity");
            code = 1000;
        }
        startActivityForResult(intent, code);
    }

    /**
     * Rebuilds the total from shared state; with rent 350, deposit 200 and packet 50 selected it
     * shows ¥500, and a discount of 600 would show ¥0.
     */
    private void refreshTotal() {
        if (redPacketSelected) {
            // deposit must already be a whole-number string, as updateUi and loadGoodsInfo leave
            // it, or parseInt fails.
            int x = rentTotal-redPacketPrice+Integer.parseInt(deposit);
            totalPriceText.setText("¥" + (x < 0 ? 0 : x));
        } else {
            totalPriceText.setText("¥" + (rentTotal + Integer.parseInt(deposit)));
        }
    }

    /**
     * Refetches the goods and updates deposit, packet sum and total, but leaves the address, price
     * and day count as they are.
     */
    private void loadGoodsInfo() {
        String key = SpUtils.getString2(this, "user", "key");
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("id", goodsId);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/v2rent/rent/goods/buy", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismisses any loading dialog still open when the refetch returns.
                if(loadingDialog!=null){
                    LoadingDialog.dismiss(loadingDialog);
                }
                String s = response.toString();
                if (s != null) {
                    ResultData1<LeaseOrderConfirmBean> result = JsonParser.parseResult1(s, LeaseOrderConfirmBean.class);
                    if (result != null) {
                        if (result.success) {
                            LeaseOrderConfirmBean leaseOrderConfirmBean = result.data;
                            addressInfo = leaseOrderConfirmBean.address_info;
                            goods = leaseOrderConfirmBean.goods;
                            isFirst = leaseOrderConfirmBean.is_first;
                            // Keeps an existing packet list so a choice made on the packet screen
                            // is not replaced by the server's list.
                            if (redPacketList == null) {
                                redPacketList = leaseOrderConfirmBean.red_list;
                            }
                            redSum = leaseOrderConfirmBean.red_sum;
                            deposit = goods.deposit;
                            // Cut to a whole number so refreshTotal can parse it; "200.00" becomes
                            // "200".
                            if (deposit.contains(".")) {
                                deposit = deposit.substring(0, deposit.indexOf("."));
                            }
                            depositText.setText("¥" + deposit);
                            if (deposit.equals("0")) {
                                depositText.setTextColor(Color.parseColor("#c4c8c8"));
                            } else {
                                depositText.setTextColor(Color.parseColor("#3c3c3c"));
                            }
                            // Rebuilds the total with the new deposit, keeping the current
                            // rentTotal and discount state.
                            refreshTotal();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Renders the address, goods, prices and packets from the fields set by initData, and sets up
     * rentTotal, redPacketPrice, redPacketSelected and voucherCodes for later total updates.
     */
    private void updateUi() {

        if (addressInfo != null) {
            addressId = addressInfo.getAddress_id();
            String address = addressInfo.getAddress();   // 详细地址
            String mobPhone = addressInfo.getTel_phone();    // 联系电话
            String trueName = addressInfo.getTrue_name(); // 真实姓名
            String areaInfo =addressInfo.getArea_info();   // 地区
            String defaultaddress = addressInfo.getIs_default(); // 是否默认，1为默认
            if (address != null) {
                hasAddress = true;
                receiverText.setText(trueName);
                phoneText.setText(mobPhone);
                areaText.setText(address);
                nameAndPhoneLayout.setVisibility(View.VISIBLE);
                if ("1".equals(defaultaddress)) {
                    areaText.setText("(默认)" + areaInfo + address);
                } else {
                    areaText.setText(areaInfo + address);
                }
            } else {
                nameAndPhoneLayout.setVisibility(View.GONE);
                areaText.setText("请填写收货地址");
                hasAddress = false;
            }
        } else {
            nameAndPhoneLayout.setVisibility(View.GONE);
            areaText.setText("请填写收货地址");
            hasAddress = false;
        }
        // isFirst set to "1" shows the give-away label; any other value hides it.
        if (isFirst.equals("1")) {
            giveAwayText.setVisibility(View.VISIBLE);
        } else {
            giveAwayText.setVisibility(View.GONE);
        }
        goodsNameText.setText(goods.brand_name);
        brandText.setText(goods.name);
        // Only the first image of the goods is shown; a placeholder is used while it loads.
        Glide.with(this).load(goods.image.get(0)).placeholder(R.drawable.loading).into(goodsIcon);
        unitPrice = goods.price;
        // Cut at the decimal point so Integer.parseInt can read it; "35.50" becomes "35".
        if (unitPrice.contains(".")) {
            unitPrice = unitPrice.substring(0, unitPrice.indexOf("."));
        }
        rentText.setText("¥" + unitPrice + "/天");
        priceText.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + unitPrice + "/天"));
        // The starting rent is for ten days; the reduce and add buttons later recompute rent from
        // the displayed day count.
        rentTotal = Integer.parseInt(unitPrice) * 10;
        deposit = goods.deposit;
        if (deposit.contains(".")) {
            deposit = deposit.substring(0, deposit.indexOf("."));
        }
        depositText.setText("¥" + deposit);
        if (deposit.equals("0")) {
            depositText.setTextColor(Color.parseColor("#c4c8c8"));
        } else {
            depositText.setTextColor(Color.parseColor("#3c3c3c"));
        }
        // A non-empty list starts with every packet applied; an empty or missing list disables the
        // packet row and shows the unusable label.
        if (redPacketList!= null && redPacketList.size()>0) {
            redPacketSelected = true;
            redPacketLayout.setEnabled(true);
            redPacketText.setVisibility(View.VISIBLE);
            goRedPacketIcon.setVisibility(View.VISIBLE);
            redPacketUsableText.setVisibility(View.GONE);
            redPacketUnusableText.setVisibility(View.GONE);
            // The sum is cut to a whole number before use; "50.00" becomes "50" and sets
            // redPacketPrice to 50.
            if (!TextUtils.isEmpty(redSum)) {
                if (redSum.contains(".")) {
                    redSum = redSum.substring(0, redSum.indexOf("."));
                }
                redPacketPrice = Double.valueOf(redSum).intValue();
                redPacketText.setText("-¥" + redSum);
            }
            // With price 35 for ten days (350), packets 50 and deposit 200, x is 500; a result
            // below zero shows ¥0.
            int x = rentTotal-Double.valueOf(redSum).intValue()+Double.valueOf(deposit).intValue();
            totalPriceText.setText("¥" + (x < 0 ? 0 : x));

            // Each packet is marked selected and its code appended with a comma, so codes A and B
            // give "A,B,".
            StringBuilder voucherCode = new StringBuilder();
            for (RedPacketUseBean packetUseBean : redPacketList) {
                packetUseBean.setIsSelect(true);
                voucherCode.append(packetUseBean.getVoucher_code()+",");
            }
            voucherCodes = voucherCode.toString();
        } else {
            redPacketSelected = false;
            redPacketLayout.setEnabled(false);
            redPacketUnusableText.setVisibility(View.VISIBLE);
            redPacketText.setVisibility(View.GONE);
            goRedPacketIcon.setVisibility(View.GONE);
            redPacketUsableText.setVisibility(View.GONE);
            // No discount applies here, so the total is ten days of rent plus the deposit.
            totalPriceText.setText("¥" + (rentTotal + Double.valueOf(deposit).intValue()));
        }
    }


    //==============================================支付宝预授权流程========================================================
    private void requestDeposit(String lease_order_id) {
        // Asks the server for the freeze order string of the given order and passes it to
        // startAlipay; the loading dialog from createOrderAndPay closes here.
        String key = SpUtils.getString2(this, "user", "key");
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("order_id", lease_order_id);
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/v2rent/freeze/index", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                String s = response.toString();

                // The response data is read as a plain string, which is handed to the Alipay SDK
                // unchanged.
                ResultData1<String> result1 = JsonParser.parseResult1(s, String.class);
                if (result1 != null && result1.success) {
                    // Only a successful result starts the SDK; a failed one shows the server
                    // message and a missing one shows nothing.
                    String payInfo = result1.data;
                    //  跳转支付宝流程
                    startAlipay(payInfo);

                } else {
                    if (result1 != null) {
                        ToastUtil.showToast(result1.errMessage);
                    }
                }
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                LogUtil.logError("dev", "LeasePayError=" + error.getMessage());
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Creates the handler before starting the thread, so the worker always has a handler to post
     * to; the handler runs on the thread that calls this method.
     */
    private void startAlipay(final String payInfo) {
        // The current orderId is captured now so the result opens the detail of this order even if
        // the field changes later.
        payHandler = new PayResultHandler(this,orderId);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LeaseOrderConfirmActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                // thread rather than the UI thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // Message code 2 is the only code handleMessage acts on, and the result map goes
                // along as msg.obj.
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static, holding the activity through a WeakReference, so a queued result does not keep a
     * destroyed activity reachable.
     */
    private static class PayResultHandler extends Handler{

        private String orderId;
        private WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity,String orderId) {
            activityRef = new WeakReference<Activity>(activity);
            this.orderId = orderId;
        }

        @Override
        public void handleMessage(Message msg) {
            // Turns the SDK result map into a status code and decides whether to open the order
            // detail and close the activity.
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表预授权成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // The activity may already be gone when the result arrives; in that case
                        // the result is ignored.
                        if(activityRef.get() == null) return;
                        Intent intent = new Intent(activityRef.get(), LeaseOrderDetailActivity.class);
                        intent.putExtra("order_id",orderId);
                        activityRef.get().startActivity(intent);
                        // Only the 9000 path posts EventPaySuccessBean, which closes this page and
                        // any other subscribers that listen for it.
                        EventBus.getDefault().post(new EventPaySuccessBean(true));
                    } else {
                        // "6001"时仍进入订单详情，其余状态提示预授权失败
                        if (TextUtils.equals(resultInfo, "6001")) {
                            // The 6001 path opens the detail without posting the success event.
                            if(activityRef.get() == null) return;
                            Intent intent = new Intent(activityRef.get(), LeaseOrderDetailActivity.class);
                            intent.putExtra("order_id",orderId);
                            activityRef.get().startActivity(intent);
                        } else {
                            // Any other status leaves this page open so the user can try again.
                            ToastUtil.showToast("预授权失败");
                            return;
                        }
                    }
                    // Reached only on the 9000 and 6001 paths, after their null checks.
                    activityRef.get().finish();
                    break;
                }

            }
        }
    }

}
