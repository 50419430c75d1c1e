package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.AddressBean;

import java.util.List;

/**
 * 我的收货地址列表（MyReceiveAddressActivity 用），即 {@link AddressAdapter2}：
 * 同一布局 item_myaddress，显示姓名、电话和（默认）地址。
 */
public class ReceiveAddressAdapter extends AddressAdapter2 {

    /**
     * The list must be non-null; it is kept by reference.
     */
    public ReceiveAddressAdapter(Context context, List<AddressBean.DatasBean.AddressListBean> addresses) {
        super(context, addresses);
    }
}
