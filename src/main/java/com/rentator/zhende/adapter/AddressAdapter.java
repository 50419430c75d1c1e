/*
 * Backs a list of delivery addresses, one row per entry showing name, phone and full address, with
 * the selection icon set when the entry's id matches the id given at construction. Rows are
 * recycled through a holder kept in the view tag. The list is kept by reference, and getCount and
 * getView read it live.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.AddressBean;

import java.util.List;

/**
 * Description: 收货地址
 */

public class AddressAdapter extends BaseAdapter {

    private List<AddressBean.DatasBean.AddressListBean> addresses;
    private Context context;
    public String extraValue;
    /**
     * Compared against every row's address id; it must be non-null, because getView calls equals
     * on it for each row.
     */
    private String selectedAddressId;

    public AddressAdapter(Context context, List<AddressBean.DatasBean.AddressListBean> address, String say, String id) {
        this.addresses = address;
        this.extraValue = say;
        this.selectedAddressId = id;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        AddressViewHolder holder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // searched for their child views.
        if (convertView != null) {
            holder = (AddressViewHolder) convertView.getTag();
        } else {
            holder = new AddressViewHolder();
            convertView = View.inflate(context, R.layout.item_address, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        }
        AddressBean.DatasBean.AddressListBean address = addresses.get(i);

        holder.nameView.setText(address.getTrue_name());
        holder.phoneView.setText(address.getTel_phone());

        String id = address.getAddress_id();

        // Both branches set the state because a recycled row may still show the selection from its
        // earlier entry.
        if (selectedAddressId.equals(id)) {
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }

        // Constant-first equals keeps a null default flag from throwing; e.g. flag "1" with area
        // "A" and address "B" shows "(默认)AB".
        if ("1".equals(address.getIs_default())) {
            holder.addressView.setText("(默认)" + address.getArea_info() + address.getAddress());
        } else {
            holder.addressView.setText(address.getArea_info() + address.getAddress());
        }
        return convertView;
    }

    private class AddressViewHolder {
        public ImageView selectView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
    }
}
