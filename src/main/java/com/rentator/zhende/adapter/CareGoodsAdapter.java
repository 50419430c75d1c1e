/*
 * Renders the user's favourited goods, inflating a fresh row for every position and filling it
 * from one FavoritesListBean. A row shows the brand, a description stripped of the brand name and
 * alias, the price or a sold-out state, a seller badge, a quality tag and an image. Share and
 * add-to-cart taps go to an optional CareGoodsListener set by the host. setGoods must be called
 * before rows appear, since a null list counts as zero. Sold-out rows replace the add-to-cart
 * handler with a toast, so the listener never receives those items.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CareGoodsBean;
import com.rentator.zhende.util.ToastUtil;

import java.util.List;

public class CareGoodsAdapter extends BaseAdapter {

    /**
     * Row-button callback: onShare gets the row index, while onAddToCart gets the bean itself.
     */
    public interface CareGoodsListener {
        void onShare(int position);

        void onAddToCart(CareGoodsBean.DatasBean.FavoritesListBean listBean);
    }


    private Context context;
    private List<CareGoodsBean.DatasBean.FavoritesListBean> goods;

    private CareGoodsListener listener;

    public void setListener(CareGoodsListener listener) {
        this.listener = listener;
    }

    public CareGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must trigger
     * a refresh.
     */
    public void setGoods(List<CareGoodsBean.DatasBean.FavoritesListBean> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return null == goods ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored and a row is inflated anew on each call, so no state carries over
        // between positions.
        View view = View.inflate(context, R.layout.item_caregoods, null);

        TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);//品牌名
        TextView tvGoodsGrade = (TextView) view.findViewById(R.id.tv_goodsGrade);//品质名
        TextView tvGoodsDescribe = (TextView) view.findViewById(R.id.tv_goods_describe);//商品描述
        TextView tvPrice1 = (TextView) view.findViewById(R.id.tv_price1);//商品零售价
        TextView tvPrice2 = (TextView) view.findViewById(R.id.tv_price2);//带删除线的专柜价
        TextView tvSellerRank = (TextView) view.findViewById(R.id.tv_seller_rank);//店铺等级或者自营
        ImageView ivGoodsIcon = (ImageView) view.findViewById(R.id.iv_icon);//商品图
        ImageView ivSold = (ImageView) view.findViewById(R.id.iv_sold);//已售罄
        TextView btnShare = (TextView) view.findViewById(R.id.btn_share);//分享按钮
        final TextView btnAddToCart = (TextView) view.findViewById(R.id.btn_add);//加购按钮

        final CareGoodsBean.DatasBean.FavoritesListBean goodsBean = goods.get(position);

        //获取品牌名
        String brand_name = goodsBean.getBrand_name();
        tvGoodsName.setText(brand_name);

        //获取品牌描述(商品名)
        String goods_name = goodsBean.getGoods_name();
        //获取品牌别名
        String brand_bieming = goodsBean.getBrand_bieming();

        // goods_name must be non-null because it is dereferenced before any null check. Example:
        // brand "BX", alias "bx", name "BX bx Tote bag". Removing "BX" and trimming gives "bx Tote
        // bag", then removing "bx" gives "Tote bag". replace is case-sensitive and removes every
        // occurrence.
        if (goods_name.equals(brand_name)) {//商品名和品牌名相同 只显示品牌名
            tvGoodsDescribe.setText(brand_name);
        } else {
            //商品名字去除品牌名
            if (brand_name != null)
                goods_name = goods_name.replace(brand_name, "").trim();
            //商品名去除品牌别名
            if (brand_bieming != null)
                goods_name = goods_name.replace(brand_bieming, "").trim();
            tvGoodsDescribe.setText(goods_name);
        }

        // position is captured at bind time, so the callback reports the index this row was built
        // for.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onShare(position);
            }
        });
        // This is the default handler; the three sold-out branches below overwrite it.
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddToCart(goodsBean);

                }

            }
        });

        //商品是否可以购买
        String goods_state = goodsBean.getGoods_state();
        String goods_verify = goodsBean.getGoods_verify();
        String goods_storage = goodsBean.getGoods_storage();

        // Sold-out is chosen in order: state "1" with storage "0", then state "0", then verify "1"
        // with any state other than "0" or "1". goods_state must be non-null. Storage is read only
        // when state is "1", and verify only when the first two tests fail.
        if (goods_state.equals("1") && goods_storage.equals("0")) {
            ivSold.setVisibility(View.VISIBLE);

            tvPrice1.setText("已售罄");
            tvPrice2.setVisibility(View.GONE);
            btnAddToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("库存不足");
                }
            });
        } else if (goods_state.equals("0")) { //商品是否可以购买
            ivSold.setVisibility(View.VISIBLE);

            tvPrice1.setText("已售罄");
            tvPrice2.setVisibility(View.GONE);
            btnAddToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("库存不足");
                }
            });
        } else if (goods_verify.equals("1") && !goods_state.equals("0") && !goods_state.equals("1")) {
            ivSold.setVisibility(View.VISIBLE);

            tvPrice1.setText("已售罄");
            tvPrice2.setVisibility(View.GONE);
            btnAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("库存不足");
                }
            });
        } else {
            ivSold.setVisibility(View.GONE);

            String goods_price = goodsBean.getGoods_price();
            String goods_marketprice = goodsBean.getGoods_marketprice();

            // Splitting on the regex "\\." is needed because a bare "." would match every
            // character. Only the integer part is kept, so "1299.90" shows as 1299, truncated and
            // not rounded.
            String[] split = goods_marketprice.split("\\.");
            String s = split[0];

            String[] split1 = goods_price.split("\\.");
            // Three nested small tags make the yen sign render smaller than the digits once
            // Html.fromHtml parses it.
            String s1 = "<font <small><small><small>" + "¥</small></small></small></font>" + split1[0];

            tvPrice1.setText(Html.fromHtml(s1));

            // A market price whose integer part is "0", such as "0.00", hides the struck-through
            // price.
            if (s.equals("0")) {
                tvPrice2.setVisibility(View.GONE);

            } else {
                tvPrice2.setText("¥" + s);
                // setFlags replaces all paint flags with strike-through only, which is why
                // antialiasing is switched back on on the next line.
                tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice2.getPaint().setAntiAlias(true);// 抗锯齿

            }
        }

        //店铺等级  自营标记
        String is_self = goodsBean.getIs_self();
        // is_self must be non-null. "1" gets the yellow badge with white text; any other value
        // shows store_level as given.
        if (is_self.equals("1")) {
            tvSellerRank.setBackgroundResource(R.drawable.seller_rating_yellow_bg_shape);
            tvSellerRank.setTextColor(context.getResources().getColor(R.color.white));
            tvSellerRank.setText("自营");
        } else {
            String store_level = goodsBean.getStore_level();
            tvSellerRank.setText(store_level);
        }

        //商品品质名
        String goods_quality_name = goodsBean.getGoods_quality_name();
        tvGoodsGrade.setText("#" + goods_quality_name);

        //商品图
        String goods_image_url = goodsBean.getGoods_image_url();
        // placeholder and error are the same drawable, so loading, failed and null URLs all look
        // alike.
        com.bumptech.glide.Glide.with(context)
                .load(goods_image_url)
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .into(ivGoodsIcon);
        return view;
    }
}
