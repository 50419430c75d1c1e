package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.util.DateFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 出售中的闲置商品列表（IdleGoodsOnSaleFragment 用），布局 item_idlegoods_onsale：
 * 上架时间、图片、名称、成色、数量、价格，以及“擦亮”“下架”“改价格”按钮。当天已擦亮的商品
 * “擦亮”置灰不可点。点击都交给 {@link OnSaleActionListener}，参数是被点的 View，它的 tag 是该行的位置。
 */
public class OnSaleGoodsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The clicked view's tag holds the row position as an Integer.
     */
    public interface OnSaleActionListener {
        //擦亮
        void onPolish(View v);

        //下架
        void onSoldOut(View v);

        //改价格
        void onChangePrice(View v);

        //点击条目，查看详情
        void onItemClick(View v);
    }

    private Context context;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    private OnSaleActionListener listener;

    /**
     * The list is kept by reference and must be non-null; the caller refills it and calls
     * notifyDataSetChanged.
     */
    public OnSaleGoodsAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList,
                              OnSaleActionListener listener) {
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_item:
                listener.onItemClick(v);
                break;
            case R.id.btn_polish:
                listener.onPolish(v);
                break;
            case R.id.btn_soldOut:
                listener.onSoldOut(v);
                break;
            case R.id.btn_changePrice:
                listener.onChangePrice(v);
                break;
        }
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_idlegoods_onsale, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_polish = (TextView) convertView.findViewById(R.id.btn_polish);
            holder.btn_soldOut = (TextView) convertView.findViewById(R.id.btn_soldOut);
            holder.btn_changePrice = (TextView) convertView.findViewById(R.id.btn_changePrice);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyIdleGoodsBean.DatasBean.GoodsListBean goods = goodsList.get(position);
        // goods_addtime is in seconds; "000" turns it into milliseconds.
        String addTime = goods.getGoods_addtime();
        holder.tv_time.setText(TextUtils.isEmpty(addTime) ? "" : DateFormatUtil.formatDateTime(Long.parseLong(addTime + "000")));
        Glide.with(context).load(goods.getGoods_image_url()).placeholder(R.drawable.default_chart).into(holder.goods_icon);
        holder.tv_name.setText(goods.getGoods_name());
        holder.tv_no_use.setText("#" + goods.getGoods_quality_name());
        holder.tv_num.setText("数量: " + goods.getGoods_storage());
        holder.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + wholePrice(goods.getGoods_price())));

        // 每天只能擦亮一次：polished_time 是秒，"0" 或空表示从未擦亮。
        if (polishedToday(goods.getPolished_time())) {
            holder.btn_polish.setTextColor(Color.parseColor("#c4c8c8"));
            holder.btn_polish.setBackgroundResource(R.drawable.btn_polish_not);
            holder.btn_polish.setOnClickListener(null);
            holder.btn_polish.setClickable(false);
        } else {
            holder.btn_polish.setTextColor(Color.parseColor("#3c3c3c"));
            holder.btn_polish.setBackgroundResource(R.drawable.btn_mycare_share);
            holder.btn_polish.setOnClickListener(this);
        }

        // The position is stored on every bind because rows are recycled.
        holder.btn_polish.setTag(position);
        holder.btn_soldOut.setTag(position);
        holder.btn_soldOut.setOnClickListener(this);
        holder.btn_changePrice.setTag(position);
        holder.btn_changePrice.setOnClickListener(this);
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(this);
        return convertView;
    }

    /**
     * True when the seconds timestamp falls on today's date in the default time zone.
     */
    private static boolean polishedToday(String polishedTime) {
        if (TextUtils.isEmpty(polishedTime) || polishedTime.equals("0")) {
            return false;
        }
        try {
            String polishedDay = DateFormatUtil.formatDateOnly(Long.parseLong(polishedTime + "000"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            return today.equals(polishedDay);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Drops the decimals without rounding: "350.00" gives "350".
     */
    private static String wholePrice(String price) {
        if (price == null) {
            return "";
        }
        return price.contains(".") ? price.substring(0, price.indexOf(".")) : price;
    }

    static class ViewHolder {
        TextView tv_time; // 上架时间
        ImageView goods_icon; // 商品图片
        TextView tv_name; // 商品名称
        TextView tv_no_use; // 成色
        TextView tv_num; // 数量
        TextView tv_price; // 价格
        TextView btn_polish; // 擦亮
        TextView btn_soldOut; // 下架
        TextView btn_changePrice; // 改价格
        LinearLayout ll_item; // 整项
    }
}
