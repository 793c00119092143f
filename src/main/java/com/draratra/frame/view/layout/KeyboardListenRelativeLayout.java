/*
 * Detects the soft keyboard on every global layout by comparing the window's visible height with
 * the screen height, and when the keyboard opens it scrolls this layout's content up so the
 * focused view stays clear of it. The listener registered in init drives everything: it keeps
 * lastStatus so that only a change of state acts, calls getScrollDistance and beginScroll on
 * opening and endScroll on closing, and informs the state listener. Scrolling runs through the
 * Scroller, which computeScroll reads on each draw. The context must be an Activity, since the
 * window is taken from it.
 */
package com.draratra.frame.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 监听键盘的弹出和收起
 */
public class KeyboardListenRelativeLayout extends RelativeLayout
{
	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
	private boolean lastStatus = false;
	private Scroller scroller = null;
	public KeyboardListenRelativeLayout(Context context)
	{
		super(context);
		init();
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void setOnKeyboardStateChangedListener(
			IOnKeyboardStateChangedListener onKeyboardStateChangedListener)
	{
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	public void init()
	{
		scroller = new Scroller(getContext());
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				Rect r = new Rect();
				((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// Keyboard height is the part of the screen outside the visible frame; a 1920
				// screen with an 1100 visible frame gives 820, which exceeds 1920 / 3 = 640 and
				// counts as open.
				keyboardHeight = screenHeight - (r.bottom - r.top);
				boolean currStatus;
				if (Math.abs(keyboardHeight) > screenHeight / 3)
				{
					currStatus = true;
				}
				else
				{
					currStatus = false;
				}
				if (lastStatus != currStatus)
				{
					lastStatus = currStatus;
					if (!currStatus)
					{
						// 键盘隐藏
						endScroll();
						// State 4 reports closing and 0 reports opening, each with the current
						// height.
						if (onKeyboardStateChangedListener != null)
							onKeyboardStateChangedListener.onKeyboardStateChanged(4, keyboardHeight);
					}
					else
					{
						// 键盘弹起
						Log.e("LayoutDebug", "屏幕高度：" + screenHeight + "    键盘高度："
								+ keyboardHeight + "    焦点view高度：" + vHeight
								+ "    键盘高度与view之差：" + Math.abs(vHeight - keyboardHeight));
						int moveUpDistance = getScrollDistance();
						beginScroll(moveUpDistance);
						if (onKeyboardStateChangedListener != null)
							onKeyboardStateChangedListener.onKeyboardStateChanged(0, keyboardHeight);
					}
				}
				else
				{
					// 没有改变
					if (!currStatus)
						endScroll();
				}
			}
		});
	}

	@Override
	public void computeScroll()
	{
		// Each draw advances the scroller; while it still runs, the content moves to its current Y
		// and another frame is requested.
		if (scroller.computeScrollOffset())
		{
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	public void beginScroll(int moveUp)
	{
		// The scroll starts at 0 rather than at the current scroll and lasts 1 ms, so the content
		// effectively jumps to moveUp.
		scroller.startScroll(0, 0, 0, moveUp, 1);
		invalidate();
	}

	public void endScroll()
	{
		// A zero-length scroll from 0 returns the content to its unscrolled position.
		scroller.startScroll(0, 0, 0, 0, 1);
		invalidate();
	}

	private View vFocusView = null;
	private int vHeight = 0;
	/**
	 * Screen height and the 20 dp margin are read once, when the view is created.
	 */
	private int screenHeight = ScreenUtil.getScreenHeight();
	private int keyboardHeight = 0;
	private int offset = ScreenUtil.dip2px(20);
	private int step = 0;
	private int originHeight = 0;
	/**
	 * The first opening for a newly focused view records its screen Y as originHeight and returns
	 * only the margin. Later openings with the same focus move by the margin alone if that
	 * original Y lay more than 50 px above the keyboard top; otherwise they move by how far the
	 * current Y lies below that top, plus the margin: with screen 1920, keyboard 820, Y 1500 and
	 * margin 60, that is 820 - 420 + 60 = 460.
	 */
	public int getScrollDistance()
	{
		step = 0;
		// A null focus counts as a new view and gives a location of all zeros.
		View v = getRootView().findFocus();
		if (vFocusView != v)
		{
			// 第一次显示
			vFocusView = v;
			originHeight = getLocation(vFocusView)[1];
			Log.e("LayoutDebug", "滚动的距离：" + offset);
			return offset;
		}
		else
		{
			vHeight = getLocation(vFocusView)[1];
			// 根据原来的位置来判断是否需要滚屏
			int moveUp = 0;
			if(originHeight < screenHeight - keyboardHeight - 50)
			{
				//不滚屏
				moveUp = offset;
			}
			else
			{
				//滚屏
				moveUp = (keyboardHeight - (screenHeight - vHeight)) + offset;
			}
			Log.e("LayoutDebug", "滚动的距离：" + moveUp);
			return moveUp;
		}
	}

	/**
	 * 返回一个view在屏幕中的左上角位置以及测量宽高
	 * 
	 * @param view
	 * @return {x,y,width,height}
	 */
	public int[] getLocation(View view)
	{
		int[] result = new int[4];
		int[] temp = new int[2];
		// A null view yields {0, 0, 0, 0}.
		if (view == null)
		{
			return result;
		}
		view.getLocationOnScreen(temp);
		result[0] = temp[0];
		result[1] = temp[1];
		// Measuring with unspecified width and height gives the view's preferred size rather than
		// its laid-out size, and replaces its stored measurement.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		result[2] = view.getMeasuredWidth();
		result[3] = view.getMeasuredHeight();

		return result;
	}

	/**
	 * 键盘变化监听器
	 */
	public interface IOnKeyboardStateChangedListener
	{
		public void onKeyboardStateChanged(int state, int height);
	}
}
