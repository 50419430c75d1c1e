/*
 * Fills a nested list with the goods of one order: name, quantity, price without its fraction, a
 * quality tag and an image loaded by Glide. Tapping a row opens OrderDetailActivity for that goods
 * row's order id with the extra "single" set to "1". The list reference comes from the constructor
 * and is never replaced, so the owning card swaps in a new adapter to show different goods.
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
import com.rentator.zhende.ui.activity.OrderDetailActivity;

import java.util.List;

public class DaiShouHuoOrderContentAdapter extends RecyclerView.Adapter{

    private FragmentActivity mContext;
    private List<ExtendOrderGoodsBean> data;
    /**
     * Holds only the most recently bound row; the click handler reads from data by position rather
     * than from this field, because the field changes on every bind.
     */
    private ExtendOrderGoodsBean extendOrderGoodsBean;

    public DaiShouHuoOrderContentAdapter(List<ExtendOrderGoodsBean> order_list, FragmentActivity context) {
        mContext = context;
        data = order_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allorder_content, parent, false);
        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder holder1 = (ViewHolder) holder;

        extendOrderGoodsBean = data.get(position);

        String goods_price = extendOrderGoodsBean.getGoods_price();

        // Truncates the price, e.g. "120.50" becomes "120"; a null price throws.
        if(goods_price.contains(".")){
            goods_price = goods_price.substring(0, goods_price.indexOf("."));
        }

        holder1.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        holder1.tv_num.setText("x"+extendOrderGoodsBean.getGoods_num());
        holder1.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price));
        holder1.tv_no_use.setText("#"+extendOrderGoodsBean.getGoods_quality_name());
        // Glide loads asynchronously, and binding a new request to the same ImageView replaces any
        // earlier one, so recycled rows do not show stale images.
        Glide.with(mContext).load(extendOrderGoodsBean.getGoods_image_url()).fitCenter().crossFade().into(holder1.goods_icon);


        holder1.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time from the list, using the position captured at bind time.
                String order_id = data.get(position).getOrder_id();

                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                // NEW_TASK is set on the intent before the activity is started from the adapter's
                // stored context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id", order_id);
                intent.putExtra("single", "1");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data==null ? 0 :data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name = itemView.findViewById(R.id.tv_name);
        private TextView tv_goods_describe= itemView.findViewById(R.id.tv_goods_describe);
        private TextView tv_no_use = itemView.findViewById(R.id.tv_no_use);
        private TextView tv_num = itemView.findViewById(R.id.tv_num);
        private TextView tv_price = itemView.findViewById(R.id.tv_price);
        private ImageView goods_icon = itemView.findViewById(R.id.goods_icon);
        private LinearLayout ll_item = itemView.findViewById(R.id.ll_item);



        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
