/*
 * Slides two registered child groups out to the right, or back in from the right, on a horizontal
 * fling over this layout. dispatchTouchEvent feeds every touch to a gesture detector before normal
 * dispatch, and only onFling acts on it. isTranslation records whether the groups are out: the
 * rightward animation sets it when it ends and the leftward one clears it, so each fling direction
 * only works from the matching state. setAnimationView must be called before a qualifying fling,
 * and every touch also tells the listener to hide its tip view.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SwipeAnimationControllerView extends RelativeLayout implements GestureDetector.OnGestureListener
{
    // 定义手势检测器实例
    private GestureDetector mDetector;

    // 定义当前屏幕的宽度
    private float mScreenwidth;

    /**
     * Slides from one screen width to the right back to the layout position; fillAfter keeps the
     * views where the animation ends.
     */
    private Animation leftAnimation;

    private Animation rightAnimation;

    /**
     * True once the groups have finished sliding out to the right, false once they have finished
     * sliding back.
     */
    private boolean isTranslation = false;

    private ViewGroup viewGroup1,viewGroup2;

    private IShowWipeTipsListener wipeTipsListener;

    /**
     * Counts completed slide-outs while a listener is set; it is passed to onWipeTips before being
     * incremented, so the first call gets 0.
     */
    private int number = 0;

    public void setIShowWipeTipsListener(IShowWipeTipsListener wipeTipsListener)
    {
        this.wipeTipsListener = wipeTipsListener;
    }

    public interface IShowWipeTipsListener
    {
        /**
         * Called each time a slide-out finishes, with the current count.
         */
        void onWipeTips(int number);

        /**
         * Called for every touch event dispatched to this view, including moves.
         */
        void onGoneView();

    }

    public SwipeAnimationControllerView(Context context)
    {
        super(context);
        initView(context);
    }

    public SwipeAnimationControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public SwipeAnimationControllerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        //获取屏幕的宽度
        mScreenwidth = context.getResources().getDisplayMetrics().widthPixels;
        // 创建手势检测器,绑定响应监听
        mDetector = new GestureDetector(this);

        // From an x offset of the screen width to 0; e.g. on a 1080 px wide screen the views start
        // 1080 px right and end in place over 300 ms.
        leftAnimation = new TranslateAnimation(mScreenwidth, 0, 0,0);
        leftAnimation.setDuration(300);
        leftAnimation.setFillAfter(true);

        leftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // State flips only when the animation ends, so during the 300 ms another fling in
                // the same direction restarts it.
                isTranslation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rightAnimation = new TranslateAnimation(0, mScreenwidth, 0,0);
        rightAnimation.setDuration(300);
        rightAnimation.setFillAfter(true);

        rightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks the groups as out only after the slide finishes, which then allows a
                // leftward fling.
                isTranslation = true;
                if (wipeTipsListener != null)
                {
                    wipeTipsListener.onWipeTips(number);
                    number ++;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Both groups are given the same animation objects, so they move together and share one end
     * callback.
     */
    public void setAnimationView(RelativeLayout viewGroup1, LinearLayout viewGroup2)
    {
        this.viewGroup1 = viewGroup1;
        this.viewGroup2 = viewGroup2;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // The detector is fed directly from dispatchTouchEvent, so returning false here does not
        // stop later events from reaching it.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // A fling counts as right-to-left when the start x exceeds the end x by more than 400 px;
        // e.g. 900 to 450 is 450 and qualifies, 900 to 600 is 300 and does not. Any nonzero
        // horizontal velocity passes the second test.
        if(e1.getX() - e2.getX() > 400 && Math.abs(velocityX) > 0 )
        {
            // 从右向左滑
            if (isTranslation)
            {

                // Only runs when the groups are out; the leftward animation's end callback then
                // clears isTranslation.
                viewGroup1.startAnimation(leftAnimation);
                viewGroup2.startAnimation(leftAnimation);
            }



        }else if(e2.getX() - e1.getX() > 400 && Math.abs(velocityX) > 0 )
        {
            // 从左向右滑

            if (!isTranslation)
            {
                // Only runs when the groups are in; the rightward animation's end callback sets
                // isTranslation and notifies the listener.
                viewGroup1.startAnimation(rightAnimation);
                viewGroup2.startAnimation(rightAnimation);
            }


        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }



    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every event goes to the detector first, and children still receive it through super; the
        // detector's result is not used.
        mDetector.onTouchEvent(ev);
        if (wipeTipsListener != null)
        {
            wipeTipsListener.onGoneView();
        }
        return super.dispatchTouchEvent(ev);
    }
}
