/*
 * Lists the goods of one order inside a parent order row, one row per ExtendOrderGoodsBean. Each
 * row shows name, quantity, quality name, a whole-number price and an image loaded through the
 * shared ImageLoader. Tapping a row opens IdleOrderDetailActivity with the order id, state text
 * and the full group list the parent adapter passed in, so every row of one order opens the same
 * detail screen.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderBean;
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;

import java.io.Serializable;
import java.util.List;

public class IdleOrderDeliveyContentAdapter extends BaseAdapter {
    /**
     * Not used for display; only forwarded to the detail screen as an extra.
     */
    private final List<OrderBean.DatasBean.OrderGroupListBean> list;
    private Context context;
    private List<ExtendOrderGoodsBean> extendOrderGoodsBeanList;
    private String order_id;
    private String state_desc;

    public IdleOrderDeliveyContentAdapter(Context context, List<OrderBean.DatasBean.OrderGroupListBean> list, List<ExtendOrderGoodsBean> extendOrderGoodsBeanList, String order_id,String state_desc) {
        this.order_id = order_id;
        this.state_desc = state_desc;
        this.list = list;
        this.context = context;
        this.extendOrderGoodsBeanList = extendOrderGoodsBeanList;
    }

    @Override
    public int getCount() {
        // The row count follows the goods list, so a null list makes this throw.
        return extendOrderGoodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return extendOrderGoodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_daifahuo_content, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExtendOrderGoodsBean extendOrderGoodsBean = extendOrderGoodsBeanList.get(position);
        holder.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        holder.tv_num.setText("X " + extendOrderGoodsBean.getGoods_num());
        // Shows the text before the first ".", so "128.00" displays as "￥128"; a price without "."
        // makes indexOf return -1 and substring throw.
        holder.tv_price.setText("￥" + extendOrderGoodsBean.getGoods_price().substring(0, extendOrderGoodsBean.getGoods_price().indexOf(".")));
        holder.tv_no_use.setText(extendOrderGoodsBean.getGoods_quality_name());
        // Loading is asynchronous; the fade-in options come from the shared ImageLoaderOptions.
        ImageLoader.getInstance().displayImage(extendOrderGoodsBean.getGoods_image_url(), holder.goods_icon, ImageLoaderOptions.fadein_options);
        // A new listener on each bind captures this adapter's order fields; they are the same for
        // every row, so reuse cannot mismatch them.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IdleOrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id", order_id);
                intent.putExtra("state", state_desc);
                // The cast requires the list implementation to be Serializable, or it throws.
                intent.putExtra("list", (Serializable) list);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_num;
        TextView tv_price;
        ImageView goods_icon;
        LinearLayout ll_item;
    }

}
