/*
 * Runs an auto-advancing banner pager with a dot indicator. initView resets everything from
 * data.banner: it cancels pending flips, rebuilds the dots, sets a new adapter and schedules the
 * first flip after 3 seconds. Each flip advances one page and schedules the next one 7 seconds
 * later. A page listener slides the highlight dot by mPointDis per banner. A touch listener
 * cancels flips while a finger is down and resumes them 2 seconds after release. One main-looper
 * handler carries all the timing.
 */
package com.rentator.zhende.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeBannerAdapter;
import com.rentator.zhende.bean.HomeBean;
import com.rentator.zhende.util.DrawableUtil;

import java.util.List;

/**
 * 首页顶部轮播图（列表头部）：数据为首页第一块的 banner，每 7 秒自动翻到下一页（首次 3 秒），
 * 手指按住时暂停；底部圆点指示当前页。页面销毁时调用方用 {@link #getmHandler()} 清掉待发的翻页消息。
 */
public class BannerView extends BaseView {

    private static final int SHOW_NEXT_PAGE = 1;

    private ViewPager vp_home;
    private LinearLayout ll_container;
    private ImageView iv_red_point;
    /**
     * Number of banners; pages repeat, so page p shows banner p % bannerCount.
     */
    private int bannerCount;
    /**
     * 相邻两个圆点左边的距离
     */
    private int mPointDis;

    /**
     * Flips run on the UI thread. Pending SHOW_NEXT_PAGE messages are the only timer state;
     * initView and touch release remove them before scheduling a new one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_NEXT_PAGE) {
                showNextPage();
            }
        }
    };

    public BannerView(Context context, int aLayoutId) {
        super(context, aLayoutId);
    }

    @Override
    public void findView() {
        vp_home = (ViewPager) contentView.findViewById(R.id.vp_home);
        ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        iv_red_point = (ImageView) contentView.findViewById(R.id.iv_red_point);
        DrawableUtil.loadViewByRatio(mContext, vp_home, 1.8f);
    }

    @Override
    public void initView() {
        List<HomeBean.BannerItem> items = data.banner == null ? null : data.banner.item;
        bannerCount = items == null ? 0 : items.size();
        mHandler.removeMessages(SHOW_NEXT_PAGE);
        ll_container.removeAllViews();
        // A missing banner block or item list counts as zero banners. In that case the pager is
        // emptied, the highlight dot is hidden and no flip is scheduled.
        if (bannerCount == 0) {
            vp_home.setAdapter(null);
            iv_red_point.setVisibility(View.GONE);
            return;
        }
        iv_red_point.setVisibility(View.VISIBLE);
        vp_home.setAdapter(new HomeBannerAdapter(mContext, items));

        //初始化圆点指示器
        for (int i = 0; i < bannerCount; i++) {
            ImageView point = new ImageView(mContext);
            point.setImageResource(R.drawable.shape_point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Margins are raw pixels: 16px between dots.
                params.leftMargin = 16;
            }
            point.setLayoutParams(params);
            ll_container.addView(point);
        }
        // The spacing is only known after layout; it needs two dots.
        ll_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ll_container.getChildCount() > 1) {
                    // Until the first layout, mPointDis is 0, so early scrolls leave the highlight
                    // on the first dot.
                    mPointDis = ll_container.getChildAt(1).getLeft() - ll_container.getChildAt(0).getLeft();
                }
            }
        });
        moveRedPoint(0);

        vp_home.setCurrentItem(0);
        mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 3000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        vp_home.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (bannerCount == 0) {
                    return;
                }
                // Pages repeat the banners, so the page index is reduced. With 3 banners and
                // mPointDis 40px, page 4 at offset 0.5 gives index 1 and a margin of (int)(40 ×
                // 1.5 + 0.5) = 60px.
                int index = position % bannerCount;
                if (index == bannerCount - 1) {
                    // from the last banner the next page is the first one again
                    if (positionOffset >= 0.9f) {
                        moveRedPoint(0);
                    }
                } else {
                    moveRedPoint((int) (mPointDis * (index + positionOffset) + 0.5f));
                }
            }
        });
        //触摸时暂停自动轮播,抬起后继续
        vp_home.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mHandler.removeMessages(SHOW_NEXT_PAGE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeMessages(SHOW_NEXT_PAGE);
                        // Resumes sooner than the usual 7-second interval: 2 seconds after the
                        // finger lifts.
                        mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 2000);
                        break;
                }
                // the pager still handles the swipe
                return false;
            }
        });
    }

    private void moveRedPoint(int leftMargin) {
        // Fresh params replace the old ones, so only the left margin inside the relative layout
        // positions the dot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        iv_red_point.setLayoutParams(params);
    }

    private void showNextPage() {
        vp_home.setCurrentItem(vp_home.getCurrentItem() + 1);
        // Rescheduling from inside the flip keeps the loop going until the messages are removed.
        mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE, 7000);
    }

    /**
     * 自动翻页用的 Handler
     */
    public Handler getmHandler() {
        return mHandler;
    }
}
