/*
 * Fills one row per purchased item on the order confirmation screen from a list of cart goods
 * handed in by the caller. getView reuses inflated rows through a holder kept in the view tag. It
 * then binds the image, brand, trimmed description, quality, count and whole-unit price. Every
 * bind also installs a touch listener on the row root that pulls focus to the row and hides the
 * soft keyboard, so tapping the list dismisses input opened elsewhere in the activity.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ConfirmSuccessBean;

import java.util.List;

/**
 * 确认订单-购买信息
 */

class GoodsInfoAdapter extends BaseAdapter {

    /**
     * Held by reference, so the row count follows whatever size this list has when the list view
     * asks.
     */
    private final List<ConfirmSuccessBean.DatasBean.StoreCartListBean.GoodsListBean> goodsList;
    /**
     * The Activity serves both as the inflation context and as the source of the window token used
     * to hide the keyboard.
     */
    private final Activity activity;

    public GoodsInfoAdapter(List<ConfirmSuccessBean.DatasBean.StoreCartListBean.GoodsListBean> goodsList, Activity activity) {
        this.goodsList = goodsList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GoodsViewHolder viewHolder;
        // Only a fresh row pays for inflation and the findViewById lookups; recycled rows get the
        // cached holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new GoodsViewHolder();
            convertView = View.inflate(activity, R.layout.item_goods_info, null);
            //图标：
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            //品牌：
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            //成色
            viewHolder.qualityView = (TextView) convertView.findViewById(R.id.tv_no_use);
            //根布局：
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            //描述：
            viewHolder.describeView = (TextView) convertView.findViewById(R.id.tv_goods_describe);
            //数量：
            viewHolder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            //价格：
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        ConfirmSuccessBean.DatasBean.StoreCartListBean.GoodsListBean bean = goodsList.get(position);
        String num = bean.getGoods_num();

        // Glide ties the request to this ImageView, so a reused row drops its earlier image load
        // instead of showing a stale picture.
        Glide.with(activity).load(bean.getGoods_image_url()).fitCenter().into(viewHolder.iconView);
        String brandEn = bean.getBrand_bieming();//品牌英文名
        String brandZh = bean.getBrand_name();//品牌中文名
        String goodsName = bean.getGoods_name();//商品名称
        viewHolder.nameView.setText(brandZh);
        // Removes the Chinese and then the English brand name from the goods name, since the brand
        // already shows in its own view. With brand names A and B and a name of "A B coat", the
        // two replace-and-trim passes leave "coat".
        goodsName = brandZh != null ? goodsName.replace(brandZh, "").trim() : goodsName;
        goodsName = brandEn != null ? goodsName.replace(brandEn, "").trim() : goodsName;
        viewHolder.describeView.setText(goodsName);//去掉品牌英文和品牌中文
        viewHolder.qualityView.setText("#" + bean.getGoods_quality_name());//成色
        viewHolder.numView.setText("x" + num);
        String priceString = bean.getGoods_price();
        // Keeps only the digits before the decimal point, truncating rather than rounding, so
        // "1299.90" becomes "1299".
        if (priceString.contains(".")) {
            priceString = priceString.substring(0, priceString.indexOf("."));
        }
        viewHolder.priceView.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + priceString));

        /**
         * 点击外部隐藏键盘
         */
        viewHolder.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            // Making the root focusable in touch mode and requesting focus moves focus off any
            // edit field before the keyboard is hidden with the decor view's window token.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewHolder.rootLayout.setFocusable(true);
                viewHolder.rootLayout.setFocusableInTouchMode(true);
                viewHolder.rootLayout.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager
                            .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so children and normal click
                // handling still receive it.
                return false;
            }
        });

        return convertView;
    }

    private class GoodsViewHolder {
        private LinearLayout rootLayout;
        private ImageView iconView;
        private TextView nameView;//品牌
        private TextView describeView;//描述
        private TextView qualityView;//成色
        private TextView numView;//商品数量
        private TextView priceView;//价格
    }
}
