package com.rentator.zhende.adapter;

import android.content.Context;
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

import java.util.List;

/**
 * 我的闲置商品列表（出售中、审核未通过）的共同部分：上架时间、图片、名称、成色、数量、价格和整项。
 * The subclass gives the row layout, finds and binds its own buttons, and handles the clicks in
 * onClick; every clicked view's tag is the row position as an Integer.
 */
public abstract class IdleGoodsRowAdapter<H extends IdleGoodsRowAdapter.RowHolder> extends BaseAdapter
        implements View.OnClickListener {

    private Context context;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    private final int layoutId;

    /**
     * The list is kept by reference and must be non-null; the caller refills it and calls
     * notifyDataSetChanged.
     */
    protected IdleGoodsRowAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList,
                                  int layoutId) {
        this.context = context;
        this.goodsList = goodsList;
        this.layoutId = layoutId;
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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = createHolder(convertView);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }

        MyIdleGoodsBean.DatasBean.GoodsListBean goods = goodsList.get(position);
        // goods_addtime is in seconds; "000" turns it into milliseconds.
        String addTime = goods.getGoods_addtime();
        holder.tv_time.setText(TextUtils.isEmpty(addTime) ? "" : DateFormatUtil.formatDateTime(Long.parseLong(addTime + "000")));
        // Glide clears the old request of a recycled row, so an empty url leaves the placeholder.
        Glide.with(context).load(goods.getGoods_image_url()).placeholder(R.drawable.default_chart).into(holder.goods_icon);
        holder.tv_name.setText(goods.getGoods_name());
        holder.tv_no_use.setText("#" + goods.getGoods_quality_name());
        holder.tv_num.setText("数量: " + goods.getGoods_storage());
        holder.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + wholePrice(goods.getGoods_price())));

        // The position is stored on every bind because rows are recycled.
        bindButtons(holder, goods, position);
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(this);
        return convertView;
    }

    /**
     * A new holder with the row's own buttons found in row; the common views are filled in after.
     */
    protected abstract H createHolder(View row);

    /**
     * Binds the row's own buttons, tagging each with position.
     */
    protected abstract void bindButtons(H holder, MyIdleGoodsBean.DatasBean.GoodsListBean goods, int position);

    /**
     * Drops the decimals without rounding: "350.00" gives "350".
     */
    private static String wholePrice(String price) {
        if (price == null) {
            return "";
        }
        return price.contains(".") ? price.substring(0, price.indexOf(".")) : price;
    }

    static class RowHolder {
        TextView tv_time; // 上架时间
        ImageView goods_icon; // 商品图片
        TextView tv_name; // 商品名称
        TextView tv_no_use; // 成色
        TextView tv_num; // 数量
        TextView tv_price; // 价格
        LinearLayout ll_item; // 整项
    }
}
