/*
 * Shows the details of one order per list row. getView inflates a fresh row and fills its text
 * fields from an OrderListBean and its buyer info. It nests a RecyclerView whose
 * IdleOrderDetailContentAdapter draws each goods item of that order. The payment label comes from
 * the pay type code and the wallet flags, the order state code picks a status label, and the total
 * is the BigDecimal sum of every goods pay price.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

public class IdleOrderDetailAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderListBean> order_list;
    /**
     * Both String fields are overwritten for every goods item in getView, so after a call they
     * hold the name and pay price of the last goods item of the last bound order.
     */
    private String goods_name;
    private String goods_pay_price;

    public IdleOrderDetailAdapter(Context context, List<OrderListBean> order_list) {
        this.order_list = order_list;
        this.context = context;


    }

    @Override
    public int getCount() {
        return order_list.size();
    }

    @Override
    public Object getItem(int position) {
        return order_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so settings such as the
        // hidden divider below never carry over from another row.
        View view = View.inflate(context, R.layout.item_idleorderdetail, null);
        TextView tv_orderNum = (TextView) view.findViewById(R.id.tv_orderNum);
        TextView tv_orderState = (TextView) view.findViewById(R.id.tv_orderState);
        TextView tv_orderTime = (TextView) view.findViewById(R.id.tv_orderTime);
        TextView tv_BuyerName = (TextView) view.findViewById(R.id.tv_BuyerName);
        TextView tv_phoneNum = (TextView) view.findViewById(R.id.tv_phoneNum);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_payMethod = (TextView) view.findViewById(R.id.tv_payMethod);
        TextView tv_expressMethod = (TextView) view.findViewById(R.id.tv_expressMethod);
        TextView tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
        TextView tv_shifukuan = (TextView) view.findViewById(R.id.tv_shifukuan);
        View view_hengxian = view.findViewById(R.id.view_hengxian);

        //赋值
        OrderListBean orderListBean = order_list.get(position);
        // The goods list and the buyer info are read without null checks, so every order must
        // carry both.
        final List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
        String tel_phone = orderListBean.getBuyer_info().getTel_phone();
        //支付方式
        String pay_type = orderListBean.getPay_type();
        //是否为钱包支付
        String is_comb_pay = orderListBean.getIs_comb_pay();
        //钱包金额
        String pd_amount = orderListBean.getPd_amount();
        // Keeps only the text before the first '.', so "5.00" becomes "5" and "0.80" becomes "0".
        // The amount therefore needs a '.', and its whole part decides whether the wallet share
        // counts as positive.
        pd_amount = pd_amount.substring(0, pd_amount.indexOf("."));
        String payWay = "";
        // A combined payment with a positive whole wallet amount gets the wallet label as a
        // prefix: is_comb_pay "1", pd_amount "5.00" and pay_type "20" give "钱包抵扣 + 微信支付". In this
        // branch code "70" adds no channel name.
        if (is_comb_pay.equals("1") && (Integer.parseInt(pd_amount) > 0)) {
            payWay = payWay + "钱包抵扣 + ";
            //  支付方式（10支付宝 20微信支付 30银行汇款 40分期付款 50招商银行 60京东支付）
            if (pay_type.equals("10")) {
                payWay = payWay + "支付宝";
            } else if (pay_type.equals("20")) {
                payWay = payWay + "微信支付";
            } else if (pay_type.equals("30")) {
                payWay = payWay + "银行汇款";
            } else if (pay_type.equals("40")) {
                payWay = payWay + "分期付款";
            } else if (pay_type.equals("50")) {
                payWay = payWay + "招商银行";
            } else if (pay_type.equals("60")) {
                payWay = payWay + "京东支付";
            }
        } else {
            // Without a positive wallet share, code "70" maps to the wallet label alone, and a
            // code outside 10 to 70 leaves payWay empty, so the field shows blank.
            if (pay_type.equals("10")) {
                payWay = payWay + "支付宝";
            } else if (pay_type.equals("20")) {
                payWay = payWay + "微信支付";
            } else if (pay_type.equals("30")) {
                payWay = payWay + "银行汇款";
            } else if (pay_type.equals("40")) {
                payWay = payWay + "分期付款";
            } else if (pay_type.equals("50")) {
                payWay = payWay + "招商银行";
            } else if (pay_type.equals("60")) {
                payWay = payWay + "京东支付";
            } else if (pay_type.equals("70")) {
                payWay = payWay + "钱包抵扣";
            }

        }
        tv_payMethod.setText(payWay);

        // Each goods_pay_price is summed in full, cents included: "12.50" and "3.80" give 16.30.
        // Each goods_pay_price must be a decimal number.
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (int i = 0; i < extend_order_goods.size(); i++) {
            ExtendOrderGoodsBean extendOrderGoodsBean = extend_order_goods.get(i);
            goods_name = extendOrderGoodsBean.getGoods_name();
            goods_pay_price = extendOrderGoodsBean.getGoods_pay_price();
            totalPrice = totalPrice.add(new BigDecimal(goods_pay_price));
        }

        // The nested list shows this order's goods. setHasFixedSize tells the RecyclerView that
        // its own size does not depend on the adapter contents, so item changes need no full
        // relayout.
        final RecyclerView showAllListView = (RecyclerView) view.findViewById(R.id.showAllList);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        showAllListView.setLayoutManager(linearLayoutManager);
        //设置固定大小
        showAllListView.setHasFixedSize(true);
        IdleOrderDetailContentAdapter idleOrderobligationContentAdapter = new IdleOrderDetailContentAdapter(extend_order_goods, context);
        //设置适配器
        showAllListView.setAdapter(idleOrderobligationContentAdapter);

        //显示数据
        tv_orderNum.setText(orderListBean.getOrder_sn());
        // Codes 10 to 50 each have their own label, and any other value, including an empty one,
        // falls through to the cancelled label; getOrder_state must not return null.
        String order_state = orderListBean.getOrder_state();
        if (order_state.equals("10")) {
            tv_orderState.setText("待付款");
        } else if (order_state.equals("20")) {
            tv_orderState.setText("待发货");
            // Only the awaiting-shipment state hides the divider, and because the row is inflated
            // anew each call, other rows keep it visible.
            view_hengxian.setVisibility(View.GONE);//隐藏横线
        } else if (order_state.equals("30")) {
            tv_orderState.setText("待收货");
        } else if (order_state.equals("40")) {
            tv_orderState.setText("已完成");
        } else if (order_state.equals("50")) {
            tv_orderState.setText("退换货");
        } else {
            tv_orderState.setText("已取消");
        }
        //时间处理
        String payment_time = orderListBean.getAdd_time();
        // add_time holds seconds, and appending "000" makes milliseconds, so "1500000000" becomes
        // 1500000000000; the text must be all digits or parseLong throws.
        String time = StringUtil.transferLongToTime(Long.parseLong(payment_time + "000"));
        tv_orderTime.setText(time);
        tv_BuyerName.setText(orderListBean.getBuyer_info().getReciver_name());
        tv_phoneNum.setText(tel_phone);
        tv_address.setText(orderListBean.getBuyer_info().getAddress());
        tv_expressMethod.setText("快递配送");
        // BigDecimal keeps the scale of its inputs, so an order with no goods prints "¥0" while
        // decimal prices keep their cents.
        tv_totalPrice.setText("¥" + totalPrice);
        // The paid amount shows the same sum as the total, with no wallet amount
        // subtracted.
        tv_shifukuan.setText("¥" + totalPrice);
        return view;

    }
}
