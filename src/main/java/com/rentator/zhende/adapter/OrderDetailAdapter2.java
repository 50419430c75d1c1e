/*
 * Builds a scrollable order-detail page from one order plus an optional goods list. Position 0 is
 * a header with the order's state, address, store, discounts, payment method, totals and service
 * contact. Position 1 is a static goods title row, and each later position is a goods card read
 * from goodsList at index position - 2. The host must call setOrderData, and optionally
 * setGoodsList, before the list is laid out, because getItemCount returns 0 while orderData is
 * null. Every header bind queues two Volley requests, one for server time that drives the payment
 * countdown and one for the service phone the call button later reads back. Goods cards toggle
 * favorites through POST requests and flip the bean's is_fav only when the response has no error.
 */
package com.rentator.zhende.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.OfficalAddressBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderDetailBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.bean.TimeBean;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.OrderDetailActivity;
import com.rentator.zhende.ui.activity.PersonalShopActivity1;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.util.ImageScaleAnimator;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.CountdownView;
import com.rentator.zhende.view.ShowAllListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter with three view types; when the RecyclerView uses a GridLayoutManager, goods cards take
 * one span and every other row takes two, so with a span count of two the goods sit two per row
 * under full-width header and title rows.
 */
public class OrderDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflating, Glide, resources and starting activities; its isDestroyed
     * state gates the goods image loads.
     */
    private OrderDetailActivity activity;
    /**
     * Only the first entry of getOrder_list() is read when the header is bound; while this is null
     * the adapter reports no rows at all.
     */
    private OrderDetailBean.DatasBean orderData;//订单信息
    /**
     * Null or empty means only the header is shown; otherwise entry i is drawn at adapter position
     * i + 2.
     */
    private List<GoodsListBean> goodsList;//商品列表信息
    /**
     * May stay null, in which case taps on a goods card are ignored.
     */
    private OnGoodsClickListener goodsClickListener;
    private boolean enabled = true;
    /**
     * Takes a time in seconds since the epoch, multiplies by 1000 to get milliseconds and formats
     * it in the device's default time zone; a time of 0 returns an empty string rather than the
     * epoch itself.
     */
    public String formatTime(String format, long time) {

        if (time==0){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time * 1000L));
    }
    //商品点击监听
    public interface OnGoodsClickListener {
        /**
         * Receives the goods_id of the card that was tapped.
         */
        void onGoodsClick(String goodsId);
    }


    /**
     * Replaces any earlier listener; passing null turns goods taps off.
     */
    public void setOnGoodsClickListener(OnGoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    /**
     * 设置数据
     */
    public void setOrderData(OrderDetailBean.DatasBean data) {
        // Only stores the reference and does not notify the adapter, so the caller has to trigger
        // a refresh for the new order to appear.
        orderData = data;
    }

    /**
     * 设置商品列表
     */
    public void setGoodsList(List<GoodsListBean> list) {
        // The list reference is kept as given, so changes the caller makes to it show up after the
        // next refresh; the adapter is not notified here.
        goodsList = list;
    }

    /**
     * 设置enabled标记
     */
    public void setEnabled(boolean enabled) {
        // Only stores the flag; nothing in the binding code reads it.
        this.enabled = enabled;
    }


    public OrderDetailAdapter2(OrderDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Worked count: orderData set and a goods list of 5 gives 1 header + 1 title + 5 cards =
        // 7; orderData set with an empty or null list gives 1; orderData null gives 0 whatever
        // goodsList holds.
        int size = 0;
        if (orderData == null) {
            size = 0;
        } else {
            if (goodsList == null || goodsList.size() == 0) {
                size = 1;//只显示订单信息
            } else {
                size = 1 + 1 + goodsList.size();//多的一条是商品标题
            }
        }
        return size;
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder, the span lookup
     * and onBindViewHolder.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_GOODS_TITLE = 2;
    private final int TYPE_GOODS = 3;

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position. This works because getItemCount never returns 2:
        // it is 0, 1 or at least 3, so position 1 exists only when a goods list follows it.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_GOODS_TITLE;
        } else {
            return TYPE_GOODS;
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup; any other layout manager is left as it is
        // and all rows stack one per line.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with span count 2: position 0 (header) and 1 (title) return 2 and
                    // fill a row, while positions 2 and 3 return 1 each and share the next row.
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == TYPE_GOODS) {
                        return 1;//一行两个
                    } else {
                        return 2;//一行占满
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null holder binds nothing.
        if (holder == null) return;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                final OrderHeaderViewHolder headerHolder = (OrderHeaderViewHolder) holder;

                //取值
                final OrderListBean orderListBean = orderData.getOrder_list().get(0);

                final OrderListBean.BuyerInfoBean buyeepinfo = orderListBean.getBuyer_info();

                final OrderListBean.StoreInfoBean storeInfoBean = orderListBean.getStoreInfo();

                final List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();


                //显示列表
                headerHolder.orderGoodsList.setAdapter(new OrderGoodsAdapter3(extend_order_goods, activity));

                //订单状态
                String order_state = orderListBean.getOrder_state();

                //支付方式
                final String payment_code = orderListBean.getPay_type();
                // Order states are compared as strings. A code other than 0, 10, 20, 30, 40 or 50
                // changes none of the state icon, text or message views.
                if (order_state.equals("0")) {//已取消
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_cancel);
                    headerHolder.stateText.setText("已取消");
                    headerHolder.messageLayout.setVisibility(View.GONE);
                } else if (order_state.equals("10")) {
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_pending_payment);//待付款
                    headerHolder.stateText.setText("待付款");

                    String card_name = orderListBean.getBank_card_name();
                    String renmai_is_accept = orderListBean.getRenmai_is_accept();
                    String renmai_order_id = orderListBean.getRenmai_order_id();
                    // The countdown is hidden when a bank card name is present, or when the pay
                    // type is "40" with a non-empty renmai_order_id and renmai_is_accept "0".
                    // Otherwise the payment time limit row is shown and server time is fetched to
                    // start the countdown.
                    if (!TextUtils.isEmpty(card_name) || (payment_code.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0"))) {
                        headerHolder.messageLayout.setVisibility(View.GONE);
                        headerHolder.countdownView.setVisibility(View.GONE);
                    } else {
                        headerHolder.messageLayout.setVisibility(View.VISIBLE);
                        headerHolder.messageText.setText("支付时限");
                        headerHolder.countdownView.setVisibility(View.VISIBLE);
                        // The time left is measured against the time returned by the server, not
                        // against the device clock; the response is delivered later, so the
                        // countdown starts after the request completes.
                        StringRequest stringRequest = new StringRequest("https://apiv1.shop.example/mobile/index.php?act=v3_basic&op=current_time", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // Both currentTime and valid_time are strings of seconds since the
                                // epoch.
                                String currentTime = JsonParser.fromJson2(response, TimeBean.class).getDatas().getTime();
                                String valid_time = orderListBean.getValid_time();
                                // Both times are formatted to second-precision strings and parsed
                                // back into Dates, and the gap is taken in milliseconds. Example:
                                // valid_time 1000 and current time 940 give l = 60000, a
                                // one-minute countdown; if the deadline has passed, l <= 0 and the
                                // countdown is not started.
                                String starttime = formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(valid_time));
                                String endtime = formatTime("yyyy-MM-dd HH:mm:ss", Long.parseLong(currentTime));

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date start = sdf.parse(starttime);//支付截止时间
                                    Date end = sdf.parse(endtime);//当前的时间
                                    long l = start.getTime() - end.getTime();
                                    if (l > 0) {
                                        headerHolder.countdownView.start(l);
                                    }

                                } catch (Exception e) {

                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                        // A 30-second timeout, zero retries and a backoff multiplier of 0, so a
                        // failed time request is not sent again; the empty error listener leaves
                        // the countdown unstarted.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
                        // Queued on the application-wide request queue; Volley delivers the
                        // listener call on the main thread, which is what allows it to touch
                        // headerHolder views.
                        MyApplication.requestQueue.add(stringRequest);
                        // Reaching zero does nothing here; the order state is not reloaded or
                        // rebound.
                        headerHolder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {

                            }
                        });
                    }
                } else if (order_state.equals("20")) {
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_ship);//待发货
                    headerHolder.stateText.setText("待发货");

                    // States 20 and 30 show a fixed message and hide the countdown, which is only
                    // used for the awaiting-payment state.
                    headerHolder.messageLayout.setVisibility(View.VISIBLE);
                    headerHolder.countdownView.setVisibility(View.GONE);
                    headerHolder.messageText.setText("已通知卖家发货啦~");

                } else if (order_state.equals("30")) {
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_receipt);//待收货
                    headerHolder.stateText.setText("待收货");

                    headerHolder.messageLayout.setVisibility(View.VISIBLE);
                    headerHolder.countdownView.setVisibility(View.GONE);
                    headerHolder.messageText.setText("您的商品正在路上哟~");

                } else if (order_state.equals("40")) {
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_finish);//已完成
                    headerHolder.stateText.setText("已完成");
                    headerHolder.messageLayout.setVisibility(View.GONE);
                } else if (order_state.equals("50")) {
                    headerHolder.pagerIcon.setImageResource(R.drawable.icon_returns);//退换货
                    headerHolder.stateText.setText("退换货");
                    headerHolder.messageLayout.setVisibility(View.GONE);
                    // Only this branch changes callSellerLayout, so in every other state its
                    // visibility comes from the layout file.
                    headerHolder.callSellerLayout.setVisibility(View.VISIBLE);
                }
                //联系平台客服
                headerHolder.callPlatformLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If either of the two fixed chat users is missing from the local user
                        // store, both are saved with their display names and avatar before the
                        // chat screen opens with user "20000".
                        if (!HxUserDao.getInstance(activity).hasUser("20000") || !HxUserDao.getInstance(activity).hasUser("10000")) {
                            HxUserDao.getInstance(activity).saveUser("20000", "商城客服", "https://apiv1.shop.example/data/resource/images/people@2x.jpg", "");
                            HxUserDao.getInstance(activity).saveUser("10000", "举报", "https://apiv1.shop.example/data/resource/images/people@2x.jpg", "");
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, ChatActivity.class);
                        intent.putExtra("extra_store_name", "商城客服");
                        intent.putExtra("userId", "20000");
                        intent.putExtra("extra_store_avatar_url", "https://apiv1.shop.example/data/resource/images/people@2x.jpg");
                        intent.putExtra("chatType", 1);
                        // The activity is started with FLAG_ACTIVITY_NEW_TASK, as the dial action
                        // is below.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
                //进店
                headerHolder.goShopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PersonalShopActivity1.class);
                        // storeInfoBean is captured when the header is bound, so the tap opens
                        // whichever store was shown at that bind.
                        intent.putExtra("storeID", storeInfoBean.getStore_id());
                        activity.startActivity(intent);
                    }
                });
                //联系卖家,栏目显示
                headerHolder.callSellerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String store_member_avatar_url = storeInfoBean.getStore_member_avatar_url();
                        String store_name = storeInfoBean.getStore_name();
                        String store_easemob_username = storeInfoBean.getStore_easemob_username();
                        String store_id = storeInfoBean.getStore_id();

                        // The store's chat user is saved locally only when absent, so an existing
                        // entry for that username is not overwritten before the chat screen opens.
                        if (!HxUserDao.getInstance(activity).hasUser(store_easemob_username)) {
                            HxUserDao.getInstance(activity).saveUser(store_easemob_username, store_name, store_member_avatar_url, store_id);
                        }
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("extra_store_name", store_name);
                        intent.putExtra("extra_store_id", store_id);
                        intent.putExtra("userId", store_easemob_username);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("extra_store_avatar_url", store_member_avatar_url);
                        activity.startActivity(intent);
                    }
                });

                String address = buyeepinfo.getAddress();
                String name = buyeepinfo.getReciver_name();
                String phone = buyeepinfo.getTel_phone();
                headerHolder.areaText.setText(address);


                headerHolder.nameText.setText(name);
                headerHolder.phoneText.setText(phone);


                headerHolder.shopNameText.setText(storeInfoBean.getStore_name());

                String url = storeInfoBean.getStore_member_avatar_url();
                // The placeholder shows while the store avatar loads.
                Glide.with(activity).load(url).placeholder(R.drawable.loginoff).into(headerHolder.avatarImage);

                String order_note = orderListBean.getOrder_note();
                // An empty or null buyer note hides the whole buyer message row.
                if (TextUtils.isEmpty(order_note)) {
                    headerHolder.buyerMessageLayout.setVisibility(View.GONE);
                } else {
                    headerHolder.buyerMessageLayout.setVisibility(View.VISIBLE);
                    headerHolder.buyerNoteText.setText(order_note);
                }
                // Read now and checked when the payment method text is built below.
                String is_comb_pay = orderListBean.getIs_comb_pay();

                String coupon_price = orderListBean.getCoupon_price();
                String cashDeduction = orderListBean.getPd_amount();
                String storecouponprice = orderListBean.getStore_coupon_price();
                String red_packets_price = orderListBean.getRed_packets_price();

                //钱包抵扣
                if (cashDeduction.contains(".")) {
                    // The wallet deduction keeps only its integer part before parseInt. Example:
                    // "12.80" becomes "12" and shows "-¥12"; "0.50" becomes "0" and the row is
                    // hidden.
                    cashDeduction = cashDeduction.substring(0, cashDeduction.indexOf("."));
                }
                if (Integer.parseInt(cashDeduction) > 0) {
                    headerHolder.deductionLayout.setVisibility(View.VISIBLE);
                    headerHolder.deductionPriceText.setText("-¥" + cashDeduction);
                } else {
                    headerHolder.deductionLayout.setVisibility(View.GONE);
                }

                //平台优惠券  coupon_price
                String zhiFuFangShiStr = "";
                // Empty or "0.00" hides the platform coupon row and shows couponIcon; otherwise
                // the integer part before the dot is shown, e.g. "5.00" shows "-¥5", and the icon
                // is made invisible while still keeping its space.
                if (TextUtils.isEmpty(coupon_price) || coupon_price.equals("0.00")) {
                    headerHolder.couponPriceLayout.setVisibility(View.GONE);
                    headerHolder.couponIcon.setVisibility(View.VISIBLE);
                } else {

                    zhiFuFangShiStr = "优惠券+";
                    headerHolder.couponPriceLayout.setVisibility(View.VISIBLE);
                    int i = coupon_price.indexOf(".");
                    String price = coupon_price.substring(0, i);
                    headerHolder.couponDiscountText.setText("-¥" + price);
                    headerHolder.couponIcon.setVisibility(View.INVISIBLE);
                }

                //店铺优惠券,店铺没有优惠券时，隐藏栏目
                if (TextUtils.isEmpty(storecouponprice) || storecouponprice.equals("0.00")) {
                    headerHolder.storeCouponLayout.setVisibility(View.GONE);
                } else {
                    zhiFuFangShiStr = "优惠券+";
                    headerHolder.storeCouponLayout.setVisibility(View.VISIBLE);
                    int i = storecouponprice.indexOf(".");
                    String price = storecouponprice.substring(0, i);
                    headerHolder.storeCouponText.setText("-¥" + price);
                }

                //红包
                if (TextUtils.isEmpty(red_packets_price) || red_packets_price.equals("0.00")) {
                    headerHolder.packetLayout.setVisibility(View.GONE);
                } else {
                    // Red packets append to whatever coupon prefix is already there, and the row
                    // shows the integer part of the amount.
                    zhiFuFangShiStr = zhiFuFangShiStr + "红包+";
                    headerHolder.packetLayout.setVisibility(View.VISIBLE);
                    int i = red_packets_price.indexOf(".");
                    red_packets_price = red_packets_price.substring(0, i);
                    headerHolder.packetPriceText.setText("-¥" + red_packets_price);
                }

                // The "钱包+" segment is added only for combined payment with a positive integer
                // deduction; code "70" has no gateway name in this branch, so the label would end
                // in "+".
                if (is_comb_pay.equals("1") && Integer.parseInt(cashDeduction) > 0) {

                    zhiFuFangShiStr = zhiFuFangShiStr + "钱包+";

                    if (payment_code.equals("10") || payment_code.equals("90")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "支付宝";
                    } else if (payment_code.equals("20") || payment_code.equals("80")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "微信支付";
                    } else if (payment_code.equals("30")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "银行汇款";
                    } else if (payment_code.equals("40")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "分期付款";
                    } else if (payment_code.equals("50")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "招商银行";
                    } else if (payment_code.equals("60")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "京东支付";
                    }
                } else {
                    // Without combined payment, "70" shows the wallet alone. "100" and "120" add
                    // no name and drop the last "+", e.g. "优惠券+红包+" becomes "优惠券+红包". Any code not
                    // listed leaves the prefix as it is.
                    if (payment_code.equals("10") || payment_code.equals("90")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "支付宝";
                    } else if (payment_code.equals("20") || payment_code.equals("80")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "微信支付";
                    } else if (payment_code.equals("30")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "银行汇款";
                    } else if (payment_code.equals("40")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "分期付款";
                    } else if (payment_code.equals("50")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "招商银行";
                    } else if (payment_code.equals("60")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "京东支付";
                    } else if (payment_code.equals("70")) {
                        zhiFuFangShiStr = zhiFuFangShiStr + "钱包";
                    } else if (payment_code.equals("100") || payment_code.equals("120")) {
                        //去掉末尾的“+”
                        if (zhiFuFangShiStr.contains("+")) {
                            zhiFuFangShiStr = zhiFuFangShiStr.substring(0, zhiFuFangShiStr.lastIndexOf("+"));
                        }
                    }
                }

                headerHolder.payMethodText.setText(zhiFuFangShiStr);

                //支付款和实付款
                String pay_amount = orderListBean.getPay_amount();
                // Both amounts drop their decimals in the same way, e.g. "199.90" shows "¥199";
                // order_amount goes to the total row and pay_amount to the amount actually paid.
                if (pay_amount.contains(".")) {
                    pay_amount = pay_amount.substring(0, pay_amount.indexOf("."));
                }
                String order_amount = orderListBean.getOrder_amount();
                if (order_amount.contains(".")) {
                    order_amount = order_amount.substring(0, order_amount.indexOf("."));
                }
                headerHolder.totalPriceText.setText("¥" + order_amount);
                headerHolder.paymentAmountText.setText("¥" + pay_amount);

                // Kept final so the copy button copies the order number of this bind.
                final String orderSn = orderListBean.getOrder_sn();

                headerHolder.orderNumText.setText("订单号：" + orderSn);

                // add_time is in seconds, and appending "000" to the string turns it into
                // milliseconds for DateFormatUtil, e.g. "1700" becomes 1700000.
                String add_time = orderListBean.getAdd_time() + "000";

                String addTime = DateFormatUtil.formatDateTime(Long.parseLong(add_time));
                headerHolder.addTimeText.setText("下单时间：" + addTime);

                // The service phone is fetched on every header bind and written with the "客服电话："
                // prefix; a null response falls back to a fixed number, and a failed request
                // leaves the text as it was.
                StringRequest stringRequest = new StringRequest("https://apiv1.shop.example/mobile/index.php?act=v3_basic&op=official_address", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            OfficalAddressBean bean = JsonParser.fromJson2(response, OfficalAddressBean.class);
                            headerHolder.telephoneText.setText("客服电话：" + bean.getDatas().getResult().getService());
                        } else {
                            headerHolder.telephoneText.setText("客服电话：400-000-0000");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                // Same single-attempt, 30-second policy as the time request.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
                MyApplication.requestQueue.add(stringRequest);

                headerHolder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = headerHolder.telephoneText.getText().toString();
                        // The number is recovered from the text view rather than stored:
                        // substring(5) drops the five-character prefix "客服电话：" and trims the rest,
                        // so the prefix length and this index must match. Until the request
                        // completes, the dialer gets whatever the layout shows.
                        String tel = text.substring(5, text.length()).trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });

                headerHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Puts the order number on the clipboard as plain text under the label
                        // "text".
                        ClipData clipData = ClipData.newPlainText("text", orderSn);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil.showToast("复制成功");
                    }
                });
                break;
            // Value 2 is TYPE_GOODS_TITLE; the title row has fixed content, so nothing is bound.
            case 2://商品标题
            {

            }
            break;
            case TYPE_GOODS: {
                final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                // Guards against the list being cleared after the count was taken.
                if (goodsList == null) {
                    return;
                }
                //设置数据
                final GoodsListBean goodsBean = goodsList.get(position - 2);
                String goods_name = goodsBean.goods_name;
                String goods_jingle = goodsBean.brand_bieming;
                String brand_name = goodsBean.brand_name;
                // The brand name goes on the top line, and every occurrence of the brand name and
                // its alias is removed from goods_name for the description. Example: "Acme X Tote"
                // with brand "Acme" and alias "X" leaves "Tote".
                goodsHolder.goodsNameText.setText(brand_name);
                if (brand_name != null) {
                    goods_name = goods_name.replace(brand_name, "").trim();
                }
                if (goods_jingle != null) {
                    goods_name = goods_name.replace(goods_jingle, "").trim();
                }
                goodsHolder.goodsDescribeText.setText(goods_name);
                goodsHolder.goodsRankText.setText("#" + goodsBean.goods_quality_name);
                String goods_state = goodsBean.goods_state;
                String goods_istore = goodsBean.goods_storage;
                String goods_verify = goodsBean.goods_verify;
                // A card is sold out when the state is "1" with storage "0", when the state is
                // "0", or when verify is "1" and the state is neither "0" nor "1". Sold-out cards
                // show "已售罄" in place of a price and hide the original price and tag.
                if ((goods_state.equals("1") && goods_istore.equals("0")) || goods_state.equals("0") || (goods_verify.equals("1") && (!goods_state.equals("0") && !goods_state.equals("1")))) {
                    goodsHolder.soldIcon.setVisibility(View.VISIBLE);
                    goodsHolder.discountPriceText.setText("已售罄");
                    goodsHolder.originalPriceText.setVisibility(View.GONE);
                    goodsHolder.recentSearchIcon.setVisibility(View.GONE);
                } else {
                    goodsHolder.soldIcon.setVisibility(View.GONE);
                    String marketPrice = goodsBean.goods_marketprice;//市场价
                    // Splitting on a literal dot (the regex needs the escape) keeps the integer
                    // part, e.g. "299.00" gives "299".
                    String[] split = marketPrice.split("\\.");
                    String price = goodsBean.goods_price;
                    String[] split1 = price.split("\\.");

                    // The nested small tags render the currency sign smaller than the digits when
                    // passed through Html.fromHtml.
                    String discountPrice = "<font <small><small><small>¥</small></small></small></font>" + split1[0];
                    goodsHolder.discountPriceText.setText(Html.fromHtml(discountPrice));

                    // A market price whose integer part is "0" hides both the struck-through
                    // original price and the tag icon; otherwise the original price is shown with
                    // a strike-through.
                    if (split[0].equals("0")) {//市场价格为0
                        goodsHolder.recentSearchIcon.setVisibility(View.GONE);
                        goodsHolder.originalPriceText.setVisibility(View.GONE);
                    } else {
                        goodsHolder.recentSearchIcon.setVisibility(View.VISIBLE);
                        goodsHolder.discountPriceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));//颜色3c3c3c
                        goodsHolder.originalPriceText.setVisibility(View.VISIBLE);
                        goodsHolder.originalPriceText.setText("¥" + split[0]);
                        goodsHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//原价打横线，删除线
                    }
                    // A time-limited sale replaces the price text with goods_sale_price as given,
                    // decimals included, and shows the time-limit tag. Otherwise, if the integer
                    // price is below the integer last price, a price-drop tag is shown: "88.00"
                    // against "99.00" gives 88 < 99.
                    if (goodsBean.is_sale.equals("1")) {//限时折扣

                        goodsHolder.recentSearchIcon.setVisibility(View.VISIBLE);
                        goodsHolder.recentSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_time_limit));
                        goodsHolder.discountPriceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));//颜色3c3c3c
                        String goodspricesale = goodsBean.goods_sale_price;

                        String dikou = "<font <small><small><small>¥</small></small></small></font>" + goodspricesale;
                        goodsHolder.discountPriceText.setText(Html.fromHtml(dikou));
                    } else {//正常价格
                        String goods_last_price = goodsBean.goods_last_price;
                        String[] lastprice = goods_last_price.split("\\.");
                        String price1 = "<font <small><small><small>¥</small></small></small></font>" + split1[0];
                        goodsHolder.discountPriceText.setText(Html.fromHtml(price1));
                        if (Integer.parseInt(split1[0]) < Integer.parseInt(lastprice[0])) {//降价
                            goodsHolder.recentSearchIcon.setVisibility(View.VISIBLE);
                            goodsHolder.recentSearchIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tag_jiangjia));
                        } else {//不降价
                            goodsHolder.recentSearchIcon.setVisibility(View.GONE);
                        }
                        goodsHolder.discountPriceText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));//主体黑
                    }
                }
                // Both branches set the background, text colour and text, so a recycled card never
                // keeps the other branch's style.
                if (goodsBean.is_self.equals("1")) {//自营
                    goodsHolder.sellerRankText.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
                    goodsHolder.sellerRankText.setTextColor(activity.getResources().getColor(R.color.white));
                    String store_zhiying = "自营";
                    goodsHolder.sellerRankText.setText(store_zhiying);
                } else {
                    String rank = goodsBean.store_level;
                    goodsHolder.sellerRankText.setText(rank);
                    goodsHolder.sellerRankText.setBackgroundResource(R.drawable.tv_goodsdetai_tag_bg);
                    goodsHolder.sellerRankText.setTextColor(activity.getResources().getColor(R.color.black_3c3c3c));
                }

                // Glide refuses loads for a destroyed activity, so images are skipped once it is
                // gone. The webp URL is preferred, and if both URLs are empty the image view is
                // not reloaded.
                if (activity != null && !activity.isDestroyed()) {
                    if (!TextUtils.isEmpty(goodsBean.goods_image_webp_url)) {
                        Glide.with(activity).load(goodsBean.goods_image_webp_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsHolder.goodsImage);
                    } else if (!TextUtils.isEmpty(goodsBean.goods_image_url)) {
                        Glide.with(activity).load(goodsBean.goods_image_url).crossFade().placeholder(R.drawable.default_chart).error(R.drawable.default_chart).into(goodsHolder.goodsImage);
                    }
                }

                // special_store is an Object: an empty string means there is no special-store
                // badge; otherwise it is read as a Map whose "list3x" entry is the badge image. A
                // failed cast leaves the icon visible but unloaded.
                Object special_store_tag = goodsBean.special_store;
                if (!special_store_tag.equals("")) {
                    goodsHolder.specialStoreIcon.setVisibility(View.VISIBLE);
                    try {
                        Map map = (Map) special_store_tag;
                        if (activity != null && !activity.isDestroyed()) {
                            Glide.with(activity).load(map.get("list3x")).crossFade().into(goodsHolder.specialStoreIcon);
                        }

                    } catch (Exception e) {
                        //不做处理
                    }
                } else {//不显示专营店
                    goodsHolder.specialStoreIcon.setVisibility(View.GONE);
                }
                final String goodsId = goodsBean.goods_id;
                //收藏显示
                if (goodsBean.is_fav == 0) {
                    goodsHolder.collectIcon.setImageResource(R.drawable.icon_like_n);
                } else {
                    goodsHolder.collectIcon.setImageResource(R.drawable.icon_like_s);
                }
                goodsHolder.collectIcon.setTag(goodsBean);
                //收藏点击事件
                goodsHolder.collectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        //请求收藏接口，收藏或取消收藏
                        final String key = SpUtils.getString2(activity, "user", "key");
                        if (TextUtils.isEmpty(key)) {//用户未登录
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            StringRequest stringRequest;

                            // The request is chosen from the bean's current is_fav, which changes
                            // only after a success response, so taps made before the reply send
                            // the same request again.
                            if (goodsBean.is_fav == 1) {//已收藏，取消收藏
                                stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_del", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The removal event is tracked for every response, before
                                        // the body is checked for an error.
                                        Analytics.trackRemoveFavorite(activity, goodsId);

                                        // Any body containing "error" counts as a failure; the
                                        // message is read through OperationFailureBean and shown
                                        // in a toast.
                                        if (response.contains("error")) {
                                            OperationFailureBean o = JsonParser.fromJson2(response, OperationFailureBean.class);
                                            String error = o.getDatas().getError();
                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                        } else {//取消收藏成功
                                            // The icon animates to the hollow heart and the bean
                                            // is updated, so a later rebind shows the new state.
                                            ImageScaleAnimator.playScaleAnimation(goodsHolder.collectIcon, R.drawable.icon_like_n);
                                            goodsBean.is_fav = 0;
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        ToastUtil.showToast("" + error);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);
                                        return map;
                                    }
                                };

                            } else {//未收藏，添加收藏
                                stringRequest = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // The add event is likewise tracked before the error
                                        // check.
                                        Analytics.trackAddFavorite(activity, goodsId);

                                        if (response.contains("error")) {
                                            OperationFailureBean o = JsonParser.fromJson2(response, OperationFailureBean.class);
                                            String error = o.getDatas().getError();
                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                        } else {//收藏成功
                                            // The icon animates to the filled heart and is_fav
                                            // becomes 1, so the next tap removes the favorite.
                                            ImageScaleAnimator.playScaleAnimation(goodsHolder.collectIcon, R.drawable.icon_like_s);
                                            goodsBean.is_fav = 1;
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        ToastUtil.showToast("" + error);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("key", key);
                                        map.put("goods_id", goodsId);

                                        return map;
                                    }
                                };
                            }
                            // No retry policy is set for the favorite requests, so Volley's
                            // default applies.
                            MyApplication.requestQueue.add(stringRequest);
                        }
                    }
                });
                goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsClickListener == null) return;
                        // Passes the goods id of the bean bound to this holder at its last bind.
                        goodsClickListener.onGoodsClick(goodsBean.goods_id);
                    }
                });
            }
            break;
        }
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header is inflated against the parent without being attached, so its layout params
        // are made for the RecyclerView; the title and goods rows are inflated with no root.
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(activity).inflate(R.layout.item_orderdetail, parent, false);
                return new OrderHeaderViewHolder(headerView);
            case TYPE_GOODS_TITLE:
                View view = View.inflate(activity, R.layout.item_goods_detail_goods_title_one, null);
                GoodsTitleViewHolder holder = new GoodsTitleViewHolder(view);
                return holder;
            case TYPE_GOODS:
                View view2 = View.inflate(activity, R.layout.adapter_recent_top_search, null);
                GoodsViewHolder holder2 = new GoodsViewHolder(view2);
                return holder2;
            default:
                // Unknown view types give no holder; getItemViewType only returns the three types
                // above.
                return null;
        }
    }

    //订单布局
    private class OrderHeaderViewHolder extends RecyclerView.ViewHolder {

        //店铺相关
        private TextView shopNameText;
        private CircleImageView avatarImage;

        private ImageView pagerIcon;//订单状态图标
        private TextView stateText;//订单状态
        private LinearLayout messageLayout;//状态提示与倒计时布局
        private TextView messageText;//状态提示
        private CountdownView countdownView;//倒计时

        //订单状态是退换货时显示
        private LinearLayout callSellerLayout;//联系卖家布局

        //地址相关
        private TextView nameText;//姓名
        private TextView phoneText;//电话
        private TextView areaText;//详细地址

        //买家留言相关
        private LinearLayout buyerMessageLayout;//买家留言布局
        private TextView buyerNoteText;

        //订单详情
        private TextView orderNumText;//订单号
        private Button copyButton;//复制
        private TextView telephoneText;//客服电话
        private Button callButton;//拨打
        private TextView addTimeText;//下单时间
        private ShowAllListView orderGoodsList;//订单中的商品列表

        private TextView totalPriceText;//商品总价
        private TextView packetPriceText;//红包
        private TextView deductionPriceText;//钱包抵扣
        private TextView payMethodText;//支付方式
        private TextView paymentAmountText;//实付款
        //联系平台客服
        private RelativeLayout callPlatformLayout;
        //联系卖家
        private RelativeLayout callSellerRow;
        //去店铺
        private RelativeLayout goShopLayout;

        /**
         * Each of these rows is hidden when its amount is empty or "0.00", or when the integer
         * deduction is not positive.
         */
        public RelativeLayout couponPriceLayout;//优惠券布局

        public TextView couponDiscountText;//优惠券显示

        public ImageView couponIcon;//优惠券图标

        public RelativeLayout packetLayout;//红包布局

        public RelativeLayout deductionLayout;//钱包抵扣布局

        public RelativeLayout storeCouponLayout;//店铺优惠券布局
        /**
         * Looked up with the other store coupon views, but the bind code sets only the layout and
         * the price text.
         */
        public TextView storeCouponLabel;//文本展示标签
        public TextView storeCouponText;//文本展示价格

        private OrderHeaderViewHolder(View headerView) {
            super(headerView);


            //店铺相关初始化
            shopNameText = (TextView) headerView.findViewById(R.id.tv_shop_name);
            avatarImage = (CircleImageView) headerView.findViewById(R.id.iv_avatar);

            //订单状态初始化
            pagerIcon = (ImageView) headerView.findViewById(R.id.iv_pager);
            couponIcon = (ImageView) headerView.findViewById(R.id.iv_quan);//优惠券
            messageLayout = (LinearLayout) headerView.findViewById(R.id.ll_message);
            callSellerLayout = (LinearLayout) headerView.findViewById(R.id.ll_call_someOne);

            //买家留言
            buyerMessageLayout = (LinearLayout) headerView.findViewById(R.id.rl_buyer_message);
            couponPriceLayout = (RelativeLayout) headerView.findViewById(R.id.rl_couponPrice);//优惠券
            packetLayout = (RelativeLayout) headerView.findViewById(R.id.rl_packet);//红包
            deductionLayout = (RelativeLayout) headerView.findViewById(R.id.rl_wallet_deduction);//钱包抵扣

            //联系平台客服事件
            callPlatformLayout = (RelativeLayout) headerView.findViewById(R.id.rl_call_platform);
            //联系卖家
            callSellerRow = (RelativeLayout) headerView.findViewById(R.id.rl_call_seller);
            //进店
            goShopLayout = (RelativeLayout) headerView.findViewById(R.id.rl_go_shop);

            stateText = (TextView) headerView.findViewById(R.id.tv_state);
            messageText = (TextView) headerView.findViewById(R.id.tv_message);
            nameText = (TextView) headerView.findViewById(R.id.tv_name);
            phoneText = (TextView) headerView.findViewById(R.id.tv_phone);
            areaText = (TextView) headerView.findViewById(R.id.tv_area);
            buyerNoteText = (TextView) headerView.findViewById(R.id.tv_buyer_note);

            payMethodText = (TextView) headerView.findViewById(R.id.tv_payMethod);//支付方式
            totalPriceText = (TextView) headerView.findViewById(R.id.tv_totalPrice);//商品总计
            couponDiscountText = (TextView) headerView.findViewById(R.id.tv_couponDiscountPrice);//优惠券折扣
            packetPriceText = (TextView) headerView.findViewById(R.id.tv_packet_Price);//红包
            deductionPriceText = (TextView) headerView.findViewById(R.id.tv_deduction_Price);//钱包抵扣
            paymentAmountText = (TextView) headerView.findViewById(R.id.tv_shifukuan);//实付款

            orderNumText = (TextView) headerView.findViewById(R.id.tv_orderNum);
            addTimeText = (TextView) headerView.findViewById(R.id.tv_add_time);
            telephoneText = (TextView) headerView.findViewById(R.id.tv_telephone);

            orderGoodsList = (ShowAllListView) headerView.findViewById(R.id.lv_order_goods);

            copyButton = (Button) headerView.findViewById(R.id.bt_copy);
            callButton = (Button) headerView.findViewById(R.id.bt_call);

            countdownView = (CountdownView) headerView.findViewById(R.id.cv_countdownView);


            //店铺优惠券初始化
            storeCouponLayout = (RelativeLayout) headerView.findViewById(R.id.rl_coupon_dianpu);
            storeCouponLabel = (TextView) headerView.findViewById(R.id.tv_store_coupon_text);
            storeCouponText = (TextView) headerView.findViewById(R.id.tv_coupon_dianpu);
        }
    }

    /**
     * The title row is static layout, so its holder keeps no view references.
     */
    private class GoodsTitleViewHolder extends RecyclerView.ViewHolder {

        public GoodsTitleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of one goods card; bind sets every visibility and tag each time so a
     * recycled card does not keep the previous goods' state.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView goodsNameText;//品牌名称
        TextView goodsDescribeText;//商品描述
        TextView discountPriceText;//折扣价格
        TextView originalPriceText;//原价
        TextView goodsRankText;//商品级别
        ImageView goodsImage;//商品图片
        ImageView collectIcon;//收藏图标
        ImageView soldIcon;//已售罄图标
        /**
         * Shows the time-limit tag or the price-drop tag, set by whichever branch applies.
         */
        ImageView recentSearchIcon;//限时折扣或降价标签
        ImageView specialStoreIcon;//专营店图标
        TextView sellerRankText;//卖家级别


        public GoodsViewHolder(View view) {
            super(view);
            goodsNameText = (TextView) view.findViewById(R.id.tv_goods_name);
            goodsRankText = (TextView) view.findViewById(R.id.tv_goods_rank);
            goodsDescribeText = (TextView) view.findViewById(R.id.tv_goods_describe);

            discountPriceText = (TextView) view.findViewById(R.id.discount_price);
            originalPriceText = (TextView) view.findViewById(R.id.tv_original_price);
            sellerRankText = (TextView) view.findViewById(R.id.tv_seller_rank);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goods_image);
            collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
            soldIcon = (ImageView) view.findViewById(R.id.iv_icon_sold);
            recentSearchIcon = (ImageView) view.findViewById(R.id.iv_recent_top_search);
            specialStoreIcon = (ImageView) view.findViewById(R.id.iv_special_store);
        }

    }
}
