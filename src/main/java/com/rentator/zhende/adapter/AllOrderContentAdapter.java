/*
 * Shows every goods item from a list of orders as one flat RecyclerView list, and opens the order
 * detail screen for the order that a tapped item belongs to. The constructor flattens each order's
 * goods into data once, so adapter positions index goods rather than orders. onBindViewHolder
 * reads from data by position, and the click handler looks up the order id in the same list when
 * the tap happens.
 */
package com.rentator.zhende.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExtendOrderGoodsBean;
import com.rentator.zhende.bean.OrderListBean;
import com.rentator.zhende.ui.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AllOrderContentAdapter extends RecyclerView.Adapter
{
    /**
     * Kept after construction only so the click handler can tell how many orders the adapter was
     * built from.
     */
    private final List<OrderListBean> order_list;
    private FragmentActivity mContext;
    /**
     * Holds the goods of all orders in order_list order; for example, orders with 2 and 3 goods
     * give 5 rows, where positions 0–1 come from the first order and 2–4 from the second.
     */
    private List<ExtendOrderGoodsBean> data = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the item bound most recently.
     */
    private ExtendOrderGoodsBean extendOrderGoodsBean;

    public AllOrderContentAdapter(List<OrderListBean> order_list, FragmentActivity context){
        mContext = context;
        data.clear();
        this.order_list = order_list;
        // Each order's goods list must be non-null, because ArrayList.addAll throws on a null
        // collection.
        for (int i = 0; i < order_list.size(); i++)
        {
            List<ExtendOrderGoodsBean> extend_order_goods = order_list.get(i).getExtend_order_goods();
            data.addAll(extend_order_goods);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        //引入布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_allorder_content, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Field initializers run after super(view) has set itemView, so these lookups find the
         * views of the inflated row.
         */
        private TextView tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        private TextView tv_goods_describe = (TextView)itemView.findViewById(R.id.tv_goods_describe);
        private TextView tv_no_use = (TextView)itemView.findViewById(R.id.tv_no_use);
        private TextView tv_num = (TextView)itemView.findViewById(R.id.tv_num);
        private TextView tv_price = (TextView)itemView.findViewById(R.id.tv_price);
        private ImageView goods_icon = (ImageView)itemView.findViewById(R.id.goods_icon);
        private LinearLayout ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);

        public ViewHolder(View view){
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final ViewHolder holder1 = (ViewHolder)holder;
        extendOrderGoodsBean = data.get(position);
        String goods_price = extendOrderGoodsBean.getGoods_price();
        // Drops everything from the first dot onward, so "128.50" shows as "128"; a price without
        // a dot is shown unchanged.
        if(goods_price.contains(".")){
            goods_price = goods_price.substring(0,goods_price.indexOf("."));
        }
        holder1.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        holder1.tv_num.setText("x"+extendOrderGoodsBean.getGoods_num());
        // The yen sign is wrapped in three small tags so that it renders smaller than the number
        // after it.
        holder1.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price));
        holder1.tv_no_use.setText("#"+extendOrderGoodsBean.getGoods_quality_name());
        Glide.with(mContext).load(extendOrderGoodsBean.getGoods_image_url()).fitCenter().crossFade().into(holder1.goods_icon);
        holder1.ll_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Reads the order id from data when the tap happens, using the position captured
                // when the row was bound.
                String order_id = data.get(position).getOrder_id();
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id",order_id);
                // "single" is "1" when the adapter was built from exactly one order and "2"
                // otherwise, however many goods that order has.
                if(order_list.size() == 1) {
                    intent.putExtra("single","1");
                }else {
                    intent.putExtra("single","2");
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return data == null ? 0 : data.size();
    }

}
