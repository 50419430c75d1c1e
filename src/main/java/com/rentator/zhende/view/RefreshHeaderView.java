/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout library. It is a RelativeLayout
 * that implements e, inflates layout_refresh_header, loads the refresh_header_animation drawable
 * into its image view through Glide, and centres that content in itself. Of the callbacks, the
 * four-argument float-and-int a hides the tip text and a_ makes it visible again; the others do
 * nothing or return fixed values. getView returns the view itself, and getSpinnerStyle returns the
 * FixedBehind style held in spinnerStyle.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 自定义下拉刷新Header
 *
 */
public class RefreshHeaderView extends RelativeLayout implements e{
    /**
     * Returned unchanged by getSpinnerStyle; nothing here reassigns it, but it is protected, so
     * subclasses can.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.FixedBehind;
    private Context context;
    /**
     * Found in the inflated layout by initLayout, so every constructor must run initLayout before
     * the visibility callbacks use it.
     */
    private TextView tipText;


    public RefreshHeaderView(Context context){
        super(context);
        this.context=context;
        initLayout(context,null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initLayout(context,attrs);

    }


    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initLayout(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        initLayout(context,attrs);

    }

    /**
     * Shared by all four constructors. attrs is null only from the one-argument constructor, and
     * then wrap-content params are built instead of reading attributes.
     */
    private void initLayout(Context context, AttributeSet attrs){
        //通过inflate拿到Header布局
        View layout = inflate(context, R.layout.layout_refresh_header,null);
        ImageView refreshAnim = (ImageView)layout.findViewById(R.id.refresh_anim);
        tipText=(TextView) layout.findViewById(R.id.text_lrh);
        // Glide loads the drawable by its resource id and sizes it to 100 by 260 dp, converted to
        // pixels by DensityUtil, before putting it into the image view.
        Glide.with(context).load(Integer.valueOf(R.drawable.refresh_header_animation)).override(DensityUtil.dpToPx(context,100.0F),DensityUtil.dpToPx(context,260.0F)).into(refreshAnim);
        // When attributes are given, these params are read from the same attributes this view was
        // created with; either way they are centred, so the inflated content sits in the middle of the header.
        RelativeLayout.LayoutParams  layoutParams = attrs != null
                ? new RelativeLayout.LayoutParams(context,attrs)
                : new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout,layoutParams);
    }

    /**
     * Returns 0 whatever the success flag is.
     */
    @Override
    public int a(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
        //隐藏提示文字
        tipText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void a(g kernel, int height, int extendHeight) {

    }

    @Override
    public void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * Returns false in every case; no state in this header changes that.
     */
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a_(RefreshLayout refreshLayout, int height, int extendHeight) {
        //显示提示文字
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void b_(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        //真实的视图就是自己，不能返回null
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

}
