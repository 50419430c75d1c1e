/*
 * Shows three guide images in a ViewPager with a row of dots, moves a red dot along the row as
 * pages scroll, and shows the enter button only on the last page. initData creates one image and
 * one dot per drawable. After the first layout it measures the gap between the first two dots into
 * mPointDis, which onPageScrolled uses to place the red dot. Tapping enter starts MainActivity,
 * saves is_guide_show as true and closes this screen.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.MainActivity;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.BannerPagerAdapter;
import com.rentator.zhende.util.SpUtils;

import java.util.ArrayList;

/**
 * 引导页面
 * 
 */
public class GuideActivity extends BaseActivity implements OnClickListener {
	/** 轮播图 */
	private ViewPager vp_guide;
	/** 红色点点 */
	private ImageView iv_red_pointee;
	/** 立即进入应用 */
	private TextView enterMain;
	private ArrayList<ImageView> mImageViewList;
	/**
	 * The number of entries sets the number of pages and dots; onGlobalLayout reads dot index 1,
	 * so at least two entries are needed.
	 */
	private int[] guideImage = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	/** 小点的间距 */
	private int mPointDis;

	private LinearLayout ll_container;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_guide);
		mImageViewList = new ArrayList<ImageView>();
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		iv_red_pointee = (ImageView) findViewById(R.id.iv_red_point);
		enterMain = (TextView) findViewById(R.id.enterMain);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		enterMain.setOnClickListener(this);

		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int arg2) {
				// 更新小红点的坐标
				int leftMargin = (int) (mPointDis * positionOffset + position * mPointDis + 0.5f);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_red_pointee.getLayoutParams();
				params.leftMargin = leftMargin;
				iv_red_pointee.setLayoutParams(params);// 更新小红点的坐标
			}

			@Override
			public void onPageSelected(int clickPostion) {
				// 判断是否是最后一个界面
				if (clickPostion == (mImageViewList.size() - 1)) {
					enterMain.setVisibility(View.VISIBLE);
				} else {
					enterMain.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void initData() {
		for (int i = 0; i < guideImage.length; i++) {
			// 轮播图商品的图片
			ImageView iv = new ImageView(this);
			iv.setImageResource(guideImage[i]);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViewList.add(iv);

			// 对应图片添加一个点
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.guide_point_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The first dot has no margin and each later dot sits 10dp after the one before, which
			// sets the spacing mPointDis measures.
			if (i > 0) {
				// 从第2个点开始设置左边距离
				params.leftMargin = MyApplication.getInstance().dpToPx(10);
			}
			point.setLayoutParams(params);

			ll_container.addView(point);

		}

		// 设置图片轮播
		vp_guide.setAdapter(new BannerPagerAdapter(mImageViewList));

		// 得到小红点两个点之间的距离
		// 监听layout方法结束的事件，目的当layout结束之后，再获取两个点之间的距离

		iv_red_pointee.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			/**
			 * 当布局执行结束之后回调此方法
			 */
			@Override
			public void onGlobalLayout() {
				// Read only after layout, because getLeft returns 0 before that; until then
				// mPointDis is 0 and the red dot stays at margin 0.
				mPointDis = ll_container.getChildAt(1).getLeft() - ll_container.getChildAt(0).getLeft();
				System.out.println("mPointDis:" + mPointDis);

				// Removed after the first call so the gap is measured only once.
				iv_red_pointee.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only enterMain is registered with this listener, so every click here means entering the
		// app.
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		// 将是否显示过引导页存入sp
		SpUtils.putBoolean(GuideActivity.this, "guide", "is_guide_show", true);
		// 关闭引导页面
		finish();
	}
}
