/*
 * Full-screen popup showing four product images in a swipeable ViewPager, with a RadioGroup acting
 * as page dots and a close icon. The constructor builds the window and wires the pager. Page
 * changes check the matching dot, and selectPage lets callers jump to a page, which then moves the
 * dot through the same listener.
 */
package com.rentator.zhende.ui.popup;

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

/*
"介绍"弹出视图
 */

public class IntroducePopup extends PopupWindow{

    private Context context;
    //手机窗口的尺寸
    private int screenWidth, screenHeight;
    //ViewPager
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;

    public IntroducePopup(Context context){
        super(context);
        this.context = context;
        //获取窗口尺寸
        readScreenSize(context);
        //设置视图的大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景图
        setBackgroundDrawable(new BitmapDrawable());
        //视图
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_introduce, null);
        //设置视图
        setContentView(view);
        //设置可获取焦点
        setFocusable(true);
        //视图按键监听
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == 4) {
                    if (isShowing()) {
                        dismiss();
                    }
                    // Returning true consumes the matched event; other key events are passed on by
                    // returning false.
                    return true;
                }
                return false;
            }
        });
        //控件
        ImageView close_imageView = (ImageView) view.findViewById(R.id.iv_close);
        // Final so that the anonymous page listener below can check its dots.
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupID);
        //关闭按钮
        close_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //ViewPager
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        if(pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(context);
        }
        viewPager.setAdapter(pagerAdapter);
        //滚动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 3 match the four images; any other position leaves the dots
                // unchanged.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.point1);
                        break;
                    case 1:
                        radioGroup.check(R.id.point2);
                        break;
                    case 2:
                        radioGroup.check(R.id.point3);
                        break;
                    case 3:
                        radioGroup.check(R.id.point4);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
    读取屏幕的尺寸
     */
    private void readScreenSize(Context context){
        //获取窗口对象
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //获取窗口的尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /*
    滚动视图
     */
    public void selectPage(int position){
        //偏移到指定位置
        viewPager.setCurrentItem(position);
    }

    /*
    ViewPager的适配器
     */
    class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * instantiateItem reuses a view stored here for its position; otherwise it builds a new
         * one.
         */
        private HashMap<Integer, ImageView> imageViews;
        //图片ID
        private Integer[] imageResIds = {
            R.drawable.product_1,
            R.drawable.product_2,
            R.drawable.product_3,
            R.drawable.product_4
        };

        /*
        构造方法
         */
        public ImagePagerAdapter(Context context){
            this.context = context;
            imageViews = new HashMap<>();
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            if (imageViews.get(position) == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(imageResIds[position]);
            } else {
                imageView = imageViews.get(position);
            }
            // The view must be added to the container before it is returned; destroyItem removes
            // the same object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
