/*
 * ViewPager that turns a short tap on a partly visible neighbouring page into a page switch.
 * dispatchTouchEvent keeps the down position, and on up checks whether the finger moved more than
 * 10 pixels on either axis. If it did not, findTouchedChild hit-tests the tagged children in
 * screen coordinates, and setCurrentItem moves to the touched page. Each page view must carry its
 * page index as an Integer tag, and untagged children are ignored. Every event still reaches
 * ViewPager's own dispatch afterwards.
 */
package com.rentator.zhende.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以点击两侧露出的item进行选择的ViewPager
 */
public class ClipViewPager extends ViewPager {
	/**
	 * Pager-local position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
	 * tap from a swipe.
	 */
	private float downX;  
    private float downY;  

	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 查找触摸点所在的子View
	 */
    private View findTouchedChild(MotionEvent event) {
        int cCount = this.getChildCount();
        int currentItem = this.getCurrentItem();
        int location[] = new int[2];
        for (int i = 0; i < cCount; i++) {
            View childView = this.getChildAt(i);
            if(null!=childView.getTag()){
            	int tag = (Integer) childView.getTag();
            	// Screen coordinates match the raw event coordinates compared below.
            	childView.getLocationOnScreen(location);
            	/* 判断左边界 */
        		int leftBounds = location[0];
        		/* 判断上边界 */
        		int topBounds = location[1];
        		/* 判断右边界 */
        		int rightBounds = location[0] + childView.getWidth();
        		/* 判断下边界 */
        		int bottomBounds = location[1] + childView.getHeight();
        		
        		// Only pages left of the current one get a real shift: d1 is zero, so both bounds
        		// move left by half of 0.07 of the width. Example: a 400px page moves about 14px
        		// left. The centre and right branches add zero.
        		if(tag < currentItem){
        			/* 位于currentItem左侧View */
        	        double d = childView.getWidth() * 0.06999999f;
					double d1 = childView.getWidth() * Math.abs(0f);
					rightBounds = (int) (rightBounds - (d * 0.5 + d1 * 0.5));
					leftBounds = (int) (leftBounds - (d * 0.5 + d1 * 0.5));
        		}else if(tag == currentItem){
        			leftBounds=(int) (leftBounds+childView.getWidth() * Math.abs(0f));
        		}else if(tag > currentItem){
        			/* 位于currentItem右侧View */
        	        double d = childView.getWidth() * Math.abs(0f);
					rightBounds = (int) (rightBounds - d * 0.5);
					leftBounds = (int) (leftBounds - d * 0.5);
        		}
        		float x = event.getRawX();
        		float y = event.getRawY();
        		// The comparisons are strict, so a tap exactly on an edge matches nothing; the
        		// first matching child in child order wins.
        		if (x > leftBounds && x < rightBounds && y > topBounds && y < bottomBounds) {
        			return childView;
        		}
        	}
        }
        return null;
    }

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 记录按下的时候坐标位置  
            downX = ev.getX();  
            downY = ev.getY();  
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {// 记录抬起时的坐标位置，如果按下与抬起的坐标差很少，说明是单击事件  
            float upX = ev.getX();  
            float upY = ev.getY();  
              
            //x方向移动距离和y方向移动距离都不大于10，可以认为是一次点击  
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - this.downY) > 10) { 
				return super.dispatchTouchEvent(ev);
            }  
              
            View touchChild = findTouchedChild(ev);  
            if (touchChild != null) {  
                final int tag = (Integer) touchChild.getTag();  
                // Tapping the page that is already current changes nothing.
                if (getCurrentItem() != tag) {  
                    setCurrentItem(tag);  
                }  
            }  
        }  
          
        return super.dispatchTouchEvent(ev);  
    }  
	
}
