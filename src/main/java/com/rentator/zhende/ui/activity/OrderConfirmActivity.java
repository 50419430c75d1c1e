/*
 * Drives the order confirmation screen. It posts the cart to the step-one order endpoint and
 * renders the stores, goods, coupons, red packets, wallet balance and delivery address from the
 * reply, then lets the user switch each discount on or off before submitting. Each selection
 * (coupon, store coupon, red packet, wallet deduction) updates shared flags such as couponUsed,
 * usePredeposit and the *Blocked fields, and refreshTotalPrice recomputes the payable label and
 * payAmount from them. Pressing pay goes through the wallet password check (verifyPdPassword, then
 * submitOrder) or a zero-total confirmation before the step-two request. Its reply fills the goods
 * arrays in fillPayGoods and opens PaySuccessActivity or PayCenterActivity; all amounts are whole
 * integers, with everything from the decimal point cut off.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ConfirmStoreAdapter;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.AddressInfoBean;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.ConfirmSuccessBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.EventChooseCouponList;
import com.rentator.zhende.bean.EventChooseStoreCouponList;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.bean.RedPacketUseBean;
import com.rentator.zhende.bean.payCenterBean;
import com.rentator.zhende.ui.dialog.PasswordDialog;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.GsonMapUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.view.ShowAllListView;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, ConfirmStoreAdapter.OnMessageChangeListener {

    /**
     * Labels for totals, address and each discount row. tv_chooseCoupon, tv_chooseCoupon_store and
     * tv_choose_red_packet double as badges: they show either the number available or the chosen
     * amount as '- ¥ n'. onClick and showPaymentConfirmDialog read back their text.
     */
    private TextView tv_gopay, tv_totalprice, tv_goods_all_price, tv_phone, tv_area, tv_account, tv_chooseCoupon, tv_chooseCoupon_store,
            tv_receiver, tv_account_name, tv_coupon, tv_coupon_store, tv_choose_red_packet, tv_red_packet;
    private LinearLayout ll_name_and_phone, orderLayout;
    private RelativeLayout addressLayout, couponLayout, storeCouponLayout, selectAccountLayout, redPacketLayout;
    private ShowAllListView goodsListView;
    /**
     * Latest parsed step-one reply; both handleConfirmResponse and loadConfirmOrder overwrite it.
     */
    private ConfirmSuccessBean confirmData;
    private AddressInfoBean addressInfo;
    /**
     * Per-store cart groups from the step-one reply; submitOrder and onMessageChanged walk it to
     * key the buyer notes by store_id.
     */
    private List<ConfirmSuccessBean.DatasBean.StoreCartListBean> storeCartList;
    /**
     * Goods of the last store visited by the loop in handleConfirmResponse, so with several stores
     * it holds only the final store's goods; startPayCenter reads its size only when storeCount is
     * 1.
     */
    private List<ConfirmSuccessBean.DatasBean.StoreCartListBean.GoodsListBean> goodsList;
    /**
     * Lists indexed by the positions the chooser screens return in onActivityResult, so their
     * order must stay as received.
     */
    private List<ConfirmSuccessBean.DatasBean.CouponListBean> couponList, storeCouponList;
    private ConfirmStoreAdapter storeCartAdapter;
    /**
     * goodsTotal is the whole-number sum of every store's goods total and the base every branch of
     * refreshTotalPrice subtracts from; goodsNumTotal sums item quantities. redPacketPrice is the
     * amount returned by the red packet chooser, 0 when none is chosen.
     */
    private int goodsTotal, goodsNumTotal, couponCount, storeCount, storeCouponCount, redPacketPrice;
    private ImageView deductionCheck, iv_go_coupon_store, iv_go_red_packet, iv_go_coupon, randomIcon;
    private String cartId, address, telPhone, trueName, areaInfo, isDefaultAddress,
            addressId, couponCode, storeCouponCode, voucherCode;
    /**
     * Wallet balance as a string with its fraction cut off. It stays "0" until a reply arrives, is
     * compared with "0" to disable the wallet row, and is parsed with Integer.parseInt whenever
     * usePredeposit is true.
     */
    private String predepositBalance = "0";
    /**
     * pdPayHash comes from password verification and is sent only with pd_pay. paySn, payAmount,
     * randomPrice and validTime come from the submit reply and are forwarded to PayCenterActivity.
     * ifCart is only tested for null: null sends ifcart "1", any value sends "0".
     */
    private String userKey, pdPayHash, paySn, payAmount, ifCart, offpayHashBatch, offpayHash, vatHash, randomPrice, lastPayType, storeCouponPrice, validTime,
            receiverName;
    private ImageView iv_go_back;
    /**
     * couponUsed, storeCouponUsed and redPacketUsed mark a discount the user has picked. The
     * set*State(false) helpers clear them when refreshTotalPrice greys a row out, and submitOrder
     * sends a discount only while its flag is true.
     */
    private boolean hasAddress = false, noPassword, usePredeposit, couponUsed = false, storeCouponUsed = false, redPacketUsed = false;
    private PasswordDialog passwordDialog;
    /**
     * Becomes 1 when the server reports five wrong wallet passwords. While it is 1 the wallet
     * stays unselected and onClick refuses to toggle it; any other password reply sets it back to
     * 0.
     */
    private int passwordLocked = 0;
    private Dialog loadingDialog;
    /**
     * Kept in a field so onDestroy can cancel the pending step-one request; requestOrderInfo and
     * loadConfirmOrder both overwrite it.
     */
    private StringRequest orderRequest;
    /**
     * Parallel arrays with one slot per ordered goods line across all orders. fillPayGoods fills
     * them, and analytics and the payment screens receive them.
     */
    private String[] goodsIds;
    private double[] prices;
    private int[] quantities;
    private ScrollView scrollView;
    /**
     * -1 means no coupon chosen. The value is passed to the chooser screens as the current
     * selection, and setCouponState/setStoreCouponState reset it.
     */
    private int couponPosition = -1, storeCouponPosition = -1;
    /**
     * couponPrice holds the chosen coupon's integer amount as a string; orderNote is the JSON form
     * of storeNotes.
     */
    private String couponPrice, orderNote;
    private List<RedPacketUseBean> redPackets;
    /**
     * Set by refreshTotalPrice when a discount, alone or with the others, already brings the
     * payable amount to zero or below. onClick reads them to refuse opening the other discount
     * choosers and the wallet toggle.
     */
    private boolean couponBlocked = false, storeCouponBlocked = false, redPacketBlocked = false;
    /**
     * Maps store_id to the buyer's note. onMessageChanged serializes it into orderNote;
     * submitOrder fills it with empty notes when nothing was typed.
     */
    Map<String, String> storeNotes = new HashMap<String, String>();
    private boolean hasStoreNote_ = false;


    // volley请求成功的回调
    private Response.Listener<String> onOrderInfoResponse = new Response.Listener<String>() {

        // Success listener for the initial step-one request. It closes the loading dialog, treats
        // any body containing the text "error" as a failure and toasts the server message, and
        // otherwise hands the body to handleConfirmResponse.
        @Override
        public void onResponse(String response) {
            if (loadingDialog != null) {
                LoadingDialog.dismiss(loadingDialog);
            }
            if (response.contains("error")) {
                // Both the parse result and its datas are null-checked; if either is missing the
                // failure is silent and the screen stays empty.
                OperationFailureBean failureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                if (failureBean != null) {
                    if (failureBean.getDatas() != null) {
                        String error = failureBean.getDatas().getError();
                        ToastUtil.showToast(error);
                    }
                }
            } else {
                handleConfirmResponse(response);
            }
        }
    };
    private Response.Listener<String> onCartResponse = new Response.Listener<String>() {

        // Updates the cart badge after an order. It posts the number of remaining cart entries as
        // a sticky EventCarNum, so a subscriber registered later still receives the latest count.
        @Override
        public void onResponse(String response) {
            CartItem cartList = JsonParser.fromJson2(response, CartItem.class);
            // Unparseable replies are ignored. A null cart_list posts nothing, so the previous
            // count stays in place.
            if (cartList == null) return;
            List<CartListBean> cart_list = cartList.getDatas().getCart_list();
            if (cart_list != null) {
                EventBus.getDefault().postSticky(new EventCarNum(cart_list.size()));
            }
        }
    };


    /**
     * 提交订单成功以后，跳转支付中心
     *
     * @param data
     */
    private void startPayCenter(payCenterBean data,
                                ArrayList<OrderListBean> orderList) {
        // Reads the payable amount back from the label: "¥1200" becomes 1200 after dropping the
        // currency sign. The label must hold a whole number, or Integer.parseInt throws.
        String text = tv_totalprice.getText().toString().trim();
        int shouldPayMoney = Integer.parseInt(text.substring(1)
                .trim());
        Intent intent = new Intent(this, PayCenterActivity.class);
        int storeNum = 1;
        String canFenQi;
        // canFenQi is "1" only for one store, one goods line, quantity 1 and a payable amount from
        // 500 to 20000 inclusive. For example, one item payable at 800 gives "1", and two units of
        // it give "2". Several stores always give "2" and storeNum 2.
        if (storeCount == 1) {
            if (goodsList.size() == 1 && goodsNumTotal == 1 && shouldPayMoney >= 500 && shouldPayMoney <= 20000) {
                canFenQi = "1";
            } else {
                canFenQi = "2";
            }
        } else {
            storeNum = 2;
            canFenQi = "2";
        }
        intent.putExtra("canFenQi", canFenQi);
        intent.putExtra("TAG", "OrderConfirmActivity");
        intent.putExtra("cart_id", "" + cartId);
        intent.putExtra("storeNum", storeNum);
        intent.putExtra("random_price", randomPrice);
        intent.putExtra("pay_sn", paySn);
        intent.putExtra("valid_time", validTime);
        // Falls back to the int 10 when the reply had no last pay type, and otherwise passes the
        // server's string.
        intent.putExtra("pay_type", TextUtils.isEmpty(lastPayType) ? 10 : lastPayType);
        intent.putExtra("pay_amount", payAmount);
        intent.putExtra("PERCENT_GOODSID", goodsIds);
        intent.putExtra("PERCENT_PRICE", prices);
        intent.putExtra("PERCENT_QUANTITY", quantities);
        // REAL_PAY is goodsTotal, the goods total before any discount, not the payable amount.
        intent.putExtra("REAL_PAY", goodsTotal);
        intent.putExtra("OrderListBean", orderList);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Flattens the goods of every returned order into goodsIds, prices and quantities. The first
     * loop only counts lines to size the arrays; the second fills them through the running index
     * k. For example, orders with 2 and 1 goods give arrays of length 3, with k running 0 to 2.
     * goods_price is parsed as a double and goods_num as an int, so non-numeric values throw.
     */
    private void fillPayGoods(payCenterBean data, List<OrderListBean> orderList) {
        int sizeTotal = 0;
        for (int i = 0; i < orderList.size(); i++) {
            List<ExtendOrderGoodsBean> goodsList = orderList.get(i).getExtend_order_goods();
            sizeTotal += goodsList.size();
        }
        goodsIds = new String[sizeTotal];
        prices = new double[sizeTotal];
        quantities = new int[sizeTotal];
        int k = 0;
        for (int i = 0; i < orderList.size(); i++) {
            List<ExtendOrderGoodsBean> goodsList = orderList.get(i).getExtend_order_goods();
            for (int j = 0; j < goodsList.size(); j++) {
                goodsIds[k] = goodsList.get(j).getGoods_id();
                prices[k] = Double.valueOf(goodsList.get(j).getGoods_price());
                quantities[k] = Integer.parseInt(goodsList.get(j).getGoods_num());
                ++k;
            }
        }
    }

    /**
     * 处理从服务端返回的响应结果
     *
     * @param response 服务端返回的原始数据，是json字符串类型的
     */
    private void handleConfirmResponse(String response) {
        // 解析从服务端返回的数据
        confirmData = JsonParser.fromJson2(response, ConfirmSuccessBean.class);
        // 很据解析后的数据，显示界面
        if (confirmData != null) {
            ConfirmSuccessBean.DatasBean datas = confirmData.getDatas();
            couponList = datas.getCoupon_list();
            //随机立减
            String random_reduction = datas.getRandom_reduction();
            // Only the exact string "1" shows the random reduction icon; null or any other value
            // hides it.
            if (random_reduction != null && random_reduction.equals("1")) {
                randomIcon.setVisibility(View.VISIBLE);
            } else {
                randomIcon.setVisibility(View.GONE);
            }
            storeCouponList = datas.getStore_coupon_list();
            // Posted sticky, so a subscriber registered after this point, such as a screen opened
            // later, still receives the latest coupon lists from EventBus.
            EventBus.getDefault().postSticky(new EventChooseCouponList(couponList));
            EventBus.getDefault().postSticky(new EventChooseStoreCouponList(storeCouponList));
            // These hashes are sent back unchanged in the submit request; loadConfirmOrder
            // refreshes them after an address change.
            offpayHashBatch = datas.getOffpay_hash_batch();
            lastPayType = datas.getLast_pay_type();
            offpayHash = datas.getOffpay_hash();
            vatHash = datas.getVat_hash();

            // 显示红包情况
            redPackets = datas.getRed_packet_use();
            // A non-empty list shows "n个可用" on the white-on-shape badge; otherwise the grey
            // "无可用红包" text appears. onClick compares the badge with that exact text to refuse
            // opening the chooser, so both strings must stay the same.
            if (redPackets != null && redPackets.size() > 0) {
                tv_choose_red_packet.setText(redPackets.size() + "个可用");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_choose_red_packet.setTextColor(Color.parseColor("#ffffff"));
                tv_choose_red_packet
                        .setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_choose_red_packet.setText("无可用红包");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_choose_red_packet.setTextColor(Color.parseColor("#c4c8c8"));
                tv_choose_red_packet.setBackgroundResource(R.color.bg_white);
            }

            // 显示优惠券情况
            couponCount = datas.getCoupon_count();
            // Same badge scheme as the red packet row, driven by the server's count rather than a
            // list size; refreshTotalPrice later redraws it through setCouponState.
            if (couponCount > 0) {
                tv_chooseCoupon.setText(couponCount + "张可用");
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon.setTextColor(Color.parseColor("#ffffff"));
                tv_chooseCoupon
                        .setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_chooseCoupon.setText("无可用优惠券");
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon.setTextColor(Color.parseColor("#c4c8c8"));
                tv_chooseCoupon.setBackgroundResource(R.color.bg_white);
            }

            // 显示店铺优惠券情况
            storeCouponCount = datas.getStore_coupon_count();
            if (storeCouponCount > 0) {
                tv_chooseCoupon_store.setText(storeCouponCount + "张可用");
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon_store.setTextColor(Color.parseColor("#ffffff"));
                tv_chooseCoupon_store.setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_chooseCoupon_store.setText("无可用优惠券");
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon_store.setTextColor(Color.parseColor("#c4c8c8"));
                tv_chooseCoupon_store.setBackgroundResource(R.color.bg_white);
            }

            // 显示订单金额以及商品数量
            storeCartList = datas.getStore_cart_list();
            if (storeCartList != null) {
                storeCount = storeCartList.size();
                for (int i = 0; i < storeCount; i++) {

                    goodsList = storeCartList.get(i).getGoods_list();
                    // 商品总金额
                    String store_goods_total = storeCartList.get(i).getStore_goods_total();
                    // Each store's total is cut at the decimal point before being added. For
                    // example, stores at "199.90" and "50.00" add 199 and 50, so goodsTotal
                    // becomes 249 and both price labels read "¥249". goodsTotal is added to here,
                    // not reset.
                    if (store_goods_total.contains(".")) {
                        store_goods_total = store_goods_total.substring(0, store_goods_total.indexOf("."));
                    }

                    goodsTotal += Integer.parseInt(store_goods_total);
                    for (int j = 0; j < goodsList.size(); j++) {
                        // Quantities are summed across all stores; startPayCenter uses this sum to
                        // decide canFenQi.
                        int goodsNum = Integer.parseInt(goodsList.get(j).getGoods_num());
                        goodsNumTotal += goodsNum;
                    }
                }
                // 显示店铺适配器
                storeCartAdapter.setStores(storeCartList);
                // The adapter was given this activity as its listener in initData, so note edits
                // in the store rows reach onMessageChanged.
                storeCartAdapter.notifyDataSetChanged();

                tv_totalprice.setText("¥" + goodsTotal);
                tv_goods_all_price.setText("¥" + goodsTotal);
            }

            // 下拉到最顶部
            scrollView.post(new Runnable() {
                // Posted to the view's queue so the scroll runs after the newly filled list has
                // been laid out, leaving the page at the top.
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            // 2. 钱包状态处理
            predepositBalance = datas.getAvailable_predeposit();
            // The fraction is dropped, for example "123.45" becomes "123", so the balance can
            // later be parsed with Integer.parseInt.
            if (predepositBalance != null) {
                if (predepositBalance.contains(".")) {
                    predepositBalance = predepositBalance.substring(0,
                            predepositBalance.indexOf("."));
                }
            }
            tv_account.setText("¥" + predepositBalance + "可用");
            // The wallet row starts disabled when the balance is missing or "0". It starts
            // unselected but still clickable when passwordLocked is 1. Otherwise the wallet is
            // pre-selected and deducts the smaller of balance and goodsTotal. With balance 50 and
            // goodsTotal 120 the deduction reads "- ¥ 50" and the total "¥70"; with balance 300 it
            // reads "- ¥ 120" and "¥0".
            if (passwordLocked == 1 || predepositBalance == null || predepositBalance.equals("0")) {
                if (predepositBalance == null || predepositBalance.equals("0")) {
                    selectAccountLayout.setEnabled(false);
                }
                deductionCheck.setSelected(false);
                usePredeposit = false;
                tv_account.setVisibility(View.VISIBLE);
                tv_deduction.setVisibility(View.GONE);
                tv_account.setTextColor(Color.parseColor("#c4c8c8"));
            } else {
                deductionCheck.setSelected(true);
                selectAccountLayout.setEnabled(true);
                tv_deduction.setVisibility(View.VISIBLE);
                tv_account.setVisibility(View.GONE);
                usePredeposit = true;
                tv_account.setTextColor(Color.parseColor("#3c3c3c"));
                if (Integer.parseInt(predepositBalance) <= goodsTotal) {
                    tv_deduction.setText("- ¥ " + predepositBalance);
                    tv_totalprice.setText("¥" + (goodsTotal - Integer.parseInt(predepositBalance)));
                } else {
                    tv_deduction.setText("- ¥ " + goodsTotal);
                    tv_totalprice.setText("¥" + 0);
                }
            }

            // 3. 默认地址处理
            addressInfo = datas.getAddress_info();

            // Only a non-null address counts. The return skips the fallback below, which shows the
            // add-address prompt and leaves hasAddress false, so both the address row and pay open
            // AddNewAddressActivity.
            if (addressInfo != null) {
                addressId = addressInfo.getAddress_id();
                address = addressInfo.getAddress();
                telPhone = addressInfo.getTel_phone();
                trueName = addressInfo.getTrue_name();
                areaInfo = addressInfo.getArea_info();
                isDefaultAddress = addressInfo.getIs_default();

                if (address != null) {
                    hasAddress = true;
                    tv_receiver.setText(trueName);
                    tv_phone.setText(telPhone);
                    tv_area.setText(address);
                    ll_name_and_phone.setVisibility(View.VISIBLE);
                    // An is_default of "1" prefixes the area line with the default marker; any
                    // other value or null shows area and address only.
                    if ("1".equals(isDefaultAddress)) {
                        tv_area.setText("(默认)" + areaInfo + address);
                    } else {
                        tv_area.setText(areaInfo + address);
                    }
                    return;
                }
            }
            ll_name_and_phone.setVisibility(View.GONE);
            tv_area.setText("请添加收货地址");
            hasAddress = false;
        }
    }

    // 显示优惠券
    private void setCouponState(boolean showState) {
        // Resets the coupon selection index in both modes. true restores the normal look of the
        // coupon row and its badge. false greys the row, clears couponUsed so the coupon is no
        // longer applied or sent, and draws the count on the disabled badge shape. It never sets
        // couponUsed to true; only onActivityResult does.
        couponPosition = -1;
        if (showState) {
            tv_coupon.setTextColor(Color.parseColor("#3c3c3c"));
            tv_coupon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_quan), null, null, null);
            iv_go_coupon.setImageResource(R.drawable.icon_next);
            if (couponCount > 0) {

                tv_chooseCoupon.setText(couponCount + "张可用");
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon.setTextColor(Color.parseColor("#ffffff"));
                tv_chooseCoupon.setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_chooseCoupon.setText("无可用优惠券");
                tv_chooseCoupon.setTextColor(Color.parseColor("#c4c8c8"));
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon.setBackgroundResource(R.color.bg_white);
            }
        } else {
            couponUsed = false;
            tv_coupon.setTextColor(Color.parseColor("#c4c8c8"));
            tv_coupon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_quan_dis), null, null, null);
            tv_chooseCoupon.setTextColor(Color.parseColor("#ffffff"));
            iv_go_coupon.setImageResource(R.drawable.icon_more_dis);
            if (couponCount > 0) {
                tv_chooseCoupon.setText(couponCount + "张可用");
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon.setBackgroundResource(R.drawable.couponnum_dis_shape);
            } else {
                tv_chooseCoupon.setText("无可用优惠券");
                tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon.setBackgroundResource(R.color.bg_white);
            }
        }
    }

    /**
     * 选择地址后重新请求订单信息
     *
     * @param isGoback 表示是否是选择地址结束后重新加载订单
     */
    private void loadConfirmOrder(final String isGoback) {
        // Re-posts the same step-one request as requestOrderInfo after the address screens return.
        // Its reply refreshes only the three hashes and, when isGoback is "yes", the displayed
        // address; goods, coupons, wallet and totals stay as they were. It opens no loading dialog
        // of its own, but the error listener still dismisses loadingDialog when one is set.
        orderRequest = new StringRequest(Request.Method.POST, "https://apiv1.zhen-de.com/mobile/index.php?act=member_buy&op=buy_android_v3_step1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtil.logError("sjw", "确认订单返回 = " + response);
                        confirmData = JsonParser.fromJson2(response, ConfirmSuccessBean.class);
                        // 重新计算价格信息；
                        ConfirmSuccessBean.DatasBean datas = confirmData.getDatas();
                        offpayHashBatch = datas.getOffpay_hash_batch();
                        offpayHash = datas.getOffpay_hash();
                        vatHash = datas.getVat_hash();

                        // With "no", onActivityResult fills the address from the returned extras
                        // instead; any value other than "yes" leaves the address untouched here.
                        if (isGoback.equals("yes")) {
                            // 开始加载默认外的地址信息
                            addressInfo = datas.getAddress_info();
                            if (addressInfo != null) {
                                addressId = addressInfo.getAddress_id();
                                address = addressInfo.getAddress();
                                telPhone = addressInfo.getTel_phone();
                                trueName = addressInfo.getTrue_name();
                                areaInfo = addressInfo.getArea_info();
                                isDefaultAddress = addressInfo.getIs_default();

                                if (address != null) {
                                    hasAddress = true;
                                    tv_receiver.setText(trueName);
                                    tv_phone.setText(telPhone);
                                    tv_area.setText(address);
                                    ll_name_and_phone.setVisibility(View.VISIBLE);
                                    if ("1".equals(isDefaultAddress)) {
                                        tv_area.setText("(默认)" + areaInfo + address);
                                    } else {
                                        tv_area.setText(areaInfo + address);
                                    }
                                } else {
                                    ll_name_and_phone.setVisibility(View.GONE);
                                    tv_area.setText("请添加收货地址");
                                    hasAddress = false;
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("key", OrderConfirmActivity.this.userKey);
                params.put("cart_id", OrderConfirmActivity.this.cartId);
                // A missing ifCart extra sends "1"; any value sends "0".
                params.put("ifcart", OrderConfirmActivity.this.ifCart == null ? "1" : "0");
                return params;
            }
        };
        // 30 second timeout, no retries and no backoff, so a slow reply ends in the error toast
        // rather than a resend.
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(orderRequest);
    }

    // 显示店铺优惠券
    private void setStoreCouponState(boolean showState) {
        // Mirrors setCouponState for the store coupon row: it resets storeCouponPosition and, with
        // false, clears storeCouponUsed. Unlike setCouponState it leaves the row label's leading
        // icon unchanged.
        storeCouponPosition = -1;
        if (showState) {
            tv_coupon_store.setTextColor(Color.parseColor("#3c3c3c"));
            iv_go_coupon_store.setImageResource(R.drawable.icon_next);
            if (storeCouponCount > 0) {

                tv_chooseCoupon_store.setText(storeCouponCount + "张可用");
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon_store.setTextColor(Color.parseColor("#ffffff"));
                tv_chooseCoupon_store.setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_chooseCoupon_store.setText("无可用优惠券");
                tv_chooseCoupon_store.setTextColor(Color.parseColor("#c4c8c8"));
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon_store.setBackgroundResource(R.color.bg_white);
            }
        } else {
            storeCouponUsed = false;
            tv_coupon_store.setTextColor(Color.parseColor("#c4c8c8"));
            tv_chooseCoupon_store.setTextColor(Color.parseColor("#ffffff"));
            iv_go_coupon_store.setImageResource(R.drawable.icon_more_dis);
            if (storeCouponCount > 0) {
                tv_chooseCoupon_store.setText(storeCouponCount + "张可用");
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_chooseCoupon_store.setBackgroundResource(R.drawable.couponnum_dis_shape);
            } else {
                tv_chooseCoupon_store.setText("无可用优惠券");
                tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_chooseCoupon_store.setBackgroundResource(R.color.bg_white);
            }
        }
    }

    /*
     * 向服务器校验钱包支付密码，通过后提交订单
     */
    private void verifyPdPassword(final String payPassword) {
        // Sends the entered password with the user key and branches on substrings of the raw
        // reply, checked in order. "wrong_time_5" locks the wallet for this screen,
        // "wrong_password" shows the retry dialog, and anything else is parsed for
        // datas.pd_pay_hash and goes straight to submitOrder. The password dialog is dismissed in
        // all three branches.
        StringRequest passwordRequest = new StringRequest(Request.Method.POST,
                "https://apiv1.zhen-de.com/mobile/index.php?act=v3_member&op=check_pd_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.logError("sjw", "钱包抵扣返回 = " + response);
                        // Locking turns the wallet off and re-runs refreshTotalPrice, so the total
                        // no longer subtracts the balance and passwordLocked 1 keeps the toggle
                        // refused.
                        if (response.contains("wrong_time_5")) {
                            passwordDialog.dismiss();
                            passwordLocked = 1;
                            ToastUtil.showToast("由于您连续五次输入密码错误，\n一小时内无法再次操作。");
                            tv_account.setVisibility(View.VISIBLE);
                            tv_deduction.setVisibility(View.GONE);
                            tv_account.setTextColor(Color.parseColor("#c4c8c8"));
                            deductionCheck.setBackground(getResources().getDrawable(R.drawable.icon_selete_d));
                            usePredeposit = false;
                            refreshTotalPrice();
                        } else if (response.contains("wrong_password")) {
                            passwordDialog.dismiss();
                            passwordLocked = 0;
                            showPasswordError();
                        } else {
                            passwordDialog.dismiss();
                            passwordLocked = 0;
                            JSONObject jsonObject;
                            // If the reply lacks datas or pd_pay_hash, the JSONException is only
                            // printed: no loading dialog is shown and nothing is submitted.
                            try {
                                jsonObject = new JSONObject(response);
                                JSONObject datas = jsonObject.getJSONObject("datas");
                                pdPayHash = datas.getString("pd_pay_hash");
                                loadingDialog = LoadingDialog.show(
                                        OrderConfirmActivity.this, "加载中...");
                                submitOrder();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure only toasts; the password dialog is left as it is and
            // passwordLocked is unchanged.
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("key", userKey);
                params.put("pd_pay_password", payPassword);
                return params;
            }
        };
        passwordRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(passwordRequest);
    }

    /**
     * true restores the red packet row; false greys it and clears redPacketUsed, keeping
     * redPacketPrice and voucherCode. Unlike the coupon helpers it has no selection index to
     * reset, and the "无可用红包" text stays grey in both modes.
     */
    private void setRedPacketState(boolean showState) {
        if (showState) {
            tv_red_packet.setTextColor(Color.parseColor("#3c3c3c"));
            tv_red_packet.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_red_envelope), null, null, null);
            iv_go_red_packet.setImageResource(R.drawable.icon_next);
            if (redPackets != null && redPackets.size() > 0) {
                tv_choose_red_packet.setText(redPackets.size() + "个可用");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_choose_red_packet.setTextColor(Color.parseColor("#ffffff"));
                tv_choose_red_packet.setBackgroundResource(R.drawable.couponnum_shape);
            } else {
                tv_choose_red_packet.setText("无可用红包");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_choose_red_packet.setTextColor(Color.parseColor("#c4c8c8"));
                tv_choose_red_packet.setBackgroundResource(R.color.bg_white);
            }
        } else {
            redPacketUsed = false;
            tv_red_packet.setTextColor(Color.parseColor("#c4c8c8"));
            tv_red_packet.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_red_envelope_dis), null, null, null);
            iv_go_red_packet.setImageResource(R.drawable.icon_more_dis);
            if (redPackets != null && redPackets.size() > 0) {
                tv_choose_red_packet.setText(redPackets.size() + "个可用");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_choose_red_packet.setTextColor(Color.parseColor("#ffffff"));
                tv_choose_red_packet.setBackgroundResource(R.drawable.couponnum_dis_shape);
            } else {
                tv_choose_red_packet.setText("无可用红包");
                tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_choose_red_packet.setTextColor(Color.parseColor("#c4c8c8"));
                tv_choose_red_packet.setBackgroundResource(R.color.bg_white);
            }
        }
    }

    /**
     * Initial step-one load started by initData. The shared onOrderInfoResponse fills the whole
     * screen from the reply; parameters and retry policy match loadConfirmOrder.
     */
    private void requestOrderInfo() {
        orderRequest = new StringRequest(Request.Method.POST, "https://apiv1.zhen-de.com/mobile/index.php?act=member_buy&op=buy_android_v3_step1",
                onOrderInfoResponse, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("key", userKey);
                params.put("cart_id", cartId);
                params.put("ifcart", ifCart == null ? "1" : "0");
                return params;
            }
        };
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(orderRequest);
    }

    /**
     * Always turns the wallet deduction off, hides the deduction label and shows the available
     * balance, whatever showState is; showState only decides whether the row looks active. With
     * true the row is re-enabled unless the balance is missing or "0", and a password lock keeps
     * it clickable but grey. With false only colours and the icon change; onClick's blocked checks
     * then refuse the tap.
     */
    private void setPredepositState(boolean showState) {
        usePredeposit = false;
        tv_account.setText("¥" + predepositBalance + "可用");
        tv_account.setVisibility(View.VISIBLE);
        tv_deduction.setVisibility(View.GONE);
        deductionCheck.setSelected(false);
        if (showState) {
            tv_account_name.setTextColor(Color.parseColor("#3c3c3c"));
            tv_account_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cutmoney), null, null, null);
            if (passwordLocked == 1 || predepositBalance == null || predepositBalance.equals("0")) {
                if (predepositBalance == null || predepositBalance.equals("0")) {
                    selectAccountLayout.setEnabled(false);
                }
                tv_account.setTextColor(Color.parseColor("#c4c8c8"));
            } else {
                selectAccountLayout.setEnabled(true);
                tv_account.setTextColor(Color.parseColor("#3c3c3c"));
            }
        } else {
            tv_account.setTextColor(Color.parseColor("#c4c8c8"));
            tv_account_name.setTextColor(Color.parseColor("#c4c8c8"));
            tv_account_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cutmoney_dis), null, null, null);
        }
    }

    /**
     * 跳转到地址选择界面
     */
    private void chooseAddress() {
        // Without an address the add screen opens under request code 100. Otherwise the chooser
        // opens under 111, with the current addressId saved to the "others" preferences first;
        // onActivityResult handles both codes the same way.
        Intent intent;
        if (!hasAddress) {
            intent = new Intent(OrderConfirmActivity.this, AddNewAddressActivity.class);
            startActivityForResult(intent, 100);
        } else {
            intent = new Intent(OrderConfirmActivity.this, ChooseAddressActivity.class);
            intent.putExtra("tag", "order");
            SpUtils.putString(this, "others", "addressId", addressId);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * 刷新总价格，同时计算各项优惠是否还可选
     */
    private void refreshTotalPrice() {
        // Splits first on whether the wallet is used, then on which of red packet, coupon and
        // store coupon are chosen: all three, each pair, each single, or none. Every branch writes
        // tv_totalprice and sets the *Blocked flags. Branches where discounts cover the total also
        // grey other rows through set*State(false), which clears those rows' Used flags, so the
        // next run sees fewer discounts.
        if (usePredeposit) {
            // balance is the truncated wallet string; the wallet only fills whatever the discounts
            // leave.
            int balance = Integer.parseInt(predepositBalance);
            if (redPacketUsed && couponUsed && storeCouponUsed) {
                // 同时使用红包、优惠券和店铺优惠券
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                int coupon = Integer.parseInt(couponPrice);
                // With all three discounts: goodsTotal 100, red packet 20, coupon 30, store coupon
                // 10 and balance 50 sum to 110, which reaches 100. The wallet then deducts
                // 100-20-30-10 = 40 and the total reads ¥0. No single or paired check below is at
                // or below zero, and 100-30-10-20 = 40 > 0, so all three flags end false.
                if (redPacketPrice + balance + coupon + storeCoupon >= goodsTotal) {
                    tv_deduction.setText("- ¥ " + (goodsTotal - redPacketPrice - coupon - storeCoupon));
                    tv_totalprice.setText("¥0");
                    // The checks run in order and only the first match applies, so a single
                    // discount reaching the total wins over pairs, and a pair over all three. The
                    // matching discounts stay enabled while the other rows and the wallet are
                    // greyed.
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        couponBlocked = false;
                        storeCouponBlocked = false;
                        setCouponState(false);
                        setStoreCouponState(false);
                        setPredepositState(false);
                    } else if (goodsTotal - coupon <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        storeCouponBlocked = false;
                        setRedPacketState(false);
                        setPredepositState(false);
                        setStoreCouponState(false);
                    } else if (goodsTotal - storeCoupon <= 0) {
                        couponBlocked = false;
                        redPacketBlocked = false;
                        storeCouponBlocked = true;
                        setRedPacketState(false);
                        setPredepositState(false);
                        setCouponState(false);
                    } else if (goodsTotal - coupon - redPacketPrice <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                        setPredepositState(false);
                    } else if (goodsTotal - storeCoupon - redPacketPrice <= 0) {
                        couponBlocked = false;
                        redPacketBlocked = true;
                        storeCouponBlocked = true;
                        setCouponState(false);
                        setPredepositState(false);
                    } else if (goodsTotal - coupon - storeCoupon <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        storeCouponBlocked = true;
                        setRedPacketState(false);
                        setPredepositState(false);
                    } else if (goodsTotal - coupon - storeCoupon - redPacketPrice > 0) {
                        couponBlocked = false;
                        redPacketBlocked = false;
                        storeCouponBlocked = false;
                    } else {
                        couponBlocked = true;
                        redPacketBlocked = true;
                        storeCouponBlocked = true;
                        setPredepositState(false);
                    }
                } else {
                    // Discounts plus balance stay below the total, so the whole balance is
                    // deducted. For example, 100 - 20 - 30 - 10 with a balance of 30 leaves ¥10.
                    couponBlocked = false;
                    storeCouponBlocked = false;
                    redPacketBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - redPacketPrice - coupon - storeCoupon));
                }
                //使用优惠券和红包
            } else if (redPacketUsed && couponUsed) {
                storeCouponBlocked = false;
                int coupon = Integer.parseInt(couponPrice);
                // Example: goodsTotal 100, red packet 20, coupon 30 and balance 40 sum to 90,
                // below 100, so the deduction is 40 and the total ¥10. With balance 60 the sum
                // reaches 110, so the wallet deducts 50 and the total is ¥0.
                if (redPacketPrice + balance + coupon < goodsTotal) {
                    couponBlocked = false;
                    redPacketBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - redPacketPrice - coupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - redPacketPrice - coupon));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        couponBlocked = false;
                        setCouponState(false);
                        setPredepositState(false);
                        setStoreCouponState(false);
                    } else if (goodsTotal - coupon <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        setRedPacketState(false);
                        setPredepositState(false);
                        setStoreCouponState(false);
                    } else if (goodsTotal - coupon - redPacketPrice <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = true;
                        setPredepositState(false);
                        setStoreCouponState(false);
                    } else {
                        couponBlocked = false;
                        redPacketBlocked = false;
                    }
                }
            } else if (redPacketUsed && storeCouponUsed) {
                //使用店铺优惠券和红包
                couponBlocked = false;
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                if (redPacketPrice + balance + storeCoupon < goodsTotal) {
                    storeCouponBlocked = false;
                    redPacketBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - redPacketPrice - storeCoupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - redPacketPrice - storeCoupon));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                        setPredepositState(false);
                        setCouponState(false);
                    } else if (goodsTotal - storeCoupon <= 0) {
                        storeCouponBlocked = true;
                        redPacketBlocked = false;
                        setRedPacketState(false);
                        setPredepositState(false);
                        setCouponState(false);
                    } else if (goodsTotal - storeCoupon - redPacketPrice <= 0) {
                        storeCouponBlocked = true;
                        redPacketBlocked = true;
                        setPredepositState(false);
                        setCouponState(false);
                    } else {
                        storeCouponBlocked = false;
                        redPacketBlocked = false;
                    }
                }
            } else if (couponUsed && storeCouponUsed) {
                //使用优惠券和店铺优惠券
                redPacketBlocked = false;
                int coupon = Integer.parseInt(couponPrice);
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                // Same scheme for coupon plus store coupon: the red packet is never blocked here,
                // and when the pair alone covers the total the red packet and wallet rows are
                // greyed.
                if (balance + storeCoupon + coupon < goodsTotal) {
                    storeCouponBlocked = false;
                    couponBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - storeCoupon - coupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - storeCoupon - coupon));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - storeCoupon <= 0) {
                        storeCouponBlocked = true;
                        couponBlocked = false;
                        setPredepositState(false);
                        setCouponState(false);
                        setRedPacketState(false);
                    } else if (goodsTotal - coupon <= 0) {
                        couponBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                        setPredepositState(false);
                        setRedPacketState(false);
                    } else if (goodsTotal - coupon - storeCoupon <= 0) {
                        storeCouponBlocked = true;
                        couponBlocked = true;
                        setRedPacketState(false);
                        setPredepositState(false);
                    } else {
                        storeCouponBlocked = false;
                        couponBlocked = false;
                    }
                }
                //只使用红包
            } else if (redPacketUsed) {
                couponBlocked = false;
                storeCouponBlocked = false;
                // Red packet only: goodsTotal 100, red packet 20 and balance 50 give a deduction
                // of 50 and ¥30. With balance 90 the wallet deducts 80 and the total is ¥0; the
                // packet stays unblocked because 80 > 0.
                if (redPacketPrice + balance < goodsTotal) {
                    redPacketBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - redPacketPrice));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - redPacketPrice));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        setPredepositState(false);
                        setCouponState(false);
                        setStoreCouponState(false);
                    } else {
                        redPacketBlocked = false;
                    }
                }
                //只使用优惠券
            } else if (couponUsed) {
                redPacketBlocked = false;
                storeCouponBlocked = false;
                int coupon = Integer.parseInt(couponPrice);
                // Coupon only: goodsTotal 100, coupon 20 and balance 30 give "- ¥ 30" and ¥50.
                // With balance 90 the wallet deducts 80 and the total is ¥0. Only a coupon of 100
                // or more blocks it and greys everything else.
                if (balance + coupon < goodsTotal) {
                    couponBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - coupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - coupon));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - coupon > 0) {
                        couponBlocked = false;
                    } else {
                        couponBlocked = true;
                        setPredepositState(false);
                        setStoreCouponState(false);
                        setRedPacketState(false);
                    }
                }
            } else if (storeCouponUsed) {
                couponBlocked = false;
                redPacketBlocked = false;
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                if (balance + storeCoupon < goodsTotal) {
                    storeCouponBlocked = false;
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance - storeCoupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - storeCoupon));
                    tv_totalprice.setText("¥0");
                    if (goodsTotal - storeCoupon > 0) {
                        storeCouponBlocked = false;
                    } else {
                        storeCouponBlocked = true;
                        setPredepositState(false);
                        setCouponState(false);
                        setRedPacketState(false);
                    }
                }
            } else {
                storeCouponBlocked = false;
                couponBlocked = false;
                redPacketBlocked = false;
                // No discount: the wallet deducts the smaller of balance and goodsTotal, and
                // nothing is blocked.
                if (balance < goodsTotal) {
                    tv_deduction.setText("- ¥ " + balance);
                    tv_totalprice.setText("¥" + (goodsTotal - balance));
                } else {
                    tv_deduction.setText("- ¥ " + goodsTotal);
                    tv_totalprice.setText("¥0");
                }
            }
        } else {
            // Without the wallet the label keeps showing the available balance. The branches below
            // mirror the wallet ones, except that reaching zero also greys the wallet row. The
            // single-discount, coupon-plus-store-coupon and no-discount branches re-enable the
            // untouched rows through set*State(true) while the total stays above zero.
            tv_account.setText("¥" + predepositBalance + "可用");
            if (redPacketUsed && couponUsed && storeCouponUsed) {
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                int coupon = Integer.parseInt(couponPrice);
                if (redPacketPrice + coupon + storeCoupon < goodsTotal) {
                    couponBlocked = false;
                    storeCouponBlocked = false;
                    redPacketBlocked = false;
                    tv_totalprice.setText("¥" + (goodsTotal - redPacketPrice - coupon - storeCoupon));
                } else {
                    tv_deduction.setText("- ¥ " + (goodsTotal - redPacketPrice - coupon - storeCoupon));
                    tv_totalprice.setText("¥0");
                    setPredepositState(false);
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        couponBlocked = false;
                        storeCouponBlocked = false;
                        setCouponState(false);
                        setStoreCouponState(false);
                    } else if (goodsTotal - coupon <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        storeCouponBlocked = false;
                        setRedPacketState(false);
                        setStoreCouponState(false);
                    } else if (goodsTotal - storeCoupon <= 0) {
                        couponBlocked = false;
                        redPacketBlocked = false;
                        storeCouponBlocked = true;
                        setRedPacketState(false);
                        setCouponState(false);
                    } else if (goodsTotal - coupon - redPacketPrice <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                    } else if (goodsTotal - storeCoupon - redPacketPrice <= 0) {
                        couponBlocked = false;
                        redPacketBlocked = true;
                        storeCouponBlocked = true;
                        setCouponState(false);
                    } else if (goodsTotal - coupon - storeCoupon <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        storeCouponBlocked = true;
                        setRedPacketState(false);
                    } else if (goodsTotal - coupon - storeCoupon - redPacketPrice <= 0) {
                        couponBlocked = true;
                        redPacketBlocked = true;
                        storeCouponBlocked = true;
                    }
                }
            } else if (redPacketUsed && couponUsed) {
                storeCouponBlocked = false;
                // remain = 100 - 20 - 30 = 50 shows ¥50; with a coupon of 90 it would be -10 and
                // the label shows ¥0.
                int remain = goodsTotal - redPacketPrice - Integer.parseInt(couponPrice);
                if (remain <= 0) {
                    tv_totalprice.setText("¥0");
                    setStoreCouponState(false);
                    setPredepositState(false);
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        couponBlocked = false;
                        setCouponState(false);
                    } else if (goodsTotal - Integer.parseInt(couponPrice) > 0) {
                        couponBlocked = true;
                        redPacketBlocked = true;
                    } else {
                        couponBlocked = true;
                        redPacketBlocked = false;
                        setRedPacketState(false);
                    }
                } else {
                    tv_totalprice.setText("¥" + remain);
                    couponBlocked = false;
                    redPacketBlocked = false;
                }
            } else if (redPacketUsed && storeCouponUsed) {
                couponBlocked = false;
                int remain = goodsTotal - redPacketPrice - Integer.parseInt(storeCouponPrice);
                if (remain <= 0) {
                    tv_totalprice.setText("¥0");
                    setCouponState(false);
                    setPredepositState(false);
                    if (goodsTotal - redPacketPrice <= 0) {
                        redPacketBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                    } else if (goodsTotal - Integer.parseInt(storeCouponPrice) > 0) {
                        storeCouponBlocked = true;
                        redPacketBlocked = true;
                    } else {
                        storeCouponBlocked = true;
                        redPacketBlocked = false;
                        setRedPacketState(false);
                    }
                } else {
                    tv_totalprice.setText("¥" + remain);
                    storeCouponBlocked = false;
                    redPacketBlocked = false;
                }
            } else if (couponUsed && storeCouponUsed) {
                redPacketBlocked = false;
                int storeCoupon = Integer.parseInt(storeCouponPrice);
                int coupon = Integer.parseInt(couponPrice);
                if (storeCoupon + coupon < goodsTotal) {
                    storeCouponBlocked = false;
                    couponBlocked = false;
                    setRedPacketState(true);
                    setPredepositState(true);
                    tv_totalprice.setText("¥" + (goodsTotal - storeCoupon - coupon));
                } else {
                    tv_totalprice.setText("¥0");
                    setRedPacketState(false);
                    setPredepositState(false);
                    if (goodsTotal - storeCoupon <= 0) {
                        storeCouponBlocked = true;
                        couponBlocked = false;
                        setCouponState(false);
                    } else if (goodsTotal - coupon > 0) {
                        if (goodsTotal - coupon - storeCoupon <= 0) {
                            storeCouponBlocked = true;
                            couponBlocked = true;
                        }
                    } else {
                        couponBlocked = true;
                        storeCouponBlocked = false;
                        setStoreCouponState(false);
                    }
                }
            } else if (redPacketUsed) {
                // Red packet only: a remainder at or below zero blocks the packet and greys the
                // other rows. Otherwise the other rows are re-enabled, which resets the coupon
                // selection indices, and the remainder is shown.
                int remain = goodsTotal - redPacketPrice;
                couponBlocked = false;
                storeCouponBlocked = false;
                if (remain <= 0) {
                    redPacketBlocked = true;
                    tv_totalprice.setText("¥0");
                    setCouponState(false);
                    setPredepositState(false);
                    setStoreCouponState(false);
                } else {
                    redPacketBlocked = false;
                    setCouponState(true);
                    setPredepositState(true);
                    setStoreCouponState(true);
                    tv_totalprice.setText("¥" + remain);
                }
            } else if (couponUsed) {
                redPacketBlocked = false;
                storeCouponBlocked = false;
                int remain = goodsTotal - Integer.parseInt(couponPrice);
                if (remain <= 0) {
                    couponBlocked = true;
                    tv_totalprice.setText("¥0");
                    setRedPacketState(false);
                    setPredepositState(false);
                    setStoreCouponState(false);
                } else {
                    couponBlocked = false;
                    setRedPacketState(true);
                    setPredepositState(true);
                    setStoreCouponState(true);
                    tv_totalprice.setText("¥" + remain);
                }
            } else if (storeCouponUsed) {
                redPacketBlocked = false;
                couponBlocked = false;
                int remain = goodsTotal - Integer.parseInt(storeCouponPrice);
                if (remain <= 0) {
                    storeCouponBlocked = true;
                    tv_totalprice.setText("¥0");
                    setRedPacketState(false);
                    setPredepositState(false);
                    setCouponState(false);
                } else {
                    storeCouponBlocked = false;
                    setRedPacketState(true);
                    setPredepositState(true);
                    setCouponState(true);
                    tv_totalprice.setText("¥" + remain);
                }
            } else {
                // No discount chosen: every row is re-enabled, which also resets both coupon
                // selection indices to -1, and the full goods total is payable.
                couponBlocked = false;
                redPacketBlocked = false;
                storeCouponBlocked = false;
                setRedPacketState(true);
                setCouponState(true);
                setPredepositState(true);
                setStoreCouponState(true);
                tv_totalprice.setText("¥" + goodsTotal);
            }
        }
        // payAmount is the label without its leading '¥', so "¥50" gives "50"; submitOrder's reply
        // later replaces it with the server's amount.
        String text = tv_totalprice.getText().toString();
        payAmount = text.substring(1, text.length());
    }

    /**
     * 向服务器发送请求提交订单
     */
    private void submitOrder() {
        // Posts the step-two order with cart, address, discounts, wallet flag and per-store notes.
        // On success it stores the first order's buyer details in the "paySuccess" preferences,
        // refreshes the cart badge and fills the goods arrays. It then opens PaySuccessActivity
        // when that order's state is "20" and PayCenterActivity otherwise. Bodies containing
        // "error" are toasted; network failures are only logged.
        StringRequest submitRequest = new StringRequest(Request.Method.POST,
                "https://apiv1.zhen-de.com/mobile/index.php?act=member_buy&op=buy_v3_step2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Checks isDestroyed before dismissing, because the reply can arrive after
                        // the screen has closed.
                        if (OrderConfirmActivity.this != null && !OrderConfirmActivity.this.isDestroyed()
                                && loadingDialog != null) {
                            LoadingDialog.dismiss(loadingDialog);
                        }
                        if (response.contains("error")) {
                            // 数据返回错误
                            OperationFailureBean failureBean = JsonParser.fromJson2(
                                    response, OperationFailureBean.class);
                            if (failureBean != null) {
                                if (failureBean.getDatas() != null) {
                                    String error = failureBean.getDatas()
                                            .getError();
                                    Toast.makeText(OrderConfirmActivity.this, error,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // 订单提交成功
                            payCenterBean data = JsonParser.fromJson2(
                                    response, payCenterBean.class);
                            paySn = data.getDatas().getPay_sn();
                            payAmount = data.getDatas().getPay_amount();
                            randomPrice = data.getDatas().getRandom_price();
                            ArrayList<OrderListBean> orderList = data.getDatas()
                                    .getOrder_list();
                            // Without an order list nothing is stored and no screen opens.
                            if (orderList == null) {
                                return;
                            }
                            // Only the first order's buyer info, state and valid time are used,
                            // even when several stores produced several orders.
                            address = orderList.get(0).getBuyer_info().getAddress();// 送货地址
                            receiverName = orderList.get(0).getBuyer_info()
                                    .getReciver_name();// 收货人
                            telPhone = orderList.get(0).getBuyer_info()
                                    .getTel_phone();// 手机电话
                            String order_state = orderList.get(0).getOrder_state();
                            validTime = orderList.get(0).getValid_time();// 支付时间
                            SpUtils.putString(OrderConfirmActivity.this, "paySuccess", "address", address);
                            SpUtils.putString(OrderConfirmActivity.this, "paySuccess", "pay_amount", payAmount);
                            SpUtils.putString(OrderConfirmActivity.this, "paySuccess", "reciver_name", receiverName);
                            SpUtils.putString(OrderConfirmActivity.this, "paySuccess", "tel_phone", telPhone);

                            // fillPayGoods must run before the analytics call and the intents
                            // below, which all read goodsIds, prices and quantities.
                            requestCartCount();
                            fillPayGoods(data, orderList);

                            // When the state is "20", the order is tracked here and the pay center
                            // is skipped. Any other state is tracked in reportPayment just before
                            // PayCenterActivity opens.
                            if (order_state.equals("20")) {
                                Analytics.trackOrder(OrderConfirmActivity.this, paySn, goodsIds, prices, quantities, Double.valueOf(goodsTotal));
                                // 重新开启新页面 显示支付成功
                                Intent intent = new Intent(OrderConfirmActivity.this, PaySuccessActivity.class);
                                intent.putExtra("PERCENT_GOODSID", goodsIds);
                                intent.putExtra("PERCENT_PRICE", prices);
                                intent.putExtra("PERCENT_QUANTITY", quantities);
                                intent.putExtra("ORDER_ID", paySn);
                                intent.putExtra("REAL_PAY", goodsTotal);
                                startActivity(intent);
                                // Only this path closes the screen itself. On the pay center path
                                // it stays open until an EventPaySuccessBean reaches onEvent.
                                finish();
                            } else {
                                reportPayment();
                                startPayCenter(data, orderList);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // Only dismisses the dialog and logs; the user sees no message.
                if (OrderConfirmActivity.this != null && loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                //如果网络不佳的话！
                LogUtil.logError("sjw", "提交订单错误返回 = " + volleyError);
            }
        }) {
            // Unused discounts and an unused wallet are sent as empty strings rather than left
            // out.
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("cart_id", cartId + "");
                params.put("ifcart", ifCart == null ? "1" : "0");
                params.put("address_id", addressId + "");
                params.put("key", userKey);
                // A coupon is sent only while couponUsed is true, so a coupon greyed out by
                // refreshTotalPrice is dropped even though couponCode still holds it.
                params.put("coupon", couponUsed ? couponCode + "" : "");
                params.put("store_coupon", storeCouponUsed ? storeCouponCode + "" : "");
                String voucherCodes = "";
                if (redPacketUsed) {
                    // Removes the final character of voucherCode. redPacketUsed is only set with a
                    // non-empty voucherCode, so the string has at least one character here.
                    voucherCodes = voucherCode.substring(0, (voucherCode.length() - 1)) + "";
                }
                params.put("voucher_code", voucherCodes);
                params.put("fee_type", "10");
                params.put("offpay_hash", offpayHash + "");
                params.put("offpay_hash_batch", offpayHashBatch + "");
                params.put("pay_name", "online"); // 在线支付
                params.put("pay_type", "10");
                params.put("order_from", "3");

                // 钱包抵扣
                if (usePredeposit) {
                    // pd_pay_hash comes from verifyPdPassword, the only path that submits with the
                    // wallet on.
                    params.put("pd_pay", "1");
                    params.put("pd_pay_hash", pdPayHash + "");
                } else {
                    params.put("pd_pay", "");
                }
                params.put("vat_hash", vatHash + "");

                // When no note was ever typed, each store_id is still sent, mapped to an empty
                // string.
                if (TextUtils.isEmpty(orderNote)) {
                    for (int i = 0; i < storeCartList.size(); i++) {
                        String store_id = storeCartList.get(i).getStore_id();
                        storeNotes.put(store_id, "");
                    }
                    orderNote = GsonMapUtil.toJson2(storeNotes);
                }
                params.put("order_note", orderNote);
                params.put("order_note_buy_store", "1");
                // client_root is sent only when that preference holds a value.
                String shoppingRoot = SpUtils.getString2(OrderConfirmActivity.this, "shoppingRoot", "shoppingRoot");
                if (!TextUtils.isEmpty(shoppingRoot)) {
                    params.put("client_root", shoppingRoot);
                }
                return params;
            }
        };
        // 10 second timeout and no retries; a timeout goes to the error listener and the order is
        // not resent automatically.
        submitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        MyApplication.requestQueue.add(submitRequest);
    }

    /**
     * 显示密码输入错误以后的对话框
     */
    private void showPasswordError() {
        // Retry reopens the same PasswordDialog with its input cleared. Forgot password opens
        // CheckPhoneNumActivity with the stored mobile number. The dialog is not cancelable, so
        // the user must pick one of the two.
        new AlertDialogBuilder(this).init().setTitle("支付密码错误")
                .setPositiveButton("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        passwordDialog.show();
                        passwordDialog.clearPassword("");
                    }
                }).setNegativeButton("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = SpUtils.getString2(
                        OrderConfirmActivity.this, "user", "member_mobile");
                Intent intent = new Intent(OrderConfirmActivity.this,
                        CheckPhoneNumActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        }).setCancelable(false).show();
    }

    /**
     * 当实付款为零的时候，如果有设置优惠券，会显示二次确认框
     */
    private void showPaymentConfirmDialog() {
        // Builds one line per discount kind from the badge texts, which read '- ¥ n' once chosen.
        // When both coupon kinds are used, their integer prices are added into one '优惠券' amount,
        // for example 30 and 10 give 40. Confirm shows the loading dialog and submits; cancel just
        // closes the dialog.
        StringBuilder sb = new StringBuilder();
        if (couponUsed && !redPacketUsed && !storeCouponUsed) {
            sb.append("优惠券：").append(tv_chooseCoupon.getText());
        } else if (!couponUsed && !redPacketUsed && storeCouponUsed) {
            sb.append("优惠券：").append(tv_chooseCoupon_store.getText());
        } else {
            if (redPacketUsed && !couponUsed && !storeCouponUsed) {
                sb.append("红包：").append(tv_choose_red_packet.getText());
            } else {
                if (redPacketUsed && !couponUsed && storeCouponUsed) {
                    sb.append("优惠券：").append(tv_chooseCoupon_store.getText()).append("\n")
                            .append("红包：").append(tv_choose_red_packet.getText());
                } else if (redPacketUsed && couponUsed && !storeCouponUsed) {
                    sb.append("优惠券：").append(tv_chooseCoupon.getText()).append("\n")
                            .append("红包：").append(tv_choose_red_packet.getText());
                } else if (!redPacketUsed && couponUsed && storeCouponUsed) {
                    // Both prices are already truncated integers from onActivityResult, so the sum
                    // is exact.
                    int text = Integer.parseInt(couponPrice);
                    int text1 = Integer.parseInt(storeCouponPrice);
                    sb.append("优惠券：").append(text + text1);
                } else {
                    //同时使用3个优惠
                    int text = Integer.parseInt(couponPrice);
                    int text1 = Integer.parseInt(storeCouponPrice);
                    sb.append("优惠券：").append(text + text1).append("\n")
                            .append("红包：").append(tv_choose_red_packet.getText());
                }
            }
        }
        new AlertDialogBuilder(this).init().setMessage(sb.toString())
                .setTitle("实付款：¥ 0").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog = LoadingDialog.show(
                        OrderConfirmActivity.this, "加载中...");
                submitOrder();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setCancelable(false).show();
    }

    /**
     * Wallet deduction label ('- ¥ n'). It is shown instead of tv_account while the wallet is
     * used, and its text is passed to the password dialog.
     */
    private TextView tv_deduction;

    /**
     * Fetches the user's cart list after an order is submitted so onCartResponse can update the
     * badge; errors are ignored and the badge keeps its old count.
     */
    private void requestCartCount() {
        StringRequest cartRequest = new StringRequest(
                Request.Method.GET,
                "https://apiv1.zhen-de.com/mobile/index.php?act=member_cart&op=cart_list&key=" + userKey + "&curpage=1&page=100",
                onCartResponse,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        cartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        MyApplication.requestQueue.add(cartRequest);
    }

    /**
     * Inflates the layout and registers with EventBus, matching the unregister in onDestroy. It
     * binds every view field that bindListeners and initData use, so it has to run before them.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_order_confirm1);
        EventBus.getDefault().register(this);
        tv_gopay = (TextView) findViewById(R.id.tv_gopay);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_red_packet = (TextView) findViewById(R.id.tv_red_packet);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_coupon_store = (TextView) findViewById(R.id.tv_coupon_store);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_choose_red_packet = (TextView) findViewById(R.id.tv_choose_red_packet);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_chooseCoupon = (TextView) findViewById(R.id.tv_chooseCoupon);
        tv_chooseCoupon_store = (TextView) findViewById(R.id.tv_chooseCoupon_store);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_deduction = (TextView) findViewById(R.id.tv_deduction);
        tv_goods_all_price = (TextView) findViewById(R.id.tv_goods_all_price);
        addressLayout = (RelativeLayout) findViewById(R.id.ll_address);
        ll_name_and_phone = (LinearLayout) findViewById(R.id.ll_name_phone);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        goodsListView = (ShowAllListView) findViewById(R.id.ll_goods_details);
        iv_go_back = (ImageView) findViewById(R.id.iv_guanFang_back);
        deductionCheck = (ImageView) findViewById(R.id.iv_deduction_select);
        iv_go_red_packet = (ImageView) findViewById(R.id.iv_go_red_packet);
        iv_go_coupon = (ImageView) findViewById(R.id.iv_go_coupon);
        iv_go_coupon_store = (ImageView) findViewById(R.id.iv_go_coupon_store);
        randomIcon = (ImageView) findViewById(R.id.iv_random);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_couponDiscount);
        storeCouponLayout = (RelativeLayout) findViewById(R.id.rl_couponDiscount_store);
        selectAccountLayout = (RelativeLayout) findViewById(R.id.rl_selectAccount);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_red_packet);
        scrollView = (ScrollView) findViewById(R.id.sv_order);
    }

    /**
     * Ignores the position and text it receives and rebuilds the whole note map from each store's
     * edit string, then re-serializes orderNote. Once orderNote is non-empty, submitOrder no
     * longer fills the map with blank notes.
     */
    @Override
    public void onMessageChanged(int position, String edit) {
        for (int i = 0; i < storeCartList.size(); i++) {
            ConfirmSuccessBean.DatasBean.StoreCartListBean storeCartListBean = storeCartList.get(i);
            String editString = storeCartListBean.getEditString();
            if (!TextUtils.isEmpty(editString)) {
                hasStoreNote_ = true;
            }
            String store_id = storeCartListBean.getStore_id();
            storeNotes.put(store_id, editString);
        }
        orderNote = GsonMapUtil.toJson2(storeNotes);
    }

    /**
     * Routes every tappable row to onClick.
     */
    @Override
    public void bindListeners() {
        // 设置监听
        addressLayout.setOnClickListener(this);
        tv_gopay.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        storeCouponLayout.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        iv_go_back.setOnClickListener(this);
        // On any touch, these two listeners move focus to the scroll view and hide the soft
        // keyboard, so an open note field loses focus. They return false, so scrolling and child
        // clicks still happen.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(
                            OrderConfirmActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });
        orderLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(
                            OrderConfirmActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Reads the cart ids and ifCart from the intent and the user key and noPassword flag from
     * preferences. It shows the loading dialog that onOrderInfoResponse dismisses, and wires the
     * store adapter before requesting, because handleConfirmResponse fills that adapter.
     */
    @Override
    public void initData() {
        // 获取购物车的id
        Intent intent = getIntent();
        cartId = intent.getStringExtra("cart");
        ifCart = intent.getStringExtra("ifCart");
        noPassword = SpUtils.getBoolean2(this, "user", "noPassword");
        userKey = SpUtils.getString2(this, "user", "key");
        // 显示加载对话框
        loadingDialog = LoadingDialog.show(this, "加载中...");
        storeCartAdapter = new ConfirmStoreAdapter(OrderConfirmActivity.this);
        storeCartAdapter.setListener(this);

        goodsListView.setAdapter(storeCartAdapter);

        // 从服务器请求数据
        requestOrderInfo();
    }

    /**
     * Request codes: 2 is the coupon chooser, 3 the red packet chooser, 5 the store coupon
     * chooser, 100 and 111 the address screens. The discount codes break out to refreshTotalPrice
     * after the switch. The address codes and unknown codes return before it, and a null result
     * intent returns with nothing changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (data == null) {
                    return;
                }
                // The returned index selects from couponList, so it must refer to the list
                // received in handleConfirmResponse. The price is cut at the decimal point, for
                // example "30.00" becomes "30".
                int position = data.getIntExtra("couponPosition", -1);
                couponPosition = position;
                if (couponPosition != -1) {
                    ConfirmSuccessBean.DatasBean.CouponListBean couponListBean = couponList.get(couponPosition);
                    couponCode = data.getStringExtra("coupon");
                    couponPrice = couponListBean.getCoupon_price();
                    if (couponPrice.contains(".")) {
                        couponPrice = couponPrice.substring(0, couponPrice.indexOf("."));
                    }
                    tv_chooseCoupon.setText("- ¥ " + couponPrice);
                    tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv_chooseCoupon.setTextColor(Color.parseColor("#ff2a51"));
                    tv_chooseCoupon.setBackgroundResource(R.color.bg_white);
                    couponUsed = true;
                } else {
                    couponCode = null;
                    tv_chooseCoupon.setText(couponCount + "张可用");
                    tv_chooseCoupon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv_chooseCoupon.setTextColor(Color.parseColor("#ffffff"));
                    tv_chooseCoupon.setBackgroundResource(R.drawable.couponnum_shape);
                    couponUsed = false;
                }
                break;
            case 3: // 红包
                if (data == null) {
                    return;
                }
                // Only a nonzero price together with a non-empty voucher code counts as using a
                // red packet; otherwise the badge shows the packet count again.
                redPacketPrice = data.getIntExtra("price", 0);
                voucherCode = data.getStringExtra("voucher_code");
                if (redPacketPrice != 0 && !TextUtils.isEmpty(voucherCode)) {
                    tv_choose_red_packet.setText("- ¥ " + redPacketPrice);
                    tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv_choose_red_packet.setTextColor(Color.parseColor("#ff2a51"));
                    tv_choose_red_packet.setBackgroundResource(R.color.bg_white);
                    redPacketUsed = true;
                } else {
                    tv_choose_red_packet.setText(redPackets.size() + "个可用");
                    tv_choose_red_packet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv_choose_red_packet.setTextColor(Color.parseColor("#ffffff"));
                    tv_choose_red_packet.setBackgroundResource(R.drawable.couponnum_shape);
                    redPacketUsed = false;
                }
                break;
            case 5:
                if (data == null) {
                    return;
                }
                int storePosition = data.getIntExtra("storeCouponPosition", -1);
                storeCouponPosition = storePosition;
                if (storeCouponPosition != -1) {
                    ConfirmSuccessBean.DatasBean.CouponListBean couponListBean = storeCouponList.get(storeCouponPosition);
                    storeCouponCode = data.getStringExtra("storeCoupon");
                    storeCouponPrice = couponListBean.getCoupon_price();
                    if (storeCouponPrice.contains(".")) {
                        storeCouponPrice = storeCouponPrice.substring(0, storeCouponPrice.indexOf("."));
                    }
                    tv_chooseCoupon_store.setText("- ¥ " + storeCouponPrice);
                    tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv_chooseCoupon_store.setTextColor(Color.parseColor("#ff2a51"));
                    tv_chooseCoupon_store.setBackgroundResource(R.color.bg_white);
                    storeCouponUsed = true;
                } else {
                    storeCouponCode = null;
                    tv_chooseCoupon_store.setText(storeCouponCount + "张可用");
                    tv_chooseCoupon_store.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv_chooseCoupon_store.setTextColor(Color.parseColor("#ffffff"));
                    tv_chooseCoupon_store.setBackgroundResource(R.drawable.couponnum_shape);
                    storeCouponUsed = false;
                }
                break;
            case 111:
            case 100:
                // isGoback decides where the new address comes from: "yes" lets loadConfirmOrder
                // take it from the server, "no" takes it from the returned extras here. The
                // step-one request is sent in both cases to refresh the hashes.
                if (data != null) {
                    String stateString = data.getStringExtra("isGoback");
                    loadConfirmOrder(stateString);

                    if (stateString.equals("no")) {
                        String trueName = data.getStringExtra("trueName");
                        String tel_Phone = data.getStringExtra("mob_phone");
                        String address1 = data.getStringExtra("address");
                        String areaInfo = data.getStringExtra("area_info");
                        String isDefault = data.getStringExtra("defaultaddress");
                        addressId = data.getStringExtra("address_id");
                        StringBuilder sb = new StringBuilder();
                        ll_name_and_phone.setVisibility(View.VISIBLE);
                        tv_phone.setText(tel_Phone);
                        if (isDefault != null) {
                            if (isDefault.equals("1")) {
                                tv_area.setText(sb.append("(默认)").append(areaInfo).append(address1).toString());
                            } else {
                                tv_area.setText(sb.append(areaInfo).append(address1).toString());
                            }
                        } else {
                            tv_area.setText(sb.append(areaInfo).append(address1).toString());
                        }
                        tv_receiver.setText(trueName);
                        hasAddress = true;
                    }
                }
                // Returns without calling refreshTotalPrice, so an address change leaves the
                // totals as they are.
                return;
            default:
                return;
        }
        refreshTotalPrice();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.ll_address:
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                MobclickAgent.onEvent(this, "click160");
                chooseAddress();
                break;
            case R.id.rl_couponDiscount:
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // The coupon chooser is refused when the red packet or store coupon is blocked but
                // the coupon is not. If the coupon is itself one of the blocking discounts, it may
                // still be changed.
                if ((redPacketBlocked || storeCouponBlocked) && !couponBlocked) {
                    ToastUtil.showToast("商品金额已经被完全抵扣啦");
                    break;
                }
                intent = new Intent(OrderConfirmActivity.this, ChooseCouponActivity.class);
                // The current index lets the chooser mark the selection; it is -1 when none is
                // chosen.
                intent.putExtra("currentPosition", couponPosition);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_couponDiscount_store:
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                if ((redPacketBlocked || couponBlocked) && !storeCouponBlocked) {
                    ToastUtil.showToast("商品金额已经被完全抵扣啦");
                    break;
                }
                intent = new Intent(OrderConfirmActivity.this, ChooseStoreCouponActivity.class);
                intent.putExtra("currentStorePosition", storeCouponPosition);
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_red_packet:
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Same rule for the red packet: refused when another discount blocks and the
                // packet itself does not.
                if ((couponBlocked || storeCouponBlocked) && !redPacketBlocked) {
                    ToastUtil.showToast("商品金额已经被完全抵扣啦");
                    break;
                }
                // Relies on the exact badge text set in handleConfirmResponse and
                // setRedPacketState.
                if (tv_choose_red_packet.getText().toString().equals("无可用红包")) {
                    ToastUtil.showToast("无可用红包");
                    break;
                }
                intent = new Intent(this, ChoosePacketActivity.class);
                intent.putExtra("packet_list", (Serializable) redPackets);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_selectAccount:
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Any blocked discount refuses the wallet toggle, and so does a password lock.
                if (couponBlocked || storeCouponBlocked || redPacketBlocked) {
                    ToastUtil.showToast("商品金额已经被完全抵扣啦");
                    break;
                }
                if (passwordLocked == 1) {
                    ToastUtil.showToast("由于多次输入密码错误，当前不可用");
                    break;
                }
                // Flips the wallet choice and swaps the balance and deduction labels before
                // recomputing; for example, a balance of 30 on a 100 order then shows ¥70.
                if (usePredeposit) {
                    tv_account.setVisibility(View.VISIBLE);
                    tv_deduction.setVisibility(View.GONE);
                    deductionCheck.setSelected(false);
                } else {
                    tv_account.setVisibility(View.GONE);
                    tv_deduction.setVisibility(View.VISIBLE);
                    deductionCheck.setSelected(true);
                }
                usePredeposit = !usePredeposit;
                // 重新计算总价格
                refreshTotalPrice();
                break;
            case R.id.iv_guanFang_back:
                finish();
                break;
            case R.id.tv_gopay:
                MobclickAgent.onEvent(this, "click163");
                // Re-read on every tap, so a password set in SetPayPasswordFirstActivity in the
                // meantime is picked up.
                noPassword = SpUtils.getBoolean2(this, "user", "noPassword");
                if (hasAddress) {
                    if (usePredeposit) {
                        // With the wallet on, submission always goes through the password dialog.
                        // Without a password set, the user is only offered the set-password screen
                        // and nothing is submitted.
                        if (noPassword) {
                            // 显示对话框提示用户设置支付密码
                            new AlertDialogBuilder(this).init().setTitle("钱包抵扣需要设置支付密码")
                                    .setPositiveButton("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent pwdIntent = new Intent(
                                                    OrderConfirmActivity.this,
                                                    SetPayPasswordFirstActivity.class);
                                            startActivity(pwdIntent);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).setCancelable(false).show();
                            break;
                        }

                        // 弹出输入支付密码的对话框，然后处理玩密码识别后，提交订单
                        // The password dialog shows the deduction label's text as the amount.
                        String account = tv_deduction.getText().toString().trim();
                        passwordDialog = new PasswordDialog(OrderConfirmActivity.this);
                        passwordDialog.show();
                        passwordDialog.setTitle("钱包");
                        passwordDialog.setMoney(account);
                        passwordDialog.setOnPasswordCompleteListener(new PasswordDialog.PasswordCompleteListener() {
                            @Override
                            public void onPasswordComplete() {
                                String password = passwordDialog.getPassword();
                                // 经过服务端密码校验以后，再提交订单
                                verifyPdPassword(password);
                            }
                        });
                        return;
                    }
                    String text = tv_totalprice.getText().toString().trim();
                    int shouldPayMoney = Integer.parseInt((text.substring(1,
                            text.length())).trim());
                    // Without the wallet, a zero total with any discount first needs confirmation
                    // in showPaymentConfirmDialog; any other total submits directly under a
                    // loading dialog.
                    if (shouldPayMoney == 0 && (couponUsed || redPacketUsed || storeCouponUsed)) {
                        // 如果实付款为0，并且用了优惠，就弹窗提示一次
                        showPaymentConfirmDialog();
                        return;
                    }
                    loadingDialog = LoadingDialog.show(this, "加载中...");
                    submitOrder();
                } else {
                    // 跳转到添加地址的界面
                    Intent addressIntent = new Intent(OrderConfirmActivity.this,
                            AddNewAddressActivity.class);
                    // Uses the same request code as chooseAddress does for a new address, so the
                    // result goes through the address branch of onActivityResult.
                    startActivityForResult(addressIntent, 100);
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus and cancels the latest step-one request, so Volley does not
     * deliver its reply to this closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        orderRequest.cancel();
    }

    /**
     * Closes this screen when a payment success event is posted, which covers the pay center path
     * where the screen was left open.
     */
    @Subscribe
    public void onEvent(EventPaySuccessBean successBean) {
        finish();
    }

    /**
     * 各种数据上报
     */
    private void reportPayment() {
        // Sends the pay serial, the goods arrays and the pre-discount goodsTotal to analytics. It
        // is called just before the pay center opens, after fillPayGoods has filled the arrays.
        Analytics.trackOrder(this, paySn, goodsIds, prices, quantities, Double.valueOf(goodsTotal));
    }

}
