/*
 * Shows orders waiting to be shipped as RecyclerView cards. setData swaps in the order list, and
 * onCreateViewHolder inflates the order card layout. onBindViewHolder fills in the order time, a
 * fixed status text, the paid amount and the total item quantity, then builds a nested vertical
 * list of the order's goods with its own adapter. The button area of each card is always hidden
 * here.
 */
package com.rentator.zhende.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发货订单的列表数据适配器
 */

public class DaiFaHuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setData is called; getItemCount treats null as zero rows.
     */
    ArrayList<OrderListBean> orderList;
    private final FragmentActivity mContext;

    public DaiFaHuoAdapter(FragmentActivity context) {
        this.mContext = context;
    }

    /**
     * 设置订单列表数据
     *
     * @param data 订单列表
     */
    public void setData(ArrayList<OrderListBean> data) {
        // Only replaces the reference; cards that are already bound change once the caller
        // notifies the adapter.
        this.orderList = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with false lets the card take the RecyclerView's layout params without
        // being attached to it here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_all, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderListBean orderListBean = orderList.get(position);
        final ViewHolder holder1 = (ViewHolder) holder;
        // 实付款
        String pay_amount = orderListBean.getPay_amount();
        //添加时间
        String add_time = orderListBean.getAdd_time();
        // add_time is in seconds, and appending "000" makes milliseconds, so "1500000000" becomes
        // 1500000000000.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));

        // Drops the decimals when there are any, so "128.50" becomes "128"; amounts without a '.'
        // pass through unchanged.
        if (pay_amount.contains(".")) {
            pay_amount = pay_amount.substring(0, pay_amount.indexOf("."));
        }

        /*取消订单是否出现*/
        holder1.rl_btn.setVisibility(View.GONE);

        /*添加时间*/
        holder1.tv_time.setText(time);

        /*订单状态*/
        holder1.tv_state.setText("待发货");

        /*实付款*/
        holder1.tv_shifukuan.setText("实付款: " + Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + pay_amount));


        // Adds up every goods_num as an int, so quantities "2" and "3" give 5; each goods_num must
        // parse as int and the goods list must be non-null.
        int totalNum = 0;
        List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
        for (int j = 0; j < extend_order_goods.size(); j++) {
            String goods_num = extend_order_goods.get(j).getGoods_num();
            totalNum += Integer.parseInt(goods_num);
        }
        holder1.tv_totalNum.setText("合计数量：" + totalNum);


        //初始化可以显示的信息
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // A new layout manager and a new inner adapter are created on every bind, so a reused card
        // always shows the goods of the order it is now bound to.
        holder1.showAllList.setLayoutManager(linearLayoutManager);
        holder1.showAllList.setHasFixedSize(true);
        //订单列表模型
        DaiShouHuoOrderContentAdapter daiShouHuoOrderContentAdapter = new DaiShouHuoOrderContentAdapter(extend_order_goods, mContext);
        holder1.showAllList.setAdapter(daiShouHuoOrderContentAdapter);


    }


    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }


    /**
     * 初始化RecyclerView中的控件
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_btn;
        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_totalNum;
        private TextView tv_shifukuan;
        private RecyclerView showAllList;

        /**
         * Looks up every child view once, when the card is created, so later binds reuse these
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            //底部倒计时和取消订单和去支付
            rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
            //下单时间
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            //订单状态
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            //合计数量
            tv_totalNum = (TextView) itemView.findViewById(R.id.tv_totalNum);
            //实付款
            tv_shifukuan = (TextView) itemView.findViewById(R.id.tv_shifukuan);
            //加载数据的列表
            showAllList = (RecyclerView) itemView.findViewById(R.id.showAllList);
        }
    }


}
