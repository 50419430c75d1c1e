/*
 * Lists the user's off-sale idle goods, one row each with add time, image, name, quality name,
 * storage count and integer price, and forwards taps to a callback supplied by the caller. The
 * adapter is its own click listener. getView tags the row area and the delete button with the row
 * position, and tags the relist button too when storage is above zero. onClick routes by view id
 * to the matching callback method, which can read that position back from the view's tag. The list
 * is used as given, so it must not be null.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.util.StringUtil;

import java.util.List;

public class IdleGoodSoldOutAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> newList;
    /**
     * Receives all three kinds of tap, so it must not be null once rows are shown.
     */
    private IdleGoodSoldOutCallback idleGoodSoldOutCallback;

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and ids other than the three below are ignored.
        switch (v.getId()) {
            case R.id.ll_item:
                idleGoodSoldOutCallback.itemCilck(v);
                break;
            case R.id.btn_delete:
                idleGoodSoldOutCallback.ondelete(v);
                break;
            case R.id.btn_onSale:
                idleGoodSoldOutCallback.onsale(v);
                break;
        }
    }

    /**
     * 事件回调函数, 主要体现在3点击
     * 第一：爱闲商品的item处
     * 第二：删除
     * 第三：上架
     */
    public interface IdleGoodSoldOutCallback {
        void itemCilck(View v);

        void ondelete(View v);

        void onsale(View v);
    }

    public IdleGoodSoldOutAdapter(Context context, List<MyIdleGoodsBean.DatasBean.GoodsListBean> newList, IdleGoodSoldOutCallback callback) {
        this.newList = newList;
        this.idleGoodSoldOutCallback = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //复用布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_idlegoods_soldout, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_no_use = (TextView) convertView.findViewById(R.id.tv_no_use);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);

            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.btn_onSale = (Button) convertView.findViewById(R.id.btn_onSale);

            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //得到每个商品信息bean
        MyIdleGoodsBean.DatasBean.GoodsListBean goodsListBean = newList.get(position);
        //显示商品信息
        //添加时间
        holder.tv_time.setText(StringUtil.transferLongToTime(Long.parseLong(goodsListBean.getGoods_addtime() + "000")));
        //商品图片
        ImageLoader.getInstance().displayImage(goodsListBean.getGoods_image_url(),
                holder.goods_icon, ImageLoaderOptions.fadein_options);

        holder.tv_name.setText(goodsListBean.getGoods_name());
        holder.tv_no_use.setText(goodsListBean.getGoods_quality_name());
        holder.tv_num.setText("数量: " + goodsListBean.getGoods_storage());
        // Keeps only the text before the first dot, so "35.50" shows as ¥35.
        holder.tv_price.setText("￥" + goodsListBean.getGoods_price().substring(0, goodsListBean.getGoods_price().indexOf(".")));

        holder.btn_delete.setOnClickListener(this);
        // Tags each clickable view with its position so one shared listener and the callback can
        // tell which row was tapped.
        holder.btn_delete.setTag(position);


        holder.ll_item.setOnClickListener(this);
        holder.ll_item.setTag(position);


        //如果爱闲商品的商品数量是0的话,就无法再次上架了
        String goods_storage = goodsListBean.getGoods_storage();
        // Storage must parse as int. Only a positive count shows the relist button with its
        // listener and position tag, while zero or less hides and disables it so goods with
        // nothing left can't be relisted.
        int sum = Integer.parseInt(goods_storage);
        if (sum > 0) {//如果爱闲的商品数量大于0的话,就出现上架的按钮
            holder.btn_onSale.setVisibility(View.VISIBLE);
            holder.btn_onSale.setClickable(true);
            holder.btn_onSale.setOnClickListener(this);
            holder.btn_onSale.setTag(position);
        } else {
            holder.btn_onSale.setVisibility(View.GONE);
            holder.btn_onSale.setClickable(false);
        }
        return convertView;
    }

    //进行静态内部类,进行复用布局的定义与赋值
    static class ViewHolder {
        TextView tv_time; // 创建时间
        ImageView goods_icon; //商品图片
        TextView tv_name; // 商品名称
        TextView tv_no_use; // 商品的不可用度
        TextView tv_price; // 商品的价格
        TextView tv_num; // 商品的数量
        Button btn_delete; // 删除按钮
        Button btn_onSale; // 上架按钮
        LinearLayout ll_item; // 爱闲商品点击整项选中
    }

}
