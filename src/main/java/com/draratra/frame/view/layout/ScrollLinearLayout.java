/*
 * Lets the user drag this layout's content vertically by touch, bounded by the total height of its
 * children. The touch listener turns finger movement into an accumulated offset, curY, and
 * updateViewLayout applies it as a scroll only while it stays in range. onMeasure keeps allHeight,
 * the bound that check uses, up to date.
 */
package com.draratra.frame.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 可以滑动的linearlayout
 */
public class ScrollLinearLayout extends LinearLayout
{
	private int lastX;
	private int lastY;
	private int paramX;
	private int paramY;
	private int curX = 0;
	private int curY = 0;

	private int lastUpY = 0;
	public ScrollLinearLayout(Context context)
	{
		super(context);
		init();
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void init()
	{
		setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent ev)
			{
				switch (ev.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						lastX = (int) ev.getRawX();
						lastY = (int) ev.getRawY();

						// Each drag starts from the offset where the previous one stopped.
						paramX = curX;
						paramY = curY;
						break;
					
					case MotionEvent.ACTION_MOVE:
						int offX = (int) ev.getRawX() - lastX;
						int offY = (int) ev.getRawY() - lastY;
						curX = paramX + offX;
						curY = paramY + offY;
						// Moving the finger up makes curY negative and the scroll positive, so the
						// content follows the finger; horizontal movement is tracked but never
						// applied.
						updateViewLayout(0, -curY);
						break;
				}
				// Every touch event is consumed here.
				return true;
			}
		});
	}

	/**
	 * 滚动到指定位置
	 */
	private void updateViewLayout(int scrollX, int scrollY)
	{
		// 控制不会滑动超过起始位置, 也不超过内容区域
		if (scrollY >= 0 && ScreenUtil.getScreenHeight(getContext()) + scrollY - ScreenUtil.getStatusBarHeight(getContext()) - 150 < allHeight)
		{
			// Range example: with screen 1920, status bar 60 and children 2500 tall, scrollY from
			// 0 up to 789 is accepted, since 1920 + 789 - 60 - 150 = 2499.
			scrollTo(scrollX, scrollY);
			lastUpY = scrollY;
		}
		else
		{
			// Out of range, the offset falls back to the last accepted scroll, so the next drag
			// starts from there.
			curY = -lastUpY;
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams params = getLayoutParams();
		// On every measure pass, the layout's own height is forced to the sum of
		// its children's measured heights.
		params.height = getAllHeight();

		// Setting the params again requests another layout pass with the new height.
		setLayoutParams(params);
	}

	private int allHeight = 0;

	private int getAllHeight()
	{
		int count = this.getChildCount();
		int height = 0;
		for (int i = 0; i < count; i++)
		{
			height += getChildAt(i).getMeasuredHeight();
		}
		allHeight = height;
		Log.e("LayoutDebug", "滚动的总高度=" + allHeight);
		return allHeight;
	}
}
