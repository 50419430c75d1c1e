/*
 * Lists the goods of one order inside a row of the outer search-result list, one row per
 * ExtendOrderGoodsBean, reusing recycled views through a ViewHolder. Each row shows the name, the
 * quantity, a whole-number price, the quality name and an image loaded by Universal Image Loader.
 * Tapping a row opens IdleOrderDetailActivity for that goods item's order, passing the order's
 * state description.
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
import com.rentator.zhende.ui.activity.IdleOrderDetailActivity;

import java.util.List;

/**
 * IdleOrderSearchResultAdapter中的内部listview的适配器
 */

public class IdleOrderSearchResultContentAdapter extends BaseAdapter {
    private List<ExtendOrderGoodsBean> list;
    private Context context;
    private String state_desc;
    private List<ExtendOrderGoodsBean> extendOrderGoodsBeanList;
    private String pay_sn;
    public IdleOrderSearchResultContentAdapter(Context context, List<ExtendOrderGoodsBean> list,
                                               List<ExtendOrderGoodsBean> extendOrderGoodsBeanList, String state_desc, String order_id,String pay_sn) {
        this.list=list;
        this.extendOrderGoodsBeanList=extendOrderGoodsBeanList;
        this.state_desc=state_desc;
        this.pay_sn=pay_sn;
        this.context=context;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up only once. A recycled convertView
        // supplies the same views from its tag, so every field below must be set on each call to
        // overwrite the previous item's values.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_allorder_content,null);
            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_no_use=(TextView)convertView.findViewById(R.id.tv_no_use);
            viewHolder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.goods_icon=(ImageView)convertView.findViewById(R.id.goods_icon);
            viewHolder.ll_item=(LinearLayout)convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ExtendOrderGoodsBean extendOrderGoodsBean = extendOrderGoodsBeanList.get(position);
        viewHolder.tv_name.setText(extendOrderGoodsBean.getGoods_name());
        viewHolder.tv_num.setText("X "+extendOrderGoodsBean.getGoods_num());
        // Keeps the text before the first '.', so "199.00" shows as "￥199". The price string must
        // contain a '.', because indexOf returns -1 otherwise and substring then throws.
        viewHolder.tv_price.setText("￥"+extendOrderGoodsBean.getGoods_price().substring(0,extendOrderGoodsBean.getGoods_price().indexOf(".")));//只取整数部分
        viewHolder.tv_no_use.setText(extendOrderGoodsBean.getGoods_quality_name());
        ImageLoader.getInstance().displayImage(extendOrderGoodsBean.getGoods_image_url(),viewHolder.goods_icon,ImageLoaderOptions.fadein_options);
        // The order id is taken from the goods item itself, while state_desc is the same for every
        // row of this adapter.
        final String order_id = extendOrderGoodsBeanList.get(position).getOrder_id();
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, IdleOrderDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_id",order_id);
                intent.putExtra("state",state_desc);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds the looked-up child views so that recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_num;
        TextView tv_price;
        ImageView goods_icon;
        LinearLayout ll_item;
    }
}
