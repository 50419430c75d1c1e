/*
 * Binds a list of ordered goods to list rows and routes a row tap to GoodsDetailActivity1. Each
 * row shows the goods name, the quantity prefixed with "x", the price with its fractional part cut
 * off behind a small yuan sign, the quality name prefixed with "#", and an image loaded through
 * Glide. Inflated rows are reused through a ViewHolder kept in the view's tag, so lookups by id
 * happen once per inflated row.
 */
package com.rentator.zhende.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.OrderDetailActivity;

import java.util.List;

public class OrderDetailContentAdapter extends BaseAdapter{
    private List<ExtendOrderGoodsBean>extend_order_goods;
    private FragmentActivity mContext;
    /**
     * Overwritten on every getView call, so after a scroll it holds whichever row was bound last;
     * the click handler therefore uses its own final copy instead of this field.
     */
    private ExtendOrderGoodsBean extendOrderGoodsBean;

    public OrderDetailContentAdapter(List<ExtendOrderGoodsBean> order_list,OrderDetailActivity mContext){
        this.mContext = mContext;
        this.extend_order_goods = order_list;

    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before data arrives;
        // getItem and getView still assume the list is non-null.
        return extend_order_goods == null ? 0 : extend_order_goods.size();
    }

    @Override
    public Object getItem(int position) {
        return extend_order_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a brand-new row: inflate it, cache its child views in a holder
        // and store the holder as the tag, which the else branch reads back for reused rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.item_allorder_content,null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder) convertView.getTag();
        }
        extendOrderGoodsBean = extend_order_goods.get(position);
        String goods_price = extendOrderGoodsBean.getGoods_price();
        // Truncates the price string rather than rounding it: "128.50" becomes "128", "9.99"
        // becomes "9", and "99" stays unchanged; a null price would throw here.
        if (goods_price.contains(".")){
            goods_price = goods_price.substring(0,goods_price.indexOf("."));
        }
        viewHolder.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        viewHolder.tv_num.setText("x"+extendOrderGoodsBean.getGoods_num());
        viewHolder.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+goods_price));
        viewHolder.tv_no_use.setText("#"+extendOrderGoodsBean.getGoods_quality_name());
        Glide.with(mContext).load(extendOrderGoodsBean.getGoods_image_url()).fitCenter().crossFade().into(viewHolder.goods_icon);
        // Captures this row's bean so the listener below opens the goods bound to this row, not
        // whatever the shared field holds when the tap happens.
        final ExtendOrderGoodsBean goodsBean = extendOrderGoodsBean;
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String order_id = goodsBean.getGoods_id();
                Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extra key "goods_id" carries the bean's goods id, which is what the local
                // variable holds despite its name.
                intent.putExtra("goods_id", order_id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so rebinding a recycled row needs no further findViewById calls.
     */
    public static class ViewHolder{
        private ImageView goods_icon;
        private TextView tv_goods_describe;
        private TextView tv_num;
        private LinearLayout ll_item;
        private TextView tv_price;
        private TextView tv_no_use;
        private TextView tv_name;
    }
}
