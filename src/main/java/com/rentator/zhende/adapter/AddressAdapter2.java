/*
 * Binds a list of address records to list rows for a BaseAdapter. getCount and getItem read
 * straight from the list passed to the constructor, and getView builds a new row on each call,
 * filling in the name, the phone and a line made of area plus street.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.AddressBean;

import java.util.List;

public class AddressAdapter2 extends BaseAdapter {
    /**
     * Held by reference and read on every call. It must not be null, because getCount calls size()
     * on it.
     */
    private List<AddressBean.DatasBean.AddressListBean> addresses;
    private Context context;

    public AddressAdapter2(Context context,List<AddressBean.DatasBean.AddressListBean> addresses) {
        this.addresses = addresses;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id changes whenever rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_myaddress, null);

        AddressViewHolder holder = new AddressViewHolder();
        holder.nameText = (TextView)view.findViewById(R.id.tv_name);
        holder.phoneText = (TextView)view.findViewById(R.id.tv_phoneNumber);
        holder.addressText = (TextView)view.findViewById(R.id.tv_address);

        view.setTag(holder);

        AddressBean.DatasBean.AddressListBean model = addresses.get(position);

        holder.nameText.setText(model.getTrue_name());
        holder.phoneText.setText(model.getTel_phone());

        // An is_default value of "1" marks the default address, which gets the "(默认)" prefix
        // before area and street. Any other value shows area and street alone.
        if(model.getIs_default().equals("1")){
            holder.addressText.setText("(默认)" + model.getArea_info() + model.getAddress());
        }else {
            holder.addressText.setText(model.getArea_info() +  model.getAddress());
        }

        return view;
    }

    private class AddressViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
    }
}
