/*
 * Binds the goods of one exchange or return order into list rows. getCount sizes the list from the
 * goods list given at construction. getView inflates item_daifahuo_content only for new rows,
 * caches the row's views in a ViewHolder tag, and fills in name, quality, count, price and image
 * on every call.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;

import java.util.List;

/**
 * IdleOrderExchangeAdapter 中的内部 listview 的适配器：一个退换货订单里的商品，每行图片、名称、
 * 成色、价格和数量。行本身不处理点击，点击由外层给内部 listview 设置的 OnItemClickListener 处理
 * （打开订单详情）。
 */
public class TuiHuanHuoContentAdapter extends BaseAdapter {

    private Context context;
    private List<ExtendOrderGoodsBean> goodsList;

    public TuiHuanHuoContentAdapter(Context context, List<ExtendOrderGoodsBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // An order without goods shows no rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every field is set again on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated only when no recycled view is passed in; inflating with a null
            // parent keeps it unattached, and the list attaches it.
            convertView = View.inflate(context, R.layout.item_daifahuo_content, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            // Storing the holder as the tag lets a recycled row skip its findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExtendOrderGoodsBean goods = goodsList.get(position);
        holder.tv_name.setText(goods.getGoods_name());
        // The count is shown after "X ", so a goods_num of "2" reads "X 2".
        holder.tv_num.setText("X " + goods.getGoods_num());
        // The price is cut at its first '.', e.g. "88.50" shows as "￥88"; a price without a '.'
        // is shown as it is.
        String price = goods.getGoods_price();
        if (price != null && price.contains(".")) {
            price = price.substring(0, price.indexOf("."));
        }
        holder.tv_price.setText("￥" + price);
        // The tv_no_use view carries the quality name.
        holder.tv_no_use.setText(goods.getGoods_quality_name());
        // The image loads through the shared ImageLoader with the fade-in options, and the call
        // returns before the image arrives; a recycled row is given the new URL for its own view.
        ImageLoader.getInstance().displayImage(goods.getGoods_image_url(), holder.goods_icon, ImageLoaderOptions.fadein_options);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_num;
        TextView tv_price;
        ImageView goods_icon;
    }
}
