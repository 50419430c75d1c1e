/*
 * Shows each cart item as a list row with image, brand, trimmed description, quantity and a
 * selection toggle, all read from the CartListBean list passed in. Selecting a row or changing its
 * quantity writes into the bean first, then posts "updateMy" on EventBus so listeners can
 * recompute from the list. Quantity taps call updateQuantity, which posts the new amount to the
 * server. On success it recomputes the line total; on failure it restores the quantity saved in
 * the row's holder before the tap.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CartListAdapter2 extends BaseAdapter {
    private Context context;
    private List<CartListBean> goodsList;
    /**
     * Read once from preferences in the constructor and sent as the "key" parameter of every
     * quantity update.
     */
    private String userKey;

    public CartListAdapter2(Context context, List<CartListBean> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
        this.userKey = SpUtils.getString2(context, "user", "key");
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and row are built on every call and convertView is not reused, so each
        // row's listeners close over that position's own bean and holder.
        final CartViewHolder holder = new CartViewHolder();
        convertView = View.inflate(context, R.layout.adapter_cartlist_success, null);
        holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_is_selected);
        holder.unselectedIcon = (ImageView) convertView.findViewById(R.id.iv_is_selected1);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        holder.noUseView = (TextView) convertView.findViewById(R.id.tv_no_use);
        holder.describeView = (TextView) convertView.findViewById(R.id.tv_goods_describe);
        holder.reduceButton = (ImageView) convertView.findViewById(R.id.iv_reduce);
        holder.numView = (TextView) convertView.findViewById(R.id.tv_chooseNum);
        holder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
        final CartListBean bean = goodsList.get(position);
        // Stock arrives as a string; a value that is not an integer throws NumberFormatException
        // here and the row cannot be drawn.
        int storage = Integer.parseInt(bean.getGoods_storage());
        int goodsNum = bean.getGoods_num();
        final String cartId = bean.getCart_id();
        //设置图片
        com.bumptech.glide.Glide.with(context).load(bean.getGoods_image_url())
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .fitCenter().into(holder.iconView);
        //品牌名称
        String brandName = bean.getBrand_name();
        holder.nameView.setText(brandName);
        //规格
        holder.noUseView.setText("#" + bean.getGoods_quality_name());
        //描述
        String goodsName = bean.getGoods_name();
        String brandBieming = bean.getBrand_bieming();
        // Every occurrence of the brand name, then of its alias, is cut out, e.g. "ABC Runner
        // Shoe" with brand "ABC" becomes "Runner Shoe"; each step is skipped when that field is
        // null.
        if (brandName != null) {
            goodsName = goodsName.replace(brandName, "").trim();//去除品牌名字，和空格
        }
        if (brandBieming != null) {
            goodsName = goodsName.replace(brandBieming, "").trim();//去除品牌别名，和空格
        }
        holder.describeView.setText(goodsName);
        //数量
        holder.numView.setText(goodsNum + "");
        holder.numView.setTag(storage);
        //选择
        holder.selectedIcon.setTag(bean);
        holder.selectedIcon.setSelected(bean.isSelect());

        holder.selectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择后设置选中效果，同时记录下来该条为选中状态
                holder.selectedIcon.setSelected(!v.isSelected());
                // The bean reads the view's state after the toggle above, so both hold the new
                // value before the event goes out.
                bean.setSelect(v.isSelected());
                EventBus.getDefault().post("updateMy");
            }
        });
        // This icon replaces the selector when the quantity exceeds stock, and tapping it does
        // nothing, so such rows cannot be selected from here.
        holder.unselectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //判断，库存和基数的大小
        if (storage < goodsNum) {
            // Quantity above stock, e.g. 5 wanted with 3 in stock, hides the selector and shows
            // the inert icon instead.
            holder.selectedIcon.setVisibility(View.GONE);
            holder.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectedIcon.setVisibility(View.GONE);
        }
        //加减
        //减
        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = bean.getGoods_num();
                if (num == 1) {
                    ToastUtils.showToast("数量不能少于1");
                    return;
                }
                // The quantity before the tap is kept so updateQuantity can restore it if the
                // request fails.
                holder.lastNum = num;
                num--;
                bean.setGoods_num(num);
                // Stepping down can bring an over-stock row back into range, e.g. with stock 3,
                // going from 5 to 4 keeps the selector hidden and 4 to 3 shows it.
                if (num <= storage) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }
                holder.numView.setText(num + "");
                updateQuantity(bean, num, cartId, holder);
            }
        });
        //加
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = bean.getGoods_num();
                // Stock is the upper bound, e.g. with 3 in stock and 3 chosen the tap only shows a
                // toast.
                if (num >= storage) {
                    ToastUtils.showToast("数量不能大于库存");
                    return;
                }
                holder.lastNum = num;
                num++;
                bean.setGoods_num(num);
                holder.numView.setText(num + "");
                updateQuantity(bean, num, cartId, holder);
            }
        });
        return convertView;
    }

    /**
     * 更新数量
     *
     * @param bean
     * @param num
     * @param cartId
     * @param holder
     */
    private void updateQuantity(final CartListBean bean, final int num, final String cartId, CartViewHolder holder) {
        // The bean and the label are updated before this request, so on failure they are set back
        // to the previous quantity.
        final int oldNum = holder.lastNum;
        // Form-encoded POST; the response body is not inspected, so any successful HTTP response
        // counts as accepted.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bean.setGoods_num(num);
                // Line total is price times quantity in BigDecimal, e.g. price "12.5" and quantity
                // 3 give "37.5"; a price that is not a decimal string throws here.
                bean.setGoods_sum(new BigDecimal(bean.getGoods_price()).multiply(new BigDecimal(num)).doubleValue() + "");
                notifyDataSetChanged();
                EventBus.getDefault().post("updateMy");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // oldNum was captured when this request was built, so a later tap overwriting
                // holder.lastNum does not change what this failure restores.
                bean.setGoods_num(oldNum);
                notifyDataSetChanged();
                EventBus.getDefault().post("updateMy");
                ToastUtils.showToast("修改数量失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", userKey);
                params.put("cart_id", cartId);
                params.put("quantity", num + "");
                return params;
            }
        };
        // Goes on the application-wide Volley queue, which delivers both listeners on the main
        // thread, so they can touch the beans and the adapter directly.
        MyApplication.requestQueue.add(request);
    }

    /**
     * Per-row view references plus lastNum, the quantity before the most recent tap on that row.
     */
    private class CartViewHolder {
        ImageView iconView, selectedIcon, unselectedIcon, reduceButton, addButton;
        TextView nameView, describeView, noUseView, numView;
        int lastNum;
    }
}
