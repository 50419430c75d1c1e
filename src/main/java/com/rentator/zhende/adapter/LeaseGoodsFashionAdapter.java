package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.LeaseGoodsFashion;

import java.util.List;

/**
 * 租赁时髦货列表（LeaseGoodsFashionActivity 用），即 {@link LeaseFashionAdapter}：
 * 同一布局 item_lease_fashion、同一数据 LeaseGoodsFashion，点击回调
 * {@link LeaseFashionAdapter.OnItemClickListener#onItemClick}(图片 View, 位置)。
 * 这里只补上调用方使用的方法名 setData / setOnItemClickListener。
 */
public class LeaseGoodsFashionAdapter extends LeaseFashionAdapter {

    public LeaseGoodsFashionAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the list by reference and does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<LeaseGoodsFashion> fashions) {
        setFashions(fashions);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }
}
