package com.rentator.zhende.widget;

import android.content.Context;
import android.view.View;

import com.rentator.zhende.bean.OfficalBean;

import java.util.List;

/**
 * 官方直发列表（GuanFangZhiFaAdapter）一行视图的基类：构造时填充布局并调用 {@link #findView()}、
 * {@link #initListener()}；{@link #setData(List)} 保存商品列表后调用 {@link #initView()}。
 */
public abstract class BaseViewGuanFang {

    protected Context mContext;
    protected View contentView;
    /**
     * The goods of the page; null until setData is called.
     */
    protected List<OfficalBean.DatasBean.GoodsListBean> goods_list;

    public BaseViewGuanFang(Context context, int aLayoutId) {
        mContext = context;
        contentView = createView(aLayoutId);
        findView();
        initListener();
    }

    /**
     * Builds the row from the layout. Called from the constructor, before subclass fields are set.
     */
    protected View createView(int aLayoutId) {
        return View.inflate(mContext, aLayoutId, null);
    }

    public View getView() {
        return contentView;
    }

    public void setData(List<OfficalBean.DatasBean.GoodsListBean> goods_list) {
        this.goods_list = goods_list;
        initView();
    }

    public abstract void findView();

    public abstract void initView();

    protected void initListener() {
    }
}
