/*
 * Fills a grid of idle goods, one cell per entry of the list, showing the image, the name and a
 * selection marker. Views are recycled through a ViewHolder kept in each cell's tag.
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
import com.rentator.zhende.bean.MyIdleGoodsBean;

import java.util.List;

/**
 * 批量闲置商品的GridView的适配器
 */
public class MutiplyChooseAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 显示的商品
     */
    private List<MyIdleGoodsBean.DatasBean.GoodsListBean> mList;

    /**
     * Reassigned on every getView call, it only refers to the holder of the cell currently being
     * bound.
     */
    private ViewHolder mHolder;



    /**
     * 构造函数
     *
     * @param mList    显示的商品
     * @param mContext 上下文对象
     */
    public MutiplyChooseAdapter(List<MyIdleGoodsBean.DatasBean.GoodsListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Replaces only the list reference. The grid redraws from the new list after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<MyIdleGoodsBean.DatasBean.GoodsListBean> mList){
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }





    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mHolder=null;
        if (convertView==null) {
            mHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.griditem_main,null);
            mHolder.img= (ImageView) convertView.findViewById(R.id.img);
            mHolder.iv_select= (ImageView) convertView.findViewById(R.id.iv_select);
            mHolder.tv_goodsName=(TextView)convertView.findViewById(R.id.tv_goodsName);
            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolder) convertView.getTag();
        }
        // Each bind resets the marker to the unselected icon, so a recycled cell never keeps the
        // marker of the item it showed before.
        mHolder.iv_select.setBackgroundResource(R.drawable.icon_seleted_n);
        mHolder.tv_goodsName.setText(mList.get(position).getGoods_name());
        ImageLoader.getInstance().displayImage(mList.get(position).getGoods_image_url(),mHolder.img, ImageLoaderOptions.fadein_options);

        return convertView;
    }
    public class ViewHolder{
        ImageView img;
        ImageView iv_select;
        TextView tv_goodsName;
    }
}
