package com.rentator.zhende.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.ui.activity.ArticalActivity;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.ui.activity.SubjectActivity1;
import com.rentator.zhende.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表里一个版块的视图基类。构造时按布局 id 填充 contentView，接着调用 {@link #findView()} 和
 * {@link #initListener()}；{@link #setData(HomeBean.Datas)} 保存这一块的数据后调用 {@link #initView()} 填充内容。
 * HomeFragmentAdapter 通过 {@link #getView()} 取出视图作为列表的一行。
 */
public abstract class BaseView {

    protected Context mContext;
    protected View contentView;
    /**
     * The section this view shows; null until setData is called.
     */
    protected HomeBean.Datas data;

    public BaseView(Context context, int aLayoutId) {
        mContext = context;
        contentView = View.inflate(context, aLayoutId, null);
        findView();
        initListener();
    }

    /**
     * 这一版块的根视图
     */
    public View getView() {
        return contentView;
    }

    /**
     * Stores the section and redraws the view from it.
     */
    public void setData(HomeBean.Datas data) {
        this.data = data;
        initView();
    }

    /**
     * 查找 contentView 中的控件，构造时调用一次
     */
    public abstract void findView();

    /**
     * 用 data 填充控件，每次 setData 后调用
     */
    public abstract void initView();

    /**
     * 设置与数据无关的监听，构造时在 findView 之后调用一次
     */
    protected void initListener() {
    }

    /**
     * Finds the single picture (iv_goods_image) of the one-image blocks and makes its height 0.533
     * of the screen width.
     */
    protected ImageView findSingleImage() {
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_goods_image);
        DrawableUtil.loadViewByRatio(mContext, imageView, 1.875f);
        return imageView;
    }

    /**
     * Shows the image of a single-picture block and opens its target on click. A missing block
     * hides the image.
     */
    protected void bindImage(ImageView imageView, final HomeBean.ParentData block) {
        if (block == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        loadImage(block.image, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(block.type_id, block.data);
            }
        });
    }

    /**
     * The entry at index, or null when the list is null or too short.
     */
    protected static <T> T itemAt(List<T> items, int index) {
        return items != null && index < items.size() ? items.get(index) : null;
    }

    /**
     * Puts a plain goods list into the GoodsLots shape that CommodityViewDoubleAdapter shows. A
     * missing list becomes an empty one, since the adapter counts it without a null check.
     */
    protected static HomeBean.GoodsLots goodsLotsOf(List<HomeBean.GoodsItem> items) {
        HomeBean.GoodsLots lots = new HomeBean.GoodsLots();
        lots.item = items != null ? items : new ArrayList<HomeBean.GoodsItem>();
        return lots;
    }

    protected void loadImage(String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .crossFade()
                .placeholder(R.drawable.default_chart)
                .error(R.drawable.default_chart)
                .into(imageView);
    }

    /**
     * 按运营位的 type_id 跳转：10、40 专题，20 商品详情（data 为 goods_id），30 文章，50 标签、60 品牌（data 为搜索关键字）。
     * 其他类型不跳转。
     */
    protected void openTarget(int type_id, String data) {
        Intent intent;
        switch (type_id) {
            case 10:
            case 40:
                intent = new Intent(mContext, SubjectActivity1.class);
                intent.putExtra("data", data);
                break;
            case 20:
                intent = new Intent(mContext, GoodsDetailActivity1.class);
                intent.putExtra("goods_id", data);
                break;
            case 30:
                intent = new Intent(mContext, ArticalActivity.class);
                intent.putExtra("data", data);
                break;
            case 50:
            case 60:
                intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("category", "goods");
                intent.putExtra("keywords", data);
                break;
            default:
                return;
        }
        // mContext need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 打开商品详情
     */
    protected void openGoodsDetail(String goods_id) {
        Intent intent = new Intent(mContext, GoodsDetailActivity1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goods_id", goods_id);
        mContext.startActivity(intent);
    }
}
