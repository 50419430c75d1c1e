/*
 * Shows one lease order as a single RecyclerView row with receiver details, goods, prices, rental
 * period, return date, deposit and order number, and wires the row's clicks. setOrderGroup stores
 * the order, and getItemCount reports one row once an order is set or none while it is null.
 * onCreateViewHolder inflates the detail layout into OrderDetailViewHolder, which caches every
 * child view. onBindViewHolder fills those views from the stored order and attaches listeners that
 * open goods detail or the show-order screen, copy the order number and explain the deposit. The
 * listeners read the shared order or values captured at bind time.
 */
package com.rentator.zhende.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseOrderGoodsBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.ui.activity.LeaseGoodsDetailActivity;
import com.rentator.zhende.ui.activity.LeaseOrderDetailActivity;
import com.rentator.zhende.ui.activity.LeaseSendShowOrderActivity;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * 租用订单详情页的适配器
 */
public class LeaseOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Context, but filled from the activity given to the constructor; it is used for
     * inflating, Glide, starting activities and the clipboard service.
     */
    private Context activity;
    /**
     * Read during binding and again inside the show-order click listener, so it holds whatever
     * order was set last.
     */
    private LeaseOrderGroupListBean orderGroup;//订单信息

    public LeaseOrderDetailAdapter(LeaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    //设置数据
    public void setOrderGroup(LeaseOrderGroupListBean orderGroup) {
        // Only stores the reference and does not notify the adapter, so the caller must refresh
        // the list before the new order appears.
        this.orderGroup = orderGroup;
    }


    @Override
    public int getItemCount() {
        // The whole order is one row, so the position is never used when binding.
        return (orderGroup == null) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null)
            return;

        // The cast holds because onCreateViewHolder is the only place holders are made and it
        // always returns OrderDetailViewHolder.
        OrderDetailViewHolder viewHolder = (OrderDetailViewHolder) holder;

        if (orderGroup == null)
            return;

        //设置联系人
        viewHolder.receiverText.setText(orderGroup.reciver_name);

        //设置电话
        viewHolder.phoneText.setText(orderGroup.reciver_phone);

        //设置地址
        viewHolder.areaText.setText(orderGroup.reciver_address);

        //微信名称
        String order_detail_adv = orderGroup.order_detail_adv;
        // An empty or null value hides the line instead of showing a blank one.
        if (!TextUtils.isEmpty(order_detail_adv)) {
            viewHolder.wechatNameText.setVisibility(View.VISIBLE);
            viewHolder.wechatNameText.setText(order_detail_adv);
        } else {
            viewHolder.wechatNameText.setVisibility(View.GONE);
        }

        //红包抵扣金额
        String red_price = orderGroup.red_price;
        if (!TextUtils.isEmpty(red_price)) {
            viewHolder.redPacketLayout.setVisibility(View.VISIBLE);
            // Drops the fractional part without rounding, so "12.80" shows as "12".
            if (red_price.contains(".")) {
                red_price = red_price.substring(0, red_price.indexOf("."));
            }
            // Zero is checked after truncation, so "0.50" becomes "0" and hides the layout, though
            // its text is still set.
            if (red_price.equals("0")) {
                viewHolder.redPacketLayout.setVisibility(View.GONE);
            }
            viewHolder.redPacketText.setText("-¥" + red_price);
        } else {
            viewHolder.redPacketLayout.setVisibility(View.GONE);
        }

        // Only the first goods entry is used, and get(0) throws if the list is empty.
        ArrayList<LeaseOrderGoodsBean> order_goods = orderGroup.order_goods;

        //商品名
        String gc_class_2_name = order_goods.get(0).gc_class_2_name;

        //品牌名
        String goods_brand = order_goods.get(0).goods_brand;

        //商品Icon
        String goods_image = order_goods.get(0).goods_image;

        //品牌名
        viewHolder.nameText.setText(goods_brand);

        //商品名
        viewHolder.brandText.setText(gc_class_2_name);

        //商品图标
        com.bumptech.glide.Glide.with(activity).load(goods_image).placeholder(R.drawable.loading).into(viewHolder.goodsIcon);

        //价格
        String unit_price = orderGroup.unit_price;
        // unit_price must be non-null. The same truncation turns "30.00" into "30".
        if (unit_price.contains(".")) {
            unit_price = unit_price.substring(0, unit_price.indexOf("."));
        }

        //租金
        String rent_amount = orderGroup.rent_amount;

        //租用期限
        String rent_date = orderGroup.rent_date;

        //赠送天数
        String handsel_date = orderGroup.handsel_date;

        // Wraps the yen sign in three nested small tags to shrink it before the whole-number price
        // and the "/天" suffix.
        viewHolder.numText.setText(Html.fromHtml("<font " + "<small><small><small>¥</small></small></small></font>" + unit_price + "/天"));

        if (rent_amount.contains(".")) {
            rent_amount = rent_amount.substring(0, rent_amount.indexOf("."));
        }

        viewHolder.rentText.setText("¥" + rent_amount);
        // "0" means no free days. Otherwise both strings are parsed and summed: rent_date "30" and
        // handsel_date "5" show "35天" with "(含赠送5天)". Non-numeric values throw
        // NumberFormatException.
        if (handsel_date.equals("0")) {
            viewHolder.chooseDayText.setText(rent_date + "天");
            viewHolder.giveAwayText.setText("");
        } else {
            viewHolder.chooseDayText.setText((Integer.parseInt(rent_date) + Integer.parseInt(handsel_date)) + "天");
            viewHolder.giveAwayText.setText("(含赠送" + handsel_date + "天)");
        }

        String status = orderGroup.status;
        final String is_moments = orderGroup.is_moments;

        // Statuses 0, 20, 1 and 2 show the return-date row and hide the show-order icon. Statuses
        // 3 to 6 show the row, and the icon appears only when is_moments is "0". Status 10 hides
        // both. Any other value leaves both views as the layout set them, and a null status
        // throws.
        if (status.equals("0") || status.equals("20") || status.equals("1") || status.equals("2")) {
            viewHolder.backDateLayout.setVisibility(View.VISIBLE);
            viewHolder.showOrderIcon.setVisibility(View.GONE);
        } else if (status.equals("3") || status.equals("4") || status.equals("5") || status.equals("6")) {
            viewHolder.backDateLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(is_moments) && is_moments.equals("0")) {
                viewHolder.showOrderIcon.setVisibility(View.VISIBLE);
                viewHolder.showOrderIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is checked when tapped, not when bound.
                        if (TextUtils.isEmpty(orderGroup.id)) {
                            ToastUtil.showToast("此商品没有订单ID，为问题商品！");
                        } else {
                            Intent intent = new Intent(activity, LeaseSendShowOrderActivity.class);
                            // The whole order bean is passed as an extra, so the bean must be
                            // Serializable or Parcelable for this overload to compile.
                            intent.putExtra("INTENT_DATA_LEASE_SHOW_ORDER", orderGroup);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                viewHolder.showOrderIcon.setVisibility(View.GONE);
            }
        } else if (status.equals("10")) {
            viewHolder.backDateLayout.setVisibility(View.GONE);
            viewHolder.showOrderIcon.setVisibility(View.GONE);
        }

        String return_date = orderGroup.return_date;
        // "0" means not yet returned, so the expected date is shown under the heading "预计归还日期".
        // Any other value is shown as the actual return date.
        if (return_date.equals("0")) {
            //预计归还日期
            viewHolder.backDayText.setText("预计归还日期");
            viewHolder.returnDateText.setText(orderGroup.expected_return_date);
        } else {
            viewHolder.backDayText.setText("归还日期");
            //归还日期
            viewHolder.returnDateText.setText(return_date);
        }

        //押金（去掉小数部分）
        String deposit = orderGroup.deposit;
        // Deposit is truncated like the prices: "500.00" becomes "500".
        if (deposit.contains(".")) {
            deposit = deposit.substring(0, deposit.indexOf("."));
        }
        viewHolder.cashPledgeText.setText("¥" + deposit);

        //实付价格
        viewHolder.confirmPriceText.setText("¥" + orderGroup.total_amount);

        //复制 订单号
        final String orderSn = orderGroup.order_sn;

        //订单号
        viewHolder.orderNumText.setText("订单号：" + orderSn);

        //下单时间
        String createTime = orderGroup.create_time;
        // create_time is in seconds; appending "000" turns it into milliseconds, e.g. "1700000000"
        // becomes 1700000000000. A null or non-numeric value throws NumberFormatException.
        String createTimeText = DateFormatUtil.formatDateTime(Long.parseLong(createTime + "000"));

        //下单时间
        viewHolder.addTimeText.setText("下单时间：" + createTimeText);

        //复制按钮
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order number captured at bind time as plain text labeled "text", then
                // confirms with a toast.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", orderSn);
                cm.setPrimaryClip(mClipData);
                ToastUtil.showToast("复制成功");
            }
        });

        // Taken from the first goods entry and made final so the click listener below can capture
        // it.
        final String goods_id = order_goods.get(0).goods_id;

        //整个Item点击事件
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LeaseGoodsDetailActivity.class);
                // The goods detail screen receives the goods id under the key "ID".
                intent.putExtra("ID", goods_id);
                activity.startActivity(intent);
            }
        });

        //押金提示
        viewHolder.cashQuestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an explanation with a single button that only closes the dialog;
                // setCancelable(false) means that button is the only way to dismiss it.
                new AlertDialogBuilder(activity).builder()
                        .setMsg("商品归还后，经平台鉴定无异议后，押金即刻原路返还")
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //不做任何操作
                            }
                        }).setCancelable(false).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_lease_order_detail, parent, false);
        OrderDetailViewHolder viewHolder = new OrderDetailViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up every child view once per holder so binding only sets values.
     */
    private class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        //商品图标
        private ImageView goodsIcon;
        //品牌名
        private TextView nameText;
        //商品名
        private TextView brandText;
        //价格
        private TextView numText;
        //归还日期标题
        private TextView backDayText;

        private LinearLayout itemLayout;
        //押金提示
        private TextView cashQuestionText;
        //电话号码
        private TextView phoneText;
        //联系人名称
        private TextView receiverText;
        //地址
        private TextView areaText;
        //赠送文字
        private TextView giveAwayText;
        //租金
        private TextView rentText;
        //押金价格
        private TextView cashPledgeText;
        //选择期限
        private TextView chooseDayText;
        //归还日期
        private TextView returnDateText;
        //最终价格
        private TextView confirmPriceText;

        //归还日期 整体
        private RelativeLayout backDateLayout;
        //复制
        private Button copyButton;
        //订单号
        private TextView orderNumText;
        // 下单时间
        private TextView addTimeText;
        //微信号
        private TextView wechatNameText;
        //红包layout
        private RelativeLayout redPacketLayout;
        //红包金额
        private TextView redPacketText;
        //晒单图标
        private ImageView showOrderIcon;

        /**
         * Each cast must match the view type in item_lease_order_detail, or construction throws
         * ClassCastException; a missing id yields null and fails later when bound.
         */
        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            brandText = (TextView) itemView.findViewById(R.id.tv_brand);
            goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            backDayText = (TextView) itemView.findViewById(R.id.tv_back_day);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            cashQuestionText = (TextView) itemView.findViewById(R.id.tv_cash_question);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            receiverText = (TextView) itemView.findViewById(R.id.tv_receiver);
            areaText = (TextView) itemView.findViewById(R.id.tv_area);
            giveAwayText = (TextView) itemView.findViewById(R.id.tv_give_away);
            rentText = (TextView) itemView.findViewById(R.id.tv_rent);
            cashPledgeText = (TextView) itemView.findViewById(R.id.tv_cash_pledge);
            chooseDayText = (TextView) itemView.findViewById(R.id.tv_choose_day);
            returnDateText = (TextView) itemView.findViewById(R.id.tv_return_date);
            confirmPriceText = (TextView) itemView.findViewById(R.id.tv_confirm_price);
            backDateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_back_date);
            redPacketLayout = (RelativeLayout) itemView.findViewById(R.id.rl_lease_red_packet);
            orderNumText = (TextView) itemView.findViewById(R.id.tv_orderNum);
            addTimeText = (TextView) itemView.findViewById(R.id.tv_add_time);
            wechatNameText = (TextView) itemView.findViewById(R.id.tv_wechat_name);
            redPacketText = (TextView) itemView.findViewById(R.id.tv_red_packet);
            copyButton = (Button) itemView.findViewById(R.id.bt_copy);
            showOrderIcon = (ImageView) itemView.findViewById(R.id.iv_show_order);
        }
    }
}
