package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.WuLiuCheckBean;

import java.util.List;

/**
 * 物流查询列表（LeaseCheckLineActivity 用），即 {@link LogisticsAdapter}：物流单号头部加一行物流轨迹。
 */
public class CheckLineAdapter extends LogisticsAdapter {

    public CheckLineAdapter(Context context, String shippingCode) {
        super(context, shippingCode);
    }

    /**
     * Keeps the routes by reference; the caller notifies the adapter afterwards.
     */
    public void setData(List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> routers) {
        setRouters(routers);
    }
}
