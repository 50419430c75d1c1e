/*
 * Shows one row per rental period of a leased-out item, with the date range, the total earnings,
 * the number of days and a derived daily price. Rows are recycled through a holder kept in the
 * view tag. Every value is read directly from the public fields of each bean.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseMyRentDataListBean;

import java.util.List;

/**
 * 我的出租条目
 */

public class MyRentGoodsAdapter extends BaseAdapter {

    private List<LeaseMyRentDataListBean> rents;
    private Context context;

    public MyRentGoodsAdapter(List<LeaseMyRentDataListBean> rents, Context context) {
        this.rents = rents;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rents.size();
    }

    @Override
    public Object getItem(int position) {
        return rents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RentGoodsViewHolder holder;
        if (view == null) {
            holder = new RentGoodsViewHolder();
            view = View.inflate(context, R.layout.item_my_rent_goods_info, null);
            //time:
            holder.rentPeriodView = (TextView) view.findViewById(R.id.tv_date_to_date);
            //价格：
            holder.priceView = (TextView) view.findViewById(R.id.tv_price);
            //天数:
            holder.rentDayView = (TextView) view.findViewById(R.id.tv_rent_day);
            //总收益：
            holder.totalView = (TextView) view.findViewById(R.id.tv_get_money_all);
            view.setTag(holder);
        } else {
            holder = (RentGoodsViewHolder) view.getTag();
        }

        LeaseMyRentDataListBean bean = rents.get(position);
        String s_time = bean.s_time;
        String e_time = bean.e_time;
        String rent_amount = bean.rent_amount;
        String rent_date = bean.rent_date;

        // Truncates the total to whole units before both the display and the integer parse below;
        // Integer.parseInt would throw on a decimal string.
        if (rent_amount.contains(".")) {
            rent_amount = rent_amount.substring(0, rent_amount.indexOf("."));
        }

        //期数时间段:
        holder.rentPeriodView.setText(s_time + " 至 " + e_time);
        //总收益:
        holder.totalView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + rent_amount));
        //天数：
        holder.rentDayView.setText(rent_date + "天");
        //计算每天的价格：
        int rentAmount = Integer.parseInt(rent_amount);
        int rentDate = Integer.parseInt(rent_date);
        // The daily price is integer division of the whole total by the day count, truncating the
        // remainder. A total of "1000.50" over "3" days shows 1000 as the total and 333 per day.
        // rent_date must be a nonzero integer string.
        int price = rentAmount / rentDate;
        holder.priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + price));

        return view;
    }

    private class RentGoodsViewHolder {
        private TextView rentPeriodView, priceView, rentDayView, totalView;
    }
}
