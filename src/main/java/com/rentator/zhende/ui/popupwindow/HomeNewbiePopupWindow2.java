/*
 * Popup the size of the display, over a translucent black background, that lists the coupons it is
 * given in a vertical RecyclerView through HomeNewbieAdapter. The constructor works out the window
 * size, inflates the layout and binds the adapter to the list it received. Only the close image
 * handles clicks, and it just dismisses the popup.
 */
package com.rentator.zhende.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeNewbieAdapter;
import com.rentator.zhende.bean.CouponsBean;

import java.util.List;

public class HomeNewbiePopupWindow2 extends PopupWindow implements View.OnClickListener {
    private RecyclerView recyclerview_ard;
    /**
     * The coupon list from the caller, handed to the adapter in the constructor.
     */
    private List<CouponsBean> register_coupon;
    private Context context;
    /**
     * Display width and height in pixels, used as the window size.
     */
    private int mHeight, mWidth;
    private ImageView iv_close;

    @SuppressLint("InflateParams")
    public HomeNewbiePopupWindow2(Context context, List<CouponsBean> register_coupon) {
        super(context);
        this.context = context;
        this.register_coupon = register_coupon;
        //计算PopupWindow的宽高
        calWidthAndHeight(context);
        //设置弹出窗口的宽度
        setWidth(mWidth);
        //设置弹出窗口的高度
        setHeight(mHeight);
        //设置半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a6000000")));
        View mContentView = LayoutInflater.from(context).inflate(R.layout.activity_registesuccess_dialog1, null);
        iv_close = mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        recyclerview_ard = mContentView.findViewById(R.id.recyclerview_ard);
        // Vertical, not reversed: coupons appear top to bottom in list order.
        recyclerview_ard.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        HomeNewbieAdapter adapter = new HomeNewbieAdapter(context, register_coupon);
        recyclerview_ard.setAdapter(adapter);

        setContentView(mContentView);
    }

    /**
     * 计算PopupWindow的宽高
     */
    private void calWidthAndHeight(Context context) {
        // Fills mWidth and mHeight from the default display's metrics before they are passed to
        // setWidth and setHeight.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // iv_close is the only view registered with this listener, so other ids never arrive here.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
