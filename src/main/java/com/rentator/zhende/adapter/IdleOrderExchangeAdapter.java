/*
 * Lists return-or-exchange orders one row per order, flattening the orders of every group in
 * newList into myList. getCount counts the orders and rebuilds that flat list, and getView reads
 * it by position. Each row shows the order's time and a ShowAllListView of its goods through
 * TuiHuanHuoContentAdapter. Tapping a goods item opens IdleOrderDetailActivity and the button
 * opens CheckStateActivity, both keyed by the order id.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.CheckStateActivity;
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;
import com.rentator.zhende.util.StringUtil;
import com.rentator.zhende.view.ShowAllListView;

import java.util.ArrayList;
import java.util.List;

public class IdleOrderExchangeAdapter extends BaseAdapter {
    private final Context context;
    private OrderListBean orderListBean;
    /**
     * Rebuilt on each getCount call, so getView sees newList only as it stood at the latest count.
     */
    private List<Object> myList = new ArrayList<>();
    private List<OrderBean.DatasBean.OrderGroupListBean> newList;

    public IdleOrderExchangeAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> newList) {
        this.newList = newList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Groups holding 2 and 3 orders give a count of 5, and myList then holds those five orders
        // in group order.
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
        // Rows are recycled: a new row inflates the layout and stores its holder as the tag, while
        // a reused row takes the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_exchange, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.checkState = (Button) convertView.findViewById(R.id.checkState);
            holder.showAllList = (ShowAllListView) convertView.findViewById(R.id.showAllList);
            //将holer绑定到convertView
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }

        //数据
        final OrderListBean orderListBean = (OrderListBean) myList.get(position);
        // A fresh content adapter is set on each bind, so a recycled row never shows the goods of
        // the order it held before.
        holder.showAllList.setAdapter(new TuiHuanHuoContentAdapter(context, orderListBean.getExtend_order_goods()));

        // Both listeners are replaced on each bind, and each one captures the final orderListBean
        // of this position.
        holder.showAllList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, IdleOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //保存退换货状态,以EetraDate的形式
                intent.putExtra("state", orderListBean.getState_desc());
                // The detail screen gets the state description under "state" and the order id
                // under "order_id".
                intent.putExtra("order_id", orderListBean.getOrder_id());
                context.startActivity(intent);
            }
        });

        holder.checkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到查看状态的页面
                Intent intent = new Intent(context, CheckStateActivity.class);
                //把order_id 传过去
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The order id is sent under the key "tuihuanhuostate".
                intent.putExtra("tuihuanhuostate", orderListBean.getOrder_id());
                context.startActivity(intent);
            }
        });
        String add_time = orderListBean.getAdd_time();
        // add_time is in seconds, and appending "000" turns it into milliseconds before
        // formatting; parseLong throws on text that is not all digits.
        String time = StringUtil.transferLongToTime(Long.parseLong(add_time + "000"));
        holder.tv_time.setText(time);
        return convertView;

    }

    static class ViewHolder {
        TextView tv_time;
        ShowAllListView showAllList;
        Button checkState;

    }
}
