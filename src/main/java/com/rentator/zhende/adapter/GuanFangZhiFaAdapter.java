/*
 * A two-row list adapter: row 0 is a header built from header_guanfangzhifa and row 1 a goods view
 * built from goods_guanfangzhida. Each holder is created only when no view is passed in for
 * recycling, and is stored as its view's tag. Every getView call then hands the whole goods_list
 * to that holder through BaseViewGuanFang.setData. setTitleText reaches into the goods holder's
 * view, so getView must have built row 1 first.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.OfficalBean;
import com.rentator.zhende.widget.BaseViewGuanFang;
import com.rentator.zhende.widget.GuanFangZhiFaGoods;
import com.rentator.zhende.widget.GuanFangZhiFaView;

import java.util.List;

public class GuanFangZhiFaAdapter extends BaseAdapter {
    /**
     * Holds the most recently created header and goods holders; getItem returns these, so both are
     * null until getView has created their rows.
     */
    private GuanFangZhiFaView mGuanFangZhiFaView;
    private GuanFangZhiFaGoods mGuanFangZhiFaGoods;
    private List<OfficalBean.DatasBean.GoodsListBean> goods_list;
    private Context context;

    public GuanFangZhiFaAdapter(Context context, List<OfficalBean.DatasBean.GoodsListBean> goods_list) {
        this.goods_list = goods_list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type and every other position is the goods type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The count is fixed at two whatever the size of goods_list; the full list goes to each
        // row's holder instead of one row per item.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return i == 0 ? mGuanFangZhiFaView : mGuanFangZhiFaGoods;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        // A recycled view already carries its holder tag, and with two view types it matches this
        // position's type.
        if (contentView == null) {
            switch (type) {
                case 0:
                    mGuanFangZhiFaView = new GuanFangZhiFaView(context, R.layout.header_guanfangzhifa);
                    contentView = mGuanFangZhiFaView.getView();
                    contentView.setTag(mGuanFangZhiFaView);
                    break;
                case 1:
                    mGuanFangZhiFaGoods = new GuanFangZhiFaGoods(context, R.layout.goods_guanfangzhida);
                    contentView = mGuanFangZhiFaGoods.getView();
                    contentView.setTag(mGuanFangZhiFaGoods);
                    break;
            }
        }
        // Both holders were stored as tags and are cast here to BaseViewGuanFang, so each row
        // receives the same full list on every bind.
        BaseViewGuanFang tag = (BaseViewGuanFang) contentView.getTag();
        tag.setData(goods_list);
        return contentView;
    }

    /**
     * position 0, 1 and 2 pick the brand, category and order title; other values change nothing.
     * Text equal to that title's default label shows grey #4a4a4a, anything else gold #dab35f, and
     * hide true removes the close icon. For example, setTitleText(1, "X", false) turns the
     * category title gold and shows its close icon.
     */
    public void setTitleText(int position,String content,boolean hide) {
        // The six views are looked up again on each call within the goods holder's view.
        View titleView = mGuanFangZhiFaGoods.getView();
        TextView tv_brand = (TextView) titleView.findViewById(R.id.tv_brand);
        ImageView iv_brandClose = (ImageView) titleView.findViewById(R.id.iv_brandClose);
        TextView tv_category= (TextView)titleView.findViewById(R.id. tv_category);
        ImageView iv_categoryClose = (ImageView) titleView.findViewById(R.id.iv_categoryClose);
        TextView tv_order = (TextView) titleView.findViewById(R.id.tv_order);
        ImageView iv_orderClose = (ImageView) titleView.findViewById(R.id.iv_orderClose);
        switch (position) {
            case 0:
                if(content.equals("品牌")){
                    tv_brand.setTextColor(Color.parseColor("#4a4a4a"));
                }else {
                    tv_brand.setTextColor(Color.parseColor("#dab35f"));
                }
                if (hide) {
                    iv_brandClose.setVisibility(View.GONE);
                }else{
                    iv_brandClose.setVisibility(View.VISIBLE);
                }
                tv_brand.setText(content);
                break;
            case 1:
                if(content.equals("品类")){
                    tv_category.setTextColor(Color.parseColor("#4a4a4a"));
                }else {
                    tv_category.setTextColor(Color.parseColor("#dab35f"));
                }
                if (hide) {
                    iv_categoryClose.setVisibility(View.GONE);
                }else{
                    iv_categoryClose.setVisibility(View.VISIBLE);
                }
                tv_category.setText(content);
                break;
            case 2:
                if(content.equals("排序")){
                    tv_order.setTextColor(Color.parseColor("#4a4a4a"));
                }else {
                    tv_order.setTextColor(Color.parseColor("#dab35f"));
                }
                if (hide) {
                    iv_orderClose.setVisibility(View.GONE);
                }else{
                    iv_orderClose.setVisibility(View.VISIBLE);
                }
                tv_order.setText(content);
                break;
        }
    }
}
