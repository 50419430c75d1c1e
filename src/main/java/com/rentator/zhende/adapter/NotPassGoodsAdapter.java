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
 * 审核未通过的闲置商品列表（IdleGoodsNotPassFragment 用），布局 item_idlegoods_notpass：
 * 上架时间、图片、名称、成色、数量、价格和“删除”按钮。点整项和删除都交给
 * {@link NotPassActionListener}，参数是被点的 View，它的 tag 是该行的位置。
 */
public class NotPassGoodsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The clicked view's tag holds the row position as an Integer.
     */
    public interface NotPassActionListener {
        //删除
        void onDelete(View v);

        //点击条目，查看详情
        void onItemClick(View v);
    }

    private Context context;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList;
    private NotPassActionListener listener;

    /**
     * The list is kept by reference and must be non-null; the caller refills it and calls
     * notifyDataSetChanged.
     */
    public NotPassGoodsAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goodsList,
                               NotPassActionListener listener) {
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
            case R.id.btn_delete:
                listener.onDelete(v);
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
            convertView = View.inflate(context, R.layout.item_idlegoods_notpass, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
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
        holder.btn_delete.setTag(position);
        holder.btn_delete.setOnClickListener(this);
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(this);
        return convertView;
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
        TextView btn_delete; // 删除按钮
        LinearLayout ll_item; // 整项
    }
}
