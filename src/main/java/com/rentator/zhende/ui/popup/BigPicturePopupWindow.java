/*
 * Shows one picture in a focusable popup sized to the default display, starting with a bundled
 * drawable until loadImage swaps in a remote image through Glide. Tapping the picture dismisses
 * the popup. On API 24 and above, the four-argument showAsDropDown shrinks the height to the space
 * below the anchor, replacing the screen height set at construction.
 */
package com.rentator.zhende.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;

public class BigPicturePopupWindow extends PopupWindow{

    /**
     * Assigned once from the inflated layout; loadImage draws into it.
     */
    private final ImageView pictureView;
    private int screenWidth;
    private int screenHeight;
    private Context context;

    public BigPicturePopupWindow(Context context){
        super(context);
        this.context = context;

        //初始化屏幕大小
        initScreenSize(context);

        // The screen size must be read first; before initScreenSize runs, both fields are 0.
        setWidth(screenWidth);
        setHeight(screenHeight);
        setBackgroundDrawable(new BitmapDrawable());
        // Inflated with no parent, so the root's layout attributes are not applied and the popup
        // size comes from the setWidth and setHeight calls above.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_big_picture, null);
        setContentView(contentView);
        // A focusable popup receives key events instead of the window behind it.
        setFocusable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case 4:
                        if (isShowing()) {
                            dismiss();
                        }
                        return true;
                }
                return false;
            }
        });

        pictureView = (ImageView) contentView.findViewById(R.id.iv_picture);
        // This is the same drawable as the Glide placeholder, so the view shows it both before and
        // during a load.
        pictureView.setImageDrawable(context.getResources().getDrawable(R.drawable.loginoff));

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    public void loadImage(String url){
        // Glide shows the placeholder while loading, crops the image to fill the view, then fades
        // it in; the request is scoped to the context stored at construction.
        Glide.with(context).load(url)
                .placeholder(R.drawable.loginoff)
                .centerCrop().crossFade()
                .into(pictureView);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: heightPixels 2160 and an anchor bottom of 300 give 1860.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
