/*
 * Binds return and exchange orders into RecyclerView cards that show the order time, a fixed
 * status label, the amount paid without decimals, the total quantity and a nested list of the
 * order's goods. setData must be called before the list shows anything, since getItemCount is 0
 * while data is null. For each order, either a waiting-for-review button or two action buttons are
 * shown; the two buttons log a Umeng event and pass shipping or order ids to the listener set by
 * the host activity.
 */
package com.rentator.zhende.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.TuiHuanHuoActivity;
import com.rentator.zhende.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuiHuanHuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TuiHuanHuoActivity mContext;
    private ArrayList<OrderListBean> data;
    private OnButtonClickListener onButtonClickListener;

    public TuiHuanHuoAdapter(TuiHuanHuoActivity tuiHuanHuoActivity) {
        this.mContext = tuiHuanHuoActivity;
    }

    /**
     * Stores the list without notifying, so the caller must trigger a refresh after setting it.
     */
    public void setData(ArrayList<OrderListBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_all, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListBean orderListBean = data.get(position);
        ViewHolder holder1 = (ViewHolder) holder;
        String strPrice = orderListBean.getPay_amount();
        // add_time is in seconds; appending "000" turns it into milliseconds, so "1500000000"
        // becomes 1500000000000 before formatting. A non-numeric value throws.
        String addTime = StringUtil.transferLongToTime(Long.parseLong(orderListBean.getAdd_time() + "000"));  //将得到的时间戳转换成日期

        // Truncates rather than rounds: "128.90" shows as 128.
        if (strPrice.contains(".")) {//如果包含小数点则截取
            strPrice = strPrice.substring(0, strPrice.indexOf("."));//截取小数点之前的字符串
        }
        holder1.tv_time.setText(addTime);//设置时间
        holder1.tv_state.setText("退换货");//设置状态
        holder1.tv_shifukuan.setText("实付款: " + Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + strPrice));
        int allNum = 0;
        List<ExtendOrderGoodsBean> extend_order_goods = orderListBean.getExtend_order_goods();
        // Each goods_num must parse as an int; for example, counts "2" and "3" give a total
        // quantity of 5.
        for (int j = 0; j < extend_order_goods.size(); j++) {
            String goods_num = extend_order_goods.get(j).getGoods_num();//商品数量
            int i = Integer.parseInt(goods_num);
            allNum += i;
        }
        holder1.tv_totalNum.setText("合计数量：" + allNum);//合计数量

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder1.showAllList.setLayoutManager(linearLayoutManager);
        holder1.showAllList.setHasFixedSize(true);
        // A new inner adapter is built on every bind, so the nested list always matches this
        // order's goods.
        holder1.showAllList.setAdapter(new DaiShouHuoOrderContentAdapter(extend_order_goods, mContext));

        String pay_type = orderListBean.getPay_type();
        String renmai_is_accept = orderListBean.getRenmai_is_accept();// 人脉是否已接受该订单，为 0 时等待审核
        String renmai_order_id = orderListBean.getRenmai_order_id();
        final String order_id = orderListBean.getOrder_id();
        // 物流信息
        final String shipping_code = orderListBean.getShipping_code();
        final String shipping_company = orderListBean.getShipping_company();
        final String shipping_code_1 = orderListBean.getShipping_code_1();

        // 判断人脉是否接受该订单
        if (pay_type.equals("40") && !TextUtils.isEmpty(renmai_order_id) && renmai_is_accept.equals("0")) {
            // 显示等待人脉审核
            holder1.btn1.setVisibility(View.GONE);
            holder1.btn2.setVisibility(View.GONE);
            holder1.wait_audit.setVisibility(View.VISIBLE);
        } else {
            holder1.btn1.setText("查看物流");
            holder1.btn2.setText("查看状态");
            holder1.btn1.setVisibility(View.VISIBLE);
            holder1.btn2.setVisibility(View.VISIBLE);
            holder1.wait_audit.setVisibility(View.GONE);
        }

        holder1.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计
                HashMap<String, String> map = new HashMap<>();
                map.put("退换货", order_id);
                map.put("shipping_code", shipping_code);
                map.put("shipping_company", shipping_company);
                map.put("shipping_code_1", shipping_code_1);
                MobclickAgent.onEvent(mContext, "click89", map);
                // The listener is read at click time, so it may be registered after binding; with
                // none set, the click only logs the event.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCheckLineClick(shipping_code, shipping_company, shipping_code_1);
                }
            }
        });

        holder1.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟统计
                HashMap<String, String> map = new HashMap<>();
                map.put("退换货", order_id);
                MobclickAgent.onEvent(mContext, "click94", map);
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCheckStateClick(order_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Implemented by the host to open logistics tracking with the shipping codes or to open the
     * status view for an order id.
     */
    public interface OnButtonClickListener {
        void onCheckLineClick(String shipping_code, String shipping_company, String shipping_code_1);

        void onCheckStateClick(String order_id);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_totalNum;
        private TextView tv_shifukuan;
        private Button btn1;
        private Button btn2;
        private Button wait_audit;
        private RecyclerView showAllList;


        public ViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_totalNum = (TextView) view.findViewById(R.id.tv_totalNum);
            tv_shifukuan = (TextView) view.findViewById(R.id.tv_shifukuan);
            btn1 = (Button) view.findViewById(R.id.btn1);
            btn2 = (Button) view.findViewById(R.id.btn2);
            wait_audit = (Button) view.findViewById(R.id.wait_audit);
            showAllList = (RecyclerView) view.findViewById(R.id.showAllList);
        }
    }

}
