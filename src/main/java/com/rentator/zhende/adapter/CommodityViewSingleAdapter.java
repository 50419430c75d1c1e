/*
 * Shows single-column product cards for a GoodsAloneLots list, each with the name, the
 * integer-part price, the grade text and the image. getView reuses rows through a ViewHolder tag
 * and reads each GoodsItem from goods_alone_lots.item by position, so that list sets both the
 * count and the content.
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
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.util.DrawableUtil;

public class CommodityViewSingleAdapter extends BaseAdapter {
    private Context context;
    private HomeBean.GoodsAloneLots goods_alone_lots;
    static class ViewHolder {
        TextView tv_commodity_single_subtitle;
        TextView tv_commodity_single_price1;
        ImageView iv_commodity_single_logo;
        TextView tv_grade;
    }

    /**
     * Keeps references to the lot and the context; the lot's item list must be non-null because
     * getCount reads its size.
     */
    public CommodityViewSingleAdapter(Context context, HomeBean.GoodsAloneLots goods_alone_lots) {
        this.goods_alone_lots = goods_alone_lots;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goods_alone_lots.item.size();
    }

    @Override
    public Object getItem(int i) {
        return goods_alone_lots.item.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a new row inflates commdity_single and caches its four child views in the tag; a
        // reused row gets them back from getTag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.commdity_single, null);
            mViewHolder.tv_commodity_single_subtitle = (TextView) convertView.findViewById(R.id.tv_commodity_single_subtitle);
            mViewHolder.tv_commodity_single_price1 = (TextView) convertView.findViewById(R.id.tv_commodity_single_price1);
            mViewHolder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            mViewHolder.iv_commodity_single_logo = (ImageView) convertView.findViewById(R.id.iv_commodity_single_logo);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HomeBean.GoodsItem goodsItem = goods_alone_lots.item.get(position);
        //商品描述
        String desc = goodsItem.goods_name;
        mViewHolder.tv_commodity_single_subtitle.setText(desc);

        //商品现价
        String price1 = goodsItem.goods_price;
        // Cuts the price at its first '.', so "88.00" shows as "88" with no currency sign; the
        // price must contain a '.'.
        String price= price1.substring(0, price1.indexOf("."));
        mViewHolder.tv_commodity_single_price1.setText(price);
        //商品等级
        String grade = goodsItem.goods_quality;
        // The grade here comes from goods_quality, whereas the double-column cards show
        // goods_quality_name.
        mViewHolder.tv_grade.setText(grade);


        //商品图片
        String image = goodsItem.goods_image;
        //设置比例
        DrawableUtil.loadViewByRatio(context, mViewHolder.iv_commodity_single_logo, 1.5f);

        //加载商品图片
        ImageLoader.getInstance().displayImage(image, mViewHolder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);
        return convertView;
    }
}
