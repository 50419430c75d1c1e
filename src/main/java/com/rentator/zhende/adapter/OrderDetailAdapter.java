/*
 * Renders one order's full detail as a single row. The row holds the state icon and label, buyer
 * address and contact, the store name with a link to the store page, the stored user avatar, the
 * buyer note, and a payment summary built from the coupon, red packet, wallet and pay_type fields.
 * It also shows whole-number totals, the order number and the creation time. Each bind sends a
 * Volley GET for the service telephone number and writes it into the row when the reply arrives,
 * and the call button later reads that number back out of the text view. setOrderList must get at
 * least one order, because only the first one is shown.
 */
package com.rentator.zhende.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OfficalAddressBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.PersonalShopActivity1;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.CircleImageView;
import com.rentator.zhende.view.ShowAllListView;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setOrderList is called; only its first element is ever bound.
     */
    @Nullable
    private List<OrderListBean> orders;

    public OrderDetailAdapter(Context context) {
        this.context = context;
    }
    public void setOrderList(@Nullable List<OrderListBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // Shows at most one row: any non-null list gives a count of 1 and position is then always
        // 0, so a non-null list must not be empty or get(0) throws while binding.
        return orders == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        final OrderDetailViewHolder viewHolder = (OrderDetailViewHolder) holder;
        final OrderListBean order = orders.get(position);
        if (order == null){
            return;
        }
        //设置商品列表
        final OrderListBean.BuyerInfoBean buyer_info = order.getBuyer_info();
        final List<ExtendOrderGoodsBean> extend_order_goods = order.getExtend_order_goods();
        viewHolder.goodsList.setAdapter(new OrderGoodsAdapter3(extend_order_goods,context));
        // order_state and pay_type must be non-null since equals is called on them directly; a
        // state other than "0", "10", "20", "30", "40" or "50" leaves the icon and label as the
        // recycled holder had them.
        String order_state = order.getOrder_state();
        String pay_type = order.getPay_type();
        if (order_state.equals("0")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_cancel);
            viewHolder.stateText.setText("已取消");
        } else if (order_state.equals("10")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_pending_payment);
            viewHolder.stateText.setText("待付款");
        } else if (order_state.equals("20")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_ship);
            viewHolder.stateText.setText("待发货");
        } else if (order_state.equals("30")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_receipt);
            viewHolder.stateText.setText("待收货");
        } else if (order_state.equals("40")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_finish);
            viewHolder.stateText.setText("已完成");
        } else if (order_state.equals("50")){
            viewHolder.stateIcon.setImageResource(R.drawable.icon_returns);
            viewHolder.stateText.setText("退换货");
        }
        //进店买
        viewHolder.goShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalShopActivity1.class);
                intent.putExtra("storeID", order.getStore_id());
                context.startActivity(intent);
            }
        });
        //收货人信息
        String address = buyer_info.getAddress();
        String reciver_name = buyer_info.getReciver_name();
        String tel_phone = buyer_info.getTel_phone();

        // buyer_info is dereferenced above without a check, so every order shown here must carry
        // buyer info.
        viewHolder.areaText.setText(address);
        viewHolder.nameText.setText(reciver_name);
        viewHolder.phoneText.setText(tel_phone);
        viewHolder.shopName.setText(order.getStore_name());

        // The avatar comes from the locally stored user preference, not from the order; when none
        // is stored the image view keeps whatever it showed before.
        String avatarUrl = SpUtils.getString2(context, "user", "member_avatar_url");
        if (!TextUtils.isEmpty(avatarUrl)){
            Glide.with(context).load(avatarUrl).placeholder(R.drawable.loginoff).into(viewHolder.avatar);
        }
        //买家留言
        String order_note = order.getOrder_note();
        // Both branches set visibility explicitly because a reused holder may still have the block
        // hidden or shown from an earlier bind.
        if (TextUtils.isEmpty(order_note)){
            viewHolder.buyerMessage.setVisibility(View.GONE);
        } else {
            viewHolder.buyerMessage.setVisibility(View.VISIBLE);
            viewHolder.buyerNoteText.setText(order_note);
        }
        //支付信息
        String is_comb_pay = order.getIs_comb_pay();
        String coupon_price = order.getCoupon_price();
        String pd_amount = order.getPd_amount();
        String red_packets_price = order.getRed_packets_price();
        // Keeps only the whole part of the wallet amount so Integer.parseInt below accepts it,
        // e.g. "12.50" becomes "12"; pd_amount must be non-null.
        if (pd_amount.contains(".")){
            pd_amount = pd_amount.substring(0, pd_amount.indexOf("."));
        }

        // Built as a "+"-joined list: coupon and red packet are added when non-empty and not
        // exactly "0.00", then the wallet when is_comb_pay is "1" and the wallet amount is
        // positive, then the name for pay_type. Example: coupon "5.00", red packet "0.00",
        // is_comb_pay "1", pd_amount "12", pay_type "20" gives 优惠券+钱包+微信支付.
        String payMethodStr = "";
        if (!TextUtils.isEmpty(coupon_price)&&!coupon_price.equals("0.00")){
            payMethodStr += "优惠券"+"+";
        }
        if (!TextUtils.isEmpty(red_packets_price)&&!red_packets_price.equals("0.00")){
            payMethodStr += "红包"+"+";
        }
        // is_comb_pay must be non-null. Only in this branch is the wallet label written before the
        // pay_type name; pay_type "70", "100" and "120" add nothing here.
        if (is_comb_pay.equals("1")&&Integer.parseInt(pd_amount)>0){
            payMethodStr += "钱包"+"+";
            if (pay_type.equals("10")||pay_type.equals("90")){
                payMethodStr += "支付宝";
            } else if (pay_type.equals("20")||pay_type.equals("80")){
                payMethodStr += "微信支付";
            }else if (pay_type.equals("30")){
                payMethodStr += "银行汇款";
            }else if (pay_type.equals("40")){
                payMethodStr += "分期付款";
            }else if (pay_type.equals("50")){
                payMethodStr += "招商银行";
            }else if (pay_type.equals("60")){
                payMethodStr += "京东支付";
            }
        } else {
            if (pay_type.equals("10")||pay_type.equals("90")){
                payMethodStr += "支付宝";
            } else if (pay_type.equals("20")||pay_type.equals("80")){
                payMethodStr += "微信支付";
            }else if (pay_type.equals("30")){
                payMethodStr += "银行汇款";
            }else if (pay_type.equals("40")){
                payMethodStr += "分期付款";
            }else if (pay_type.equals("50")){
                payMethodStr += "招商银行";
            }else if (pay_type.equals("60")){
                payMethodStr += "京东支付";
            } else if (pay_type.equals("70")){
                payMethodStr += "钱包";
            }
            else if (pay_type.equals("100")||pay_type.equals("120")){
                payMethodStr = payMethodStr.substring(0, payMethodStr.lastIndexOf("+"));
            }
        }
        viewHolder.payMethodText.setText(payMethodStr);
        //总金额
        final String order_amount = order.getOrder_amount();
        String str = order_amount;
        // Truncates the fraction rather than rounding, e.g. "99.90" parses to 99.9 and shows as
        // ¥99; the same value fills both the total and the paid amount.
        int pp = Double.valueOf(str).intValue();
        str = ""+pp;
        viewHolder.totalPriceText.setText("¥"+ str);
        viewHolder.payAmountText.setText("¥"+str);
        final String order_sn = order.getOrder_sn();
        viewHolder.orderNumText.setText("订单号："+order_sn);
        String add_time = order.getAdd_time();
        // Seconds to milliseconds, as in the other order adapters; a null add_time makes parseLong
        // throw.
        add_time = add_time+"000";
        String time = DateFormatUtil.formatDateTime(Long.parseLong(add_time));
        viewHolder.addTimeText.setText("下单时间："+time);

        // A new request is built on every bind, so each rebind of this row fetches the service
        // number again.
        String url = "https://api.shop.example/mobile/index.php?act=v3_basic&op=official_address";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null){
                    // The number is read from the datas, result, service path of the parsed reply
                    // and always written with the same prefix, which the call button relies on
                    // when stripping it.
                    OfficalAddressBean bean = JsonParser.fromJson2(response, OfficalAddressBean.class);
                    String telephone = bean.getDatas().getResult().getService();
                    viewHolder.telephoneText.setText("客服电话：" + telephone );
                } else {
                    viewHolder.telephoneText.setText("客服电话：400-000-0000" );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // A 30-second timeout, zero retries and a backoff multiplier of 0, so a slow or failed
        // request is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0, 0f));
        // Queued on the application-wide queue; the listener captured this holder, so the reply
        // writes into whatever the holder shows when it arrives.
        MyApplication.requestQueue.add(stringRequest);
        viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = viewHolder.telephoneText.getText().toString();
                // Strips the five-character prefix 客服电话： (four characters plus a full-width
                // colon), e.g. 客服电话：12345 gives 12345; a text shorter than five characters makes
                // substring throw.
                String phoneNum = s.substring(5, s.length());
                phoneNum = phoneNum.trim();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                // Required because the dial intent is started from the adapter's context, which
                // may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number captured at bind time under the label "text" and
                // confirms with a toast.
                manager.setPrimaryClip(ClipData.newPlainText("text", order_sn));
                ToastUtil.showToast("复制成功");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_idle_orderdetail, parent, false);
        return new OrderDetailViewHolder(view);
    }

    /**
     * Looks up every view of the detail layout once per inflation so onBindViewHolder only sets
     * values and listeners.
     */
    private class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private ImageView stateIcon;
        private TextView shopName;
        private CircleImageView avatar;
        private TextView nameText;
        private TextView phoneText;
        private TextView areaText;
        private RelativeLayout goShop;
        private LinearLayout buyerMessage;
        private TextView buyerNoteText;
        private TextView payMethodText;
        private TextView totalPriceText;
        private TextView payAmountText;
        private TextView telephoneText;
        private TextView orderNumText;
        private TextView addTimeText;
        private ShowAllListView goodsList;
        private Button copyButton;
        private Button callButton;

        public OrderDetailViewHolder(View view) {
            super(view);
            shopName = (TextView) view.findViewById(R.id.tv_shop_name);
            avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            stateIcon = (ImageView) view.findViewById(R.id.iv_pager);
            buyerMessage = (LinearLayout) view.findViewById(R.id.rl_buyer_message);
            goShop = (RelativeLayout) view.findViewById(R.id.rl_go_shop);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            phoneText = (TextView) view.findViewById(R.id.tv_phone);
            areaText = (TextView) view.findViewById(R.id.tv_area);
            buyerNoteText = (TextView) view.findViewById(R.id.tv_buyer_note);
            payMethodText = (TextView) view.findViewById(R.id.tv_payMethod);
            totalPriceText = (TextView) view.findViewById(R.id.tv_totalPrice);
            payAmountText = (TextView) view.findViewById(R.id.tv_shifukuan);
            orderNumText = (TextView) view.findViewById(R.id.tv_orderNum);
            addTimeText = (TextView) view.findViewById(R.id.tv_add_time);
            telephoneText = (TextView) view.findViewById(R.id.tv_telephone);
            goodsList = (ShowAllListView) view.findViewById(R.id.lv_order_goods);
            copyButton = (Button) view.findViewById(R.id.bt_copy);
            callButton = (Button) view.findViewById(R.id.bt_call);


        }
    }
}
