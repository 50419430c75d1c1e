/*
 * Lists orders awaiting receipt, one row per order, by flattening the orders of every group in
 * newList into myList during getCount. getView binds each order's time and shows its goods through
 * IdleOrderRecevingContentAdapter on a ShowAllListView. It also sets a button that opens
 * CheckLineActivity with that order's shipping codes, shipping company and order number.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckLineActivity;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderRecevingAdapter extends BaseAdapter {
    private final Context context;
    private List<ExtendOrderGoodsBean> list = new ArrayList<>();
    /**
     * getView reads this flat list by position, and it is rebuilt only in getCount.
     */
    private List<Object> myList = new ArrayList<>();
    private List<OrderBean.DatasBean.OrderGroupListBean> newList;

    public IdleOrderRecevingAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> newList) {
        this.newList = newList;
        this.context = context;


    }

    @Override
    public int getCount() {
        // Groups with 1 and 4 orders give a count of 5, with myList holding the five orders group
        // by group.
        int size = 0;
        for (OrderBean.DatasBean.OrderGroupListBean orderGroupListBean : newList) {
            size += orderGroupListBean.getOrder_list().size();
        }

        myList.clear();
        for (OrderBean.DatasBean.OrderGroupListBean orderGroupListBean : newList) {
            for (int i = 0; i < orderGroupListBean.getOrder_list().size(); i++) {
                myList.add(orderGroupListBean.getOrder_list().get(i));
            }
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout and tags its holder, and a recycled row takes the holder
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_receiveing, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.showAllList = (ShowAllListView) convertView.findViewById(R.id.showAllList);
            holder.checkLine = (Button) convertView.findViewById(R.id.checkLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //数据
        final OrderListBean orderListBean = (OrderListBean) myList.get(position);
        orderListBean.getExtend_order_goods();

        // Each bind creates a new content adapter with the order's goods, state description and
        // id, so a recycled row shows only its current order.
        holder.showAllList.setAdapter(new IdleOrderRecevingContentAdapter(context, list, orderListBean.getExtend_order_goods(),orderListBean.getState_desc(),orderListBean.getOrder_id()));

        // The listener is replaced on each bind and captures this position's final order, so the
        // button sends the logistics data of the order shown.
        holder.checkLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实现跳转的页面
                Intent intent = new Intent(context, CheckLineActivity.class);
                //给查看物流页面传递物流相关的数据,通过intent
                intent.putExtra("shipping_code",orderListBean.getShipping_code());
                // Both shipping code fields are passed, along with the shipping company and the
                // order number.
                intent.putExtra("shipping_code_1",orderListBean.getShipping_code_1());
                intent.putExtra("shipping_company",orderListBean.getShipping_company());
                intent.putExtra("order_sn",orderListBean.getOrder_sn());
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        //显示时间
        String add_time = orderListBean.getAdd_time();
        // Seconds become milliseconds by appending "000" before formatting.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));
        holder.tv_time.setText(time);

        return convertView;

    }

    static class ViewHolder {
        ShowAllListView showAllList;
        TextView tv_time;
        Button checkLine;

    }
}
