/*
 * Shows each cart entry with a quantity stepper and a selection toggle, and sends each quantity
 * change to the server through Volley. A minus or plus tap updates the bean and the on-screen
 * count at once, records the last accepted count in confirmedNum if none is held yet, and posts a
 * cart_edit_quantity request. On success the bean's count and goods_sum are set, confirmedNum
 * advances, the list redraws and "updateMy" is posted on EventBus; on failure the bean falls back
 * to the confirmed count. The user key is read once from the "user" preferences at construction.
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
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopListAdapterSuccess extends BaseAdapter {
    private List<CartListBean> cart_list;
    private Context context;
    /**
     * Read once in the constructor, so this adapter keeps sending the key it found then.
     */
    private String key;
    // Last quantity the server accepted, by cart_id, so a failed change can be rolled back.
    private Map<String, Integer> confirmedNum = new HashMap<String, Integer>();

    public ShopListAdapterSuccess(Context context, List<CartListBean> cart_list) {
        this.cart_list = cart_list;
        this.context = context;
        key = SPUtil.readString(context, "user", "key");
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
        // convertView is ignored: every call inflates a new row and holder, which survive only in
        // the listeners' closures.
        final ViewHolder holder = new ViewHolder();
        View inflate = View.inflate(context, R.layout.adapter_cartlist_success, null);
        holder.cb_is_selected = (ImageView) inflate.findViewById(R.id.iv_is_selected);
        holder.iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        holder.tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        holder.tv_no_use = (TextView) inflate.findViewById(R.id.tv_no_use);
        holder.tv_goods_describe = (TextView) inflate.findViewById(R.id.tv_goods_describe);
        holder.iv_reduce = (ImageView) inflate.findViewById(R.id.iv_reduce);
        holder.tv_chooseNum = (TextView) inflate.findViewById(R.id.tv_chooseNum);
        holder.iv_add = (ImageView) inflate.findViewById(R.id.iv_add);

        final CartListBean cartListBean = cart_list.get(position);
        // goods_storage must be numeric; a null or non-numeric value makes parseInt throw.
        final int storage = Integer.parseInt(cartListBean.getGoods_storage());
        final int goodsNum = cartListBean.getGoods_num();
        final String cart_id = cartListBean.getCart_id();
        Glide.with(context).load(cartListBean.getGoods_image_url()).fitCenter().into(holder.iv_icon);

        String brandName = cartListBean.getBrand_name();
        holder.tv_name.setText(brandName);
        holder.tv_no_use.setText("#" + cartListBean.getGoods_quality_name());
        String goodsName = cartListBean.getGoods_name();
        String brand_bieming = cartListBean.getBrand_bieming();
        if(brandName!=null){
            goodsName = goodsName.replace(brandName,"").trim();
        }
        if(brand_bieming!=null){
            goodsName = goodsName.replace(brand_bieming,"").trim();
        }
        holder.tv_goods_describe.setText(goodsName);
        holder.tv_chooseNum.setText(goodsNum + "");
        // Stock is kept as the count view's tag so code holding only the view can read the limit.
        holder.tv_chooseNum.setTag(storage);
        holder.cb_is_selected.setTag(cartListBean);
        holder.cb_is_selected.setSelected(cartListBean.isSelect());
        holder.cb_is_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cb_is_selected.setSelected(!view.isSelected());
                cartListBean.setSelect(view.isSelected());
                // Unlike the plain cart adapter, no redraw follows here; the toggle's own selected
                // state already shows the change.
                EventBus.getDefault().post("updateMy");
            }
        });
        // A quantity above stock hides the toggle; the minus handler shows it again once the count
        // falls within stock.
        if (storage < goodsNum) {
            holder.cb_is_selected.setVisibility(View.INVISIBLE);
        } else {
            holder.cb_is_selected.setVisibility(View.VISIBLE);
        }
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean's live count, not goodsNum captured at bind time, so several taps
                // before a redraw build on each other.
                int num = cartListBean.getGoods_num();
                // The lower limit is 1; at 1 the tap only shows a toast and nothing is sent.
                if (num == 1) {
                    ToastUtil.showToast("数量不能少于1");
                } else {
                    int finalNum = num -1;
                    // Only a change with no recorded count stores the old one, so taps 3 to 2 to 1
                    // before any reply keep 3 as the rollback target until a success overwrites
                    // it.
                    if (!confirmedNum.containsKey(cart_id)) confirmedNum.put(cart_id, num);
                    cartListBean.setGoods_num(finalNum);
                    // E.g. storage 4 and count 6: one tap to 5 keeps the toggle hidden, the next
                    // to 4 shows it.
                    if(finalNum <= storage){
                        holder.cb_is_selected.setVisibility(View.VISIBLE);
                    }
                    holder.tv_chooseNum.setText(finalNum + "");
                    //请求接口修改数量
                    requestDate(cartListBean,finalNum,cart_id,holder);
                }
            }
        });
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = cartListBean.getGoods_num();
                // The upper limit is the stock parsed at bind time; e.g. storage 5 and count 5
                // blocks the tap with a toast.
                if (num >= storage) {
                    ToastUtil.showToast("数量不能大于库存");
                } else {
                    int finalNum = num +1;
                    if (!confirmedNum.containsKey(cart_id)) confirmedNum.put(cart_id, num);
                    cartListBean.setGoods_num(finalNum);
                    holder.tv_chooseNum.setText(finalNum + "");
                    //请求接口修改数量
                    requestDate(cartListBean,finalNum,cart_id,holder);
                }
            }
        });
        return inflate;
    }

    /**
     * Posts one quantity update; the reply body is not read, so any successful response counts as
     * accepted.
     */
    private void requestDate(final CartListBean cartListBean, final int finalNum, final String cart_id, final ViewHolder holder) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_edit_quantity", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cartListBean.setGoods_num(finalNum);
                confirmedNum.put(cart_id, finalNum);
                // goods_sum becomes unit price times count through BigDecimal and is stored via
                // doubleValue, e.g. price "12.50" and count 3 give "37.5".
                cartListBean.setGoods_sum(""+new BigDecimal(cartListBean.getGoods_price()).multiply(new BigDecimal(finalNum)).doubleValue());
                notifyDataSetChanged();
                EventBus.getDefault().post("updateMy");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Rolls the bean back to the last accepted count; the redraw rebuilds every row,
                // so the count text and toggle follow the restored value.
                Integer confirmed = confirmedNum.get(cart_id);
                if (confirmed != null) {
                    cartListBean.setGoods_num(confirmed);
                    notifyDataSetChanged();
                }
                ToastUtil.showToast("修改数量失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The key read at construction, the cart entry and the new count as a decimal
                // string form the form body.
                params.put("key", key);
                params.put("cart_id", cart_id);
                params.put("quantity", ""+finalNum);
                return params;
            }
        };
        MyApplication.requestQueue.add(stringRequest);
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_no_use;
        TextView tv_goods_describe;
        ImageView iv_reduce;
        TextView tv_chooseNum;
        ImageView iv_add;
        ImageView cb_is_selected;
    }

}
