/*
 * Renders each cart entry from a list of CartListBean into a row showing brand, quality tag,
 * quantity, a price or sold-out label, a trimmed description and a selection toggle. Tapping the
 * toggle flips the bean's select flag, redraws the list and posts "updateMy" on EventBus so
 * subscribers can recompute totals. A row whose stock is below its cart quantity hides the toggle
 * and shows the remaining stock instead. The list is kept by reference, so getData returns the
 * same beans the toggles change.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopListAdapter extends BaseAdapter {
    /**
     * Stored by reference in the constructor; changes made through getData show up after the next
     * notifyDataSetChanged.
     */
    private List<CartListBean> cart_list;
    private Context context;

    public ShopListAdapter(Context context, List<CartListBean> cart_list) {
        this.cart_list = cart_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cart_list.size();
    }

    @Override
    public Object getItem(int position) {
        return cart_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so each call inflates a new row and builds a new holder; the
        // holder lives on only inside the click listener below.
        final ViewHolder holder = new ViewHolder();
        View inflate = View.inflate(context, R.layout.adapter_cartlist, null);
        holder.cb_is_selected = (ImageView) inflate.findViewById(R.id.iv_is_selected);
        holder.iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        holder.tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        holder.tv_no_use = (TextView) inflate.findViewById(R.id.tv_no_use);
        holder.tv_goods_describe = (TextView) inflate.findViewById(R.id.tv_goods_describe);
        holder.tv_spec = (TextView) inflate.findViewById(R.id.tv_spec);

        holder.tv_num = (TextView) inflate.findViewById(R.id.tv_num);

        holder.tv_price = (TextView) inflate.findViewById(R.id.tv_price);
        final CartListBean cartListBean = cart_list.get(position);
        final String goods_storage = cartListBean.getGoods_storage();
        // goods_storage must be a numeric string; a null or non-numeric value makes parseInt throw
        // NumberFormatException.
        final int storage = Integer.parseInt(goods_storage);
        final int num = cartListBean.getGoods_num();

        String brandName = cartListBean.getBrand_name();
        holder.tv_name.setText(brandName);
        String color = cartListBean.getGoods_state();
        String goods_verify = cartListBean.getGoods_verify();
        // Every branch but the last shows the sold-out label 已售罄: stock "0", or verify "1" with a
        // state other than "0" or "1". goods_state and goods_verify must be non-null here.
        if(color.equals("1") && goods_storage.equals("0")){
            holder.tv_price.setText("已售罄");
        }else if (goods_storage.equals("0")){
            holder.tv_price.setText("已售罄");
        }else if(goods_verify.equals("1") && !color.equals("0") && !color.equals("1")){
            holder.tv_price.setText("已售罄");
        }else{
            // Only the whole-unit part before the first dot is shown, e.g. goods_sum "1299.00"
            // shows 1299; goods_sum must contain a dot, since indexOf would return -1 and
            // substring would throw.
            holder.tv_price.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>"+cartListBean.getGoods_sum().substring(0,cartListBean.getGoods_sum().indexOf("."))));
        }
        holder.tv_num.setText("X"+num);
        holder.tv_no_use.setText("#" + cartListBean.getGoods_quality_name());
        String goodsName = cartListBean.getGoods_name();
        String brand_bieming = cartListBean.getBrand_bieming();
        // Brand name and alias are removed from the goods name so the description doesn't repeat
        // the brand, e.g. "Acme Watch Acme" with brand "Acme" becomes "Watch" after replace and
        // trim.
        if(brandName!=null){
            goodsName = goodsName.replace(brandName,"").trim();
        }
        if(brand_bieming!=null){
            goodsName = goodsName.replace(brand_bieming,"").trim();
        }
        holder.tv_goods_describe.setText(goodsName);
        // The bean rides on the toggle's tag so code holding only the view can reach its cart
        // entry.
        holder.cb_is_selected.setTag(cartListBean);
        Glide.with(context).load(cartListBean.getGoods_image_url()).fitCenter().into(holder.iv_icon);

        // E.g. storage 2 and num 3 show the stock count and hide the toggle so the entry can't be
        // picked; INVISIBLE keeps the toggle's space in the layout.
        if (storage < num) {
            holder.tv_spec.setVisibility(View.VISIBLE);
            holder.tv_spec.setText("库存" + storage);
            holder.cb_is_selected.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_spec.setVisibility(View.INVISIBLE);
            holder.cb_is_selected.setVisibility(View.VISIBLE);
        }
        holder.cb_is_selected.setSelected(cartListBean.isSelect());
        holder.cb_is_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the clicked view's state; since view is the
                // toggle itself, the bean then reads back the flipped value.
                holder.cb_is_selected.setSelected(!view.isSelected());
                cartListBean.setSelect(view.isSelected());
                notifyDataSetChanged();
                EventBus.getDefault().post("updateMy");
            }
        });
        return inflate;
    }
    public List<CartListBean> getData() {
        return cart_list;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_goods_describe;
        TextView tv_spec;
        TextView tv_num;
        TextView tv_price;
        ImageView cb_is_selected;
    }

}
