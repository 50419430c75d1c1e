package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.BrandAndCategoryBean;

import java.util.List;

/**
 * 品牌弹窗里一个字母分组下的品牌列表（PinPaiAdapter1 内嵌），即 {@link BrandItemAdapter}：
 * 同一布局 item_pinpai_content，每行“别名  名称”；点击的品牌交给 {@link OnBrandClickListener}。
 */
public class PinPaiContentAdapter1 extends BrandItemAdapter {

    /**
     * 品牌点击回调
     */
    public interface OnBrandClickListener {
        void onBrandClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandBean);
    }

    /**
     * The list must be non-null; it is kept by reference.
     */
    public PinPaiContentAdapter1(Context context, List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> brands) {
        super(context, brands);
    }

    /**
     * A null listener drops brand clicks.
     */
    public void setOnBrandClickListener(final OnBrandClickListener listener) {
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new OnBrandItemClickListener() {
            @Override
            public void onBrandItemClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item) {
                listener.onBrandClick(item);
            }
        });
    }
}
