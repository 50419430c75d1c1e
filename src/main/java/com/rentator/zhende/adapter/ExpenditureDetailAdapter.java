/*
 * Fills a ListView with the goods of one expenditure detail. getView inflates
 * item_expenditure_detail only when no recycled view is given. It caches the child views in an
 * ExpenditureDetailViewHolder stored as the view's tag, then copies each non-empty field of the
 * goods bean into them. The list is fixed at construction, and getQualityLabel turns a goods
 * quality code into the tag text.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ExpenditureDetailBean;
import com.rentator.zhende.util.PriceUtils;

import java.util.List;

/**
 * 明细详情中的商品列表 adapter
 */
public class ExpenditureDetailAdapter extends BaseAdapter {
    Context context;
    List<ExpenditureDetailBean.DatasBean.ExtendOrderGoodsBean> items;

    public ExpenditureDetailAdapter(Context context, List<ExpenditureDetailBean.DatasBean.ExtendOrderGoodsBean> items) {
        this.context = context;
        this.items = items;
    }


    //根据品质code 获取品质的描述
    private String getQualityLabel(String quality) {
        // Matches exact code strings. For example, '90' gives '#A级', while any code not listed,
        // such as '75', gives an empty label, which sets the tag text to empty.
        String label = "";
        if (quality.equals("100")) {
            label = "#未使用";
        } else if (quality.equals("90")) {
            label = "#A级";
        } else if (quality.equals("85")) {
            label = "#AB级";
        } else if (quality.equals("80")) {
            label = "#B级";
        } else if (quality.equals("70")) {
            label = "#C级";
        } else if (quality.equals("60")) {
            label = "#D级";
        }
        return label;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean, so a caller of getItem gets the boxed index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExpenditureDetailViewHolder holder;

        // Views are inflated and looked up only when the ListView has none to recycle. Otherwise
        // the holder comes back from the tag set here.
        if (convertView == null) {
            holder = new ExpenditureDetailViewHolder();

            convertView = View.inflate(context, R.layout.item_expenditure_detail, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_ied);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_ied);
            holder.countView = (TextView) convertView.findViewById(R.id.count_ied);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_ied);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_ied);

            convertView.setTag(holder);
        }else {
            holder = (ExpenditureDetailViewHolder) convertView.getTag();
        }

        ExpenditureDetailBean.DatasBean.ExtendOrderGoodsBean bean = items.get(position);
        // A null bean returns the view unchanged, without binding any field.
        if (bean == null) return convertView;


        // Glide shows default_chart while the image loads and again if the load fails.
        if (!TextUtils.isEmpty(bean.getGoods_image())) {
            Glide.with(context).load(bean.getGoods_image())
                    .placeholder(R.drawable.default_chart)
                    .error(R.drawable.default_chart)
                    .into(holder.imageView);
        }

        if (!TextUtils.isEmpty(bean.getGoods_name())) {
            // The name is shown with an 'x' prefix; a goods name 'Coat' is displayed as 'xCoat'.
            holder.nameView.setText("x"+bean.getGoods_name());
        }


        if (!TextUtils.isEmpty(bean.getGoods_num())) {
            holder.countView.setText(bean.getGoods_num());
        }



        if (!TextUtils.isEmpty(bean.getGoods_quality())) {
            holder.tagView.setText(getQualityLabel(bean.getGoods_quality()));
        }

        if (!TextUtils.isEmpty(bean.getGoods_price())) {
            holder.priceView.setText(PriceUtils.formatPrice(bean.getGoods_price()));
        }

        return convertView;
    }

    /**
     * Plain holder kept as the row view's tag; getView fills its fields once, when the row is
     * first inflated.
     */
    private class ExpenditureDetailViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView countView;
        TextView tagView;
        TextView priceView;
    }
}
