/*
 * Turns a lot of goods into product cards. Each card shows the name, the grade, the current price,
 * an optional struck-through market price, a self-operated badge and a price-drop badge, and loads
 * the product image. The count and the items come straight from goods_lots.item, so the adapter
 * shows whatever that list holds. Prices arrive as decimal strings and are cut to their integer
 * part before they are shown or compared.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;

public class CommodityViewDoubleAdapter extends BaseAdapter {
    private Context context;
    private HomeBean.GoodsLots goods_lots;
    /**
     * Child views of one card, kept as the row's tag so a reused card skips the lookups.
     */
    static class ViewHolder {
        TextView tv_commodity_single_subtitle;
        TextView tv_commodity_single_price1;
        TextView tv_commodity_single_price2;
        ImageView iv_commodity_single_logo;
        TextView tv_grade;
        ImageView iv_self;
        ImageView iv_drop;
    }

    public CommodityViewDoubleAdapter(Context context, HomeBean.GoodsLots goods_lots) {
        this.goods_lots = goods_lots;
        this.context = context;
    }

    @Override
    public int getCount() {
        return goods_lots.item.size();
    }

    @Override
    public Object getItem(int i) {
        return goods_lots.item.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a new row inflates commdity_double and looks up its seven child views; a reused row
        // reads them back from its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.commdity_double, null);
            mViewHolder.tv_commodity_single_subtitle = (TextView) convertView.findViewById(R.id.tv_commodity_single_subtitle);
            mViewHolder.tv_commodity_single_price1 = (TextView) convertView.findViewById(R.id.tv_commodity_single_price1);
            mViewHolder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            mViewHolder.tv_commodity_single_price2 = (TextView) convertView.findViewById(R.id.tv_commodity_single_price2);
            mViewHolder.iv_commodity_single_logo = (ImageView) convertView.findViewById(R.id.iv_commodity_single_logo);
            mViewHolder.iv_self = (ImageView) convertView.findViewById(R.id.iv_self);
            mViewHolder.iv_drop = (ImageView) convertView.findViewById(R.id.iv_drop);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HomeBean.GoodsItem goodsItem = goods_lots.item.get(position);
        //商品描述
        String desc = goodsItem.goods_name;
        mViewHolder.tv_commodity_single_subtitle.setText(desc);
        //商品现价
        String price1 = goodsItem.goods_price;
        // Integer part of the current price, so "99.00" gives "99"; the string must contain a '.'.
        String price= price1.substring(0, price1.indexOf("."));

        //商品原价上一次价格
        String goods_last_price1 = goodsItem.goods_last_price;
        String goods_last_price = goods_last_price1.substring(0, goods_last_price1.indexOf("."));


        // Both integer parts must parse as int; the fractions are dropped before the comparison,
        // so "100.50" and "100.00" count as equal.
        int price_now = Integer.parseInt(price);
        int price_orginal = Integer.parseInt(goods_last_price);

        // The result is positive when the last price was higher: last "120.00" and now "99.00"
        // give 21 and show the drop badge, while an equal or higher current price hides the badge
        // with GONE. Each branch sets the visibility because the card may be reused.
        int i = price_orginal - price_now;
        if (i>0){
            mViewHolder.iv_drop.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.iv_drop.setVisibility(View.GONE);
        }


        // The current integer price is shown with a "￥" prefix.
        mViewHolder.tv_commodity_single_price1.setText("￥"+price);
        //商品原价
        String price2 = goodsItem.goods_marketprice;
        // A market price of exactly "0.00" hides the label with INVISIBLE, which keeps its space
        // so the card layout does not shift; any other string, such as "0.0", goes to the else
        // branch.
        if ("0.00".equals(price2)) {
            mViewHolder.tv_commodity_single_price2.setVisibility(View.INVISIBLE);
        } else {
            String price_2 = price2.substring(0, price2.indexOf("."));
            mViewHolder.tv_commodity_single_price2.setVisibility(View.VISIBLE);
            mViewHolder.tv_commodity_single_price2.setText(price_2);
            //使价格加中划线
            mViewHolder.tv_commodity_single_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mViewHolder.tv_commodity_single_price2.getPaint().setAntiAlias(true);

        }


        //商品是否自营
        String self_3_0 = goodsItem.is_self;
        // Only the exact string "0" hides the self-operated badge; any other value, null included,
        // shows it.
        if ("0".equals(self_3_0)) {
            mViewHolder.iv_self.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.iv_self.setVisibility(View.VISIBLE);
        }

        //商品品级
        String grade = goodsItem.goods_quality_name;
        // The grade shown here is goods_quality_name, displayed as given.
        mViewHolder.tv_grade.setText(grade);

        //商品图片
        String image = goodsItem.goods_image;
        //加载商品图片
        ImageLoader.getInstance().displayImage(image, mViewHolder.iv_commodity_single_logo, ImageLoaderOptions.fadein_options);
        return convertView;
    }
}
