/*
 * Brand logo block: each setData sets the title and hands the brand items to a new
 * BrandLogoAdapter on the grid. A missing brands section or item list gives an empty title and an
 * empty grid.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BrandLogoAdapter;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页品牌墙版块（type 160）：标题加品牌 logo 网格（brands，最多九个），点击 logo 搜索该品牌的商品。
 */
public class LogoShowView extends BaseView {

    private TextView tv_commodity_title;
    private GridView gv_brandLogos;

    public LogoShowView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        tv_commodity_title = (TextView) contentView.findViewById(R.id.tv_commodity_title);
        gv_brandLogos = (GridView) contentView.findViewById(R.id.gv_brandLogos);
    }

    @Override
    public void initView() {
        HomeBean.Brands brands = data.brands;
        tv_commodity_title.setText(brands == null ? "" : brands.title);
        // BrandLogoAdapter shows BrandBean, so each home brand item is copied into one.
        List<BrandBean> logos = new ArrayList<>();
        if (brands != null && brands.item != null) {
            for (HomeBean.BrandsItem item : brands.item) {
                BrandBean brand = new BrandBean();
                // The home item's brand_id is turned into the string field BrandBean uses; the
                // other four fields are copied as they are.
                brand.brand_id = String.valueOf(item.brand_id);
                brand.brand_name = item.brand_name;
                brand.image = item.image;
                brand.type = item.type;
                brand.data = item.data;
                logos.add(brand);
            }
        }
        // A new adapter on every bind, so the grid shows the list of the latest data.
        gv_brandLogos.setAdapter(new BrandLogoAdapter(mContext, logos));
    }
}
