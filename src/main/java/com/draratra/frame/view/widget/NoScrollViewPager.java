/*
 * ViewPager whose swipe paging is off by default. While mNoScroll is true, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and pages change only through
 * setCurrentItem.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滑动的ViewPager
 * 
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * Starts true, so swiping stays off until setNoScroll(false) is called.
	 */
	private boolean mNoScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否能滑动
	 * 
	 * @param noScroll
	 */
	public void setNoScroll(boolean noScroll) {
		mNoScroll = noScroll;
	}


	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 是否能滑动
		return mNoScroll ? false : super.onTouchEvent(ev);
	}

	/**
	 * Returning false here lets child views of the current page still receive the whole gesture.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 是否能滑动
		return mNoScroll ? false : super.onInterceptTouchEvent(ev);
	}

	/**
	 * Page changes made in code still go through whatever mNoScroll holds.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

}
