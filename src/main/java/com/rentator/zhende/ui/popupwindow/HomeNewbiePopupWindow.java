/*
 * Popup the size of the display, over a translucent black background, with two tappable images for
 * new users. The close image only dismisses the popup. The content image records a
 * registration-guide event through SensorsDataStatistics, opens LoginActivity with an
 * INTENT_SENSORS extra, and then dismisses the popup.
 */
package com.rentator.zhende.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentator.zhende.R;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.ui.activity.LoginActivity;

public class HomeNewbiePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept so that onClick can start LoginActivity.
     */
    private Context context;
    /**
     * Display size in pixels, filled by calWidthAndHeight, which must run before setWidth and
     * setHeight.
     */
    private int mHeight, mWidth;
    private ImageView iv_close;
    private ImageView iv_content;

    @SuppressLint("InflateParams")
    public HomeNewbiePopupWindow(Context context) {
        super(context);
        this.context = context;
        //计算PopupWindow的宽高
        calWidthAndHeight(context);
        //设置弹出窗口的宽度
        setWidth(mWidth);
        //设置弹出窗口的高度
        setHeight(mHeight);
        //设置半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a6000000")));
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_home_newbie, null);
        iv_close = mContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        iv_content = mContentView.findViewById(R.id.iv_content);
        iv_content.setOnClickListener(this);

        setContentView(mContentView);


    }

    /**
     * 计算PopupWindow的宽高
     */
    private void calWidthAndHeight(Context context) {
        // Reads the default display's metrics, so the window takes the full display size rather
        // than any parent view's size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_content:
                // The statistics event is recorded before the activity starts.
                SensorsDataStatistics.registerPopupGuide(context);

                Intent intent = new Intent(context, LoginActivity.class);
                // A fixed label is passed to LoginActivity under the INTENT_SENSORS key.
                intent.putExtra("INTENT_SENSORS", "首页注册弹窗引导");
                context.startActivity(intent);
                // The popup is dismissed only after startActivity is called.
                dismiss();

                break;
        }
    }
}
