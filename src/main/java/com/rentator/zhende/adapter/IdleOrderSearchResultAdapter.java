/*
 * Shows idle-order search results as one row per order, flattening the orders of every order group
 * into a single list. getCount sums the group sizes and rebuilds that flat list, and getView reads
 * its rows from it by position. Each row maps the order's state code to a status label and up to
 * two buttons, nests an IdleOrderSearchResultContentAdapter for the order's goods, and formats the
 * creation time. Button clicks do no work here: they post EventBus events carrying the row
 * position, the order id or the shipping fields, for a subscriber to handle.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventIdleOrderSearchCancleDelete;
import com.rentator.zhende.bean.EventIdleOrderSearchCompleteCheckLine;
import com.rentator.zhende.bean.EventIdleOrderSearchCompleteDelete;
import com.rentator.zhende.bean.EventIdleOrderSearchDeliveyToSend;
import com.rentator.zhende.bean.EventIdleOrderSearchExchangeGoods;
import com.rentator.zhende.bean.EventIdleOrderSearchReceivingCheckLine;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闲置订单搜索结果页的父listview
 */
public class IdleOrderSearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean.DatasBean.OrderGroupListBean> newList;
    private List<ExtendOrderGoodsBean> list=new ArrayList<>();
    private ExtendOrderGoodsBean extendOrderGoodsBean;
    private List<ExtendOrderGoodsBean> extend_order_goods;
    private OrderListBean orderListBean;
    private String order_id;
    private String order_state;

    /**
     * Flat list of the OrderListBean entries of every group in newList, in group order. Only
     * getCount refills it, so getView sees changes to newList only after getCount has run again.
     */
    private List<Object> myList=new ArrayList<>();
    public IdleOrderSearchResultAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> newList) {
        this.newList=newList;
        this.context=context;
    }
    /**
     * The count is the total number of orders across groups, not the number of groups. For groups
     * holding 2 and 3 orders it returns 5, and myList then holds those 5 orders in that order.
     */
    @Override
    public int getCount() {
        int length=0;
        for (OrderBean.DatasBean.OrderGroupListBean orderGroupListBean:newList){
            length+=orderGroupListBean.getOrder_list().size();
        }
        // Clearing first keeps repeated calls from appending the same orders a second time.
        myList.clear();
        for (OrderBean.DatasBean.OrderGroupListBean orderGroupListBean:newList){
            for (int i=0;i<orderGroupListBean.getOrder_list().size();i++){
                myList.add(orderGroupListBean.getOrder_list().get(i));
            }
        }
        return length;
    }
    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a new row and ignores convertView, so no button text, visibility or
     * listener from an earlier row carries over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=View.inflate(context,R.layout.item_idleorder_searchresult,null);
        TextView tv_time=(TextView)view.findViewById(R.id.tv_time);
        final TextView tv_state= (TextView) view.findViewById(R.id.tv_state);
        final Button btn1= (Button) view.findViewById(R.id.btn1);
        final Button btn2= (Button) view.findViewById(R.id.btn2);
        RelativeLayout rl_btn= (RelativeLayout) view.findViewById(R.id.rl_btn);
        ShowAllListView showAllList= (ShowAllListView) view.findViewById(R.id.showAllList);
            // position indexes the flattened myList, so it counts orders across all groups rather
            // than groups.
            orderListBean= (OrderListBean) myList.get(position);
            showAllList.setAdapter(new IdleOrderSearchResultContentAdapter(context,list,orderListBean.getExtend_order_goods(),
                    orderListBean.getState_desc(),
                    orderListBean.getOrder_id(),
                    orderListBean.getPay_sn()));//得到内层listview
        // Values the click listeners need are copied into final locals because the orderListBean
        // field is overwritten by the next getView call.
        final String order_id = orderListBean.getOrder_id();
           final String shipping_code=orderListBean.getShipping_code();
        final String shipping_code_1=orderListBean.getShipping_code_1();
        final String shipping_company=orderListBean.getShipping_company();
            String order_state = orderListBean.getOrder_state();
            // Each state code below sets the status label and the buttons. A code not listed
            // leaves the label and both buttons as the layout inflates them. "10" means awaiting
            // payment and hides the whole button bar.
            if (order_state.equals("10")) {
                tv_state.setText("待付款");
                rl_btn.setVisibility(View.GONE);
            } else if (order_state.equals("20")) {
                tv_state.setText("待发货");
                btn1.setVisibility(View.GONE);
                btn2.setText("发货");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The posted position is the same flattened order index used to read
                        // myList.
                        EventBus.getDefault().post(new EventIdleOrderSearchDeliveyToSend(position));//发货通知父容器刷新
                    }
                });
            } else if (order_state.equals("30")) {
                tv_state.setText("待收货");
                btn1.setVisibility(View.GONE);
                btn2.setText("查看物流");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventIdleOrderSearchReceivingCheckLine(shipping_code,shipping_code_1,shipping_company));//查看物流
                    }
                });
            } else if (order_state.equals("40")) {
                // Completed orders are the only state that shows both buttons: tracking on btn1
                // and delete on btn2.
                tv_state.setText("已完成");
                btn1.setText("查看物流");
                btn2.setText("删除");
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventIdleOrderSearchCompleteCheckLine(shipping_code,shipping_code_1,shipping_company));//查看物流
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventIdleOrderSearchCompleteDelete(order_id));//删除
                    }
                });
            } else if (order_state.equals("0")) {
                tv_state.setText("已取消");
                btn1.setVisibility(View.GONE);
                btn2.setText("删除");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventIdleOrderSearchCancleDelete(order_id));
                    }
                });
            } else if (order_state.equals("2")) {
                // Deleted orders only get a label; the buttons keep the layout's defaults and get
                // no listener.
                tv_state.setText("已删除");
            } else if (order_state.equals("50")) {
                tv_state.setText("退换货");
                btn1.setVisibility(View.GONE);
                btn2.setText("查看状态");
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventIdleOrderSearchExchangeGoods(order_id));//退换货
                    }
                });
            }
            String add_time = orderListBean.getAdd_time();
            // add_time is in seconds, and appending "000" to the string turns it into milliseconds
            // before parsing, so "1234567890" becomes 1234567890000. A null or non-numeric
            // add_time makes Long.parseLong throw NumberFormatException.
            String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));
            tv_time.setText(time);
        return view;
    }

}
