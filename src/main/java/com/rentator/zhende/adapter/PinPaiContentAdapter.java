package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.EventPinPai;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌弹窗里一个字母分组下的品牌列表（PinPaiAdapter 内嵌），即 {@link BrandItemAdapter}：
 * 同一布局 item_pinpai_content，每行“别名  名称”。点击品牌不走回调，而是在默认 EventBus 上
 * 发出 EventPinPai(brand_id, 别名, 名称)，由 GuanFangZhiFaActivity / SearchGoodsFragment 接收。
 */
public class PinPaiContentAdapter extends BrandItemAdapter {

    /**
     * The list must be non-null; it is kept by reference.
     */
    public PinPaiContentAdapter(Context context, List<BrandAndCategoryBean.DatasBean.BrandListBean.ABean> brands) {
        super(context, brands);
        setListener(new OnBrandItemClickListener() {
            @Override
            public void onBrandItemClick(BrandAndCategoryBean.DatasBean.BrandListBean.ABean item) {
                // The alias is the label the filter tab shows; the full name goes to analytics.
                EventBus.getDefault().post(new EventPinPai(item.getBrand_id(), item.getBrand_bieming(), item.getBrand_name()));
            }
        });
    }
}
