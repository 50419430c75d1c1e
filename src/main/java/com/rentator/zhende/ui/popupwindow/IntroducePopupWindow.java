/*
 * Full-screen, focusable popup that pages through four product images in a ViewPager and keeps a
 * radio-group indicator in step with the current page. A close image and a key listener on the
 * content view both dismiss it. setSelectedPager lets a caller open it on a given page.
 * IntroducePagerAdapter supplies one FIT_CENTER ImageView per drawable and uses that view as the
 * page key.
 */
package com.rentator.zhende.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.rentator.zhende.R;

import java.util.HashMap;

public class IntroducePopupWindow extends PopupWindow {
    private ViewPager viewpager;
    private Context context;
    private int mHeight, mWidth;
    private IntroducePagerAdapter pagerAdapter;

    @SuppressLint("InflateParams")
    public IntroducePopupWindow(Context context) {
        super(context);
        this.context = context;
        //计算PopupWindow的宽高
        calWidthAndHeight(context);
        //设置弹出窗口的宽度
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高度
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置背景为透明
        setBackgroundDrawable(new BitmapDrawable());
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_introduce, null);
        setContentView(mContentView);

        // With focus the popup receives key events, so the content view's key listener below is
        // reached.
        setFocusable(true);

        ImageView iv_close = mContentView.findViewById(R.id.iv_close);
        final RadioGroup radioGroupID = mContentView.findViewById(R.id.radioGroupID);


        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Events whose action equals 4 dismiss the popup if it is showing and are
                // consumed; all other events return false and pass on.
                if (event.getAction() == 4) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewpager = mContentView.findViewById(R.id.viewpager);

        if (pagerAdapter == null) {
            pagerAdapter = new IntroducePagerAdapter(context);
        }
        viewpager.setAdapter(pagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 3 map to indicator points 1 to 4, one for each image; for example,
                // landing on page 2 checks point3, and other positions leave the group unchanged.
                switch (position) {
                    case 0:
                        radioGroupID.check(R.id.point1);
                        break;
                    case 1:
                        radioGroupID.check(R.id.point2);
                        break;
                    case 2:
                        radioGroupID.check(R.id.point3);
                        break;
                    case 3:
                        radioGroupID.check(R.id.point4);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 跳转第几页
     *
     * @param position
     */
    public void setSelectedPager(int position) {
        // ViewPager clamps the position into 0 to 3, the adapter's range.
        viewpager.setCurrentItem(position);
    }


    /**
     * Serves the four drawables in images as pages, and each page's view is also the key object
     * returned to the pager.
     */
    class IntroducePagerAdapter extends PagerAdapter {
        private Integer[] images = {R.drawable.product_1, R.drawable.product_2, R.drawable.product_3, R.drawable.product_4};
        /**
         * Looked up by position before a page is built; on a hit the cached view is reused.
         */
        private HashMap<Integer, ImageView> hashMap;
        private Context context;

        public IntroducePagerAdapter(Context context) {
            this.context = context;
            hashMap = new HashMap<>();
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // On a miss, a new ImageView is built for images[position] and scaled to fit while
            // keeping its aspect ratio.
            if (hashMap.get(position) == null) {
                view = new ImageView(context);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) view).setImageResource(images[position]);
            } else {
                view = hashMap.get(position);
            }
            // The view must be added to the container before it is returned, as PagerAdapter
            // expects.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view that instantiateItem added is removed from the pager.
            container.removeView((View) object);
        }

    }


    /**
     * 计算PopupWindow的宽高
     */
    private void calWidthAndHeight(Context context) {
        // Fills mWidth and mHeight with the default display's pixel size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;
    }

}
