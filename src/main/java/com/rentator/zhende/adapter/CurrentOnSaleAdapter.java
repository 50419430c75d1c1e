/*
 * Builds the rows of the pending-review idle goods list. getView inflates item_idlegoods_waitcheck
 * once per recycled row and keeps its views in a ViewHolder. On each bind it fills in the time,
 * image, name, quality, stock and a whole-number price from the caller's goods list. Taps on the
 * whole row and on the delete button are forwarded to the OnGoodsClickListener with the tapped
 * view, whose tag holds the position from the latest bind.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.util.StringUtil;

import java.util.List;

/**
 * 待审核的闲置商品（IdleGoodsWaitCheckFragment 用）：每行显示添加时间、图片、名称、成色、数量和价格，
 * 整行点击和删除按钮交给 {@link OnGoodsClickListener}，被点 View 的 tag 是行位置。
 */
public class CurrentOnSaleAdapter extends BaseAdapter {

    /**
     * Used only to inflate rows.
     */
    private Context context;
    /**
     * Owned by the caller; a null list counts as zero rows.
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> goods;
    /**
     * May be null; both kinds of tap are then dropped.
     */
    private OnGoodsClickListener listener;

    /**
     * 删除和打开详情的回调；参数是被点的 View，其 tag 为该行的位置。
     */
    public interface OnGoodsClickListener {
        void onDeleteClick(View v);

        void onItemClick(View v);
    }

    /**
     * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
     */
    public CurrentOnSaleAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> goods, OnGoodsClickListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_idlegoods_waitcheck, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyIdleGoodsBean.DatasBean.GoodsListBean item = goods.get(position);
        // goods_addtime is in seconds; "000" makes it milliseconds.
        String addTime = item.getGoods_addtime();
        // For example, 1500000000 becomes 1500000000000 before formatting. A null or empty value
        // shows empty text, and other non-digit text makes parseLong throw.
        holder.tv_time.setText(TextUtils.isEmpty(addTime) ? "" : StringUtil.transferLongToTime(Long.parseLong(addTime + "000")));
        // Universal Image Loader fetches the url asynchronously into the row's ImageView using the
        // fade-in display options.
        ImageLoader.getInstance().displayImage(item.getGoods_image_url(), holder.goods_icon, ImageLoaderOptions.fadein_options);
        holder.tv_name.setText(item.getGoods_name());
        holder.tv_no_use.setText(item.getGoods_quality_name());
        // The stock value is shown as given, without parsing.
        holder.tv_num.setText("数量: " + item.getGoods_storage());
        // Only the whole part of the price is shown, e.g. "350.00" shows ￥350.
        String price = item.getGoods_price() == null ? "" : item.getGoods_price();
        if (price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        holder.tv_price.setText("￥" + price);

        // Tags are set on every bind, because rows are recycled.
        holder.ll_item.setTag(position);
        // Both listeners are set again on each bind, and each reads the tag only when tapped.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        holder.btn_delete.setTag(position);
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; each inflated row carries one in its tag.
     */
    static class ViewHolder {
        TextView tv_time;
        LinearLayout ll_item;
        ImageView goods_icon;
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_num;
        TextView tv_price;
        TextView btn_delete;
    }
}
