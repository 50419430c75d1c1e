/*
 * Renders each cart entry as a list row, filling price, quantity, quality, a brand-stripped name
 * and a product image from the bean at that position. Tapping the row's select icon flips the
 * bean's selection flag, rebinds the list and posts an event on the default EventBus. A row whose
 * stock is below the requested quantity gets an alternate icon that does nothing when tapped, so
 * that entry cannot be selected. The list given to the constructor is kept by reference and
 * returned by getCartList.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartListAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount, getItem and getView all read it directly, so it must not be
     * null.
     */
    private List<CartListBean> cartList;
    private Context context;

    public CartListAdapter(Context context, List<CartListBean> cartList) {
        this.cartList = cartList;
        this.context = context;
    }

    public List<CartListBean> getCartList() {
        return cartList;
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int position) {
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CartItemViewHolder holder = new CartItemViewHolder();
        View view = View.inflate(context, R.layout.adapter_cartlist, null);
        holder.selectIcon = (ImageView) view.findViewById(R.id.iv_is_selected);
        holder.selectIconAlt = (ImageView) view.findViewById(R.id.iv_is_selected1);
        holder.itemImageView = (ImageView) view.findViewById(R.id.iv_icon);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.noUseView = (TextView) view.findViewById(R.id.tv_no_use);
        holder.describeView = (TextView) view.findViewById(R.id.tv_goods_describe);
        holder.specView = (TextView) view.findViewById(R.id.tv_spec);
        holder.numView = (TextView) view.findViewById(R.id.tv_num);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);

        final CartListBean cartBean = cartList.get(position);
        // Storage arrives as a string and is parsed to an int for the stock check further down;
        // for example "2" becomes 2.
        String goods_storage = cartBean.getGoods_storage();
        int goods_store = Integer.parseInt(goods_storage);
        int goods_num = cartBean.getGoods_num();
        String brand_name = cartBean.getBrand_name();
        holder.nameView.setText(brand_name);
        String goods_state = cartBean.getGoods_state();
        String goods_verify = cartBean.getGoods_verify();
        // Shows 已售罄 when storage is "0" whatever the state is, or when verify is "1" and state is
        // neither "0" nor "1"; otherwise only the integer part of goods_sum is shown.
        if ((!TextUtils.isEmpty(goods_state) && !TextUtils.isEmpty(goods_storage) && goods_state.equals("1") &&
                goods_storage.equals("0")) || (!TextUtils.isEmpty(goods_storage) && goods_storage.equals("0"))
                || (!TextUtils.isEmpty(goods_state) && !TextUtils.isEmpty(goods_verify) && goods_verify.equals("1") &&
                (!goods_state.equals("0")) && (!goods_state.equals("1")))) {
            holder.priceView.setText("已售罄");
        } else {
            String goods_sum = cartBean.getGoods_sum();
            // Keeps the text before the first dot, so "1280.00" becomes "1280".
            goods_sum = goods_sum.substring(0, goods_sum.indexOf("."));
            holder.priceView.setText(Html.fromHtml(
                    "<font <small><small><small>¥</small></small></small></font>" +
                            goods_sum));
        }
        holder.numView.setText("X" + goods_num);
        String noUse = "#" + cartBean.getGoods_quality_name();
        holder.noUseView.setText(noUse);
        String goods_name = cartBean.getGoods_name();
        String brand_bieming = cartBean.getBrand_bieming();
        // Removes the brand name, then its alias, from the goods name so the description does not
        // repeat the brand shown above it; for example "Brand Bag" with brand "Brand" becomes
        // "Bag".
        if (brand_name != null) {
            goods_name = goods_name.replace(brand_name, "");
            goods_name = goods_name.trim();
        }
        if (brand_bieming != null) {
            goods_name = goods_name.replace(brand_bieming, "");
            goods_name = goods_name.trim();
        }
        holder.describeView.setText(goods_name);
        // Attaches the bean to the icon view, so code that holds only the view can reach the
        // entry.
        holder.selectIcon.setTag(cartBean);

        com.bumptech.glide.Glide.with(context)
                .load(cartBean.getGoods_image_url())
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .fitCenter()
                .into(holder.itemImageView);
        // With stock below the cart quantity, for example storage 2 and quantity 3, the row shows
        // "库存2" and swaps in the inert alternate icon. Otherwise the stock text is hidden but
        // still takes up its space (INVISIBLE), and the normal select icon is shown.
        if (goods_store < goods_num) {
            holder.specView.setVisibility(View.VISIBLE);
            holder.specView.setText("库存" + goods_store);
            holder.selectIcon.setVisibility(View.GONE);
            holder.selectIconAlt.setVisibility(View.VISIBLE);
        } else {
            holder.specView.setVisibility(View.INVISIBLE);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIconAlt.setVisibility(View.GONE);
        }

        holder.selectIcon.setSelected(cartBean.isSelect());
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the select icon itself, so this flips its state. The bean then copies the
                // new state, which is why the toggle must come before setSelect.
                holder.selectIcon.setSelected(!v.isSelected());
                cartBean.setSelect(v.isSelected());
                // Rebinds every row to show the changed flag, then posts the string "updateMy" on
                // the default EventBus.
                notifyDataSetChanged();
                EventBus.getDefault().post("updateMy");
            }
        });
        holder.selectIconAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //因为库存不足不能点击
            }
        });
        return view;
    }

    /**
     * Holds the row's subviews, looked up once on each getView call.
     */
    private class CartItemViewHolder {
        ImageView selectIcon;
        ImageView selectIconAlt;
        ImageView itemImageView;
        TextView nameView;
        TextView noUseView;
        TextView describeView;
        TextView priceView;
        TextView specView;
        TextView numView;
    }
}
