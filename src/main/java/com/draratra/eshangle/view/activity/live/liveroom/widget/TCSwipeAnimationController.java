/*
 * Turns a horizontal swipe on the live page into a slide of the control layer. The page passes
 * every touch event to processEvent, which compares the down and up positions and calls animateTo.
 * animateTo slides the layer, slides the system message view the other way when that view sits
 * inside the layer, and reports to the listener. mCleared records which side the layer is on, so a
 * swipe toward the current side does nothing.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 清屏手势：向右滑动把控制层移出屏幕（清屏），向左滑动移回。控制层里的系统消息（直播时长、网速）留在原处。
 * 清屏后以 status 0 通知页面显示提示，恢复后为 status 1。
 */
public class TCSwipeAnimationController {
    private static final int DURATION = 300;

    private final int mMinDistance;     // 算作滑动的最小距离
    private View mAnimationView;
    private View mSystemMessageView;
    private IShowWipeTipsListener mListener;
    private boolean mCleared;
    private float mDownX, mDownY;

    public TCSwipeAnimationController(Context context) {
        // Three times the system touch slop, so taps and short drags are not read as swipes.
        mMinDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setAnimationView(View animationView, View systemMessageView) {
        mAnimationView = animationView;
        mSystemMessageView = systemMessageView;
    }

    public void setIShowWipeTipsListener(IShowWipeTipsListener listener) {
        mListener = listener;
    }

    /**
     * 处理触摸事件；总是消费，以便收到抬起事件。
     */
    public boolean processEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mAnimationView != null) {
            float dx = event.getX() - mDownX;
            // The horizontal distance must pass the threshold and exceed the vertical one; for
            // example, dx 200 with dy 250 is ignored as a mostly vertical move.
            if (Math.abs(dx) > mMinDistance && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                if (dx > 0 && !mCleared) {
                    animateTo(true);
                } else if (dx < 0 && mCleared) {
                    animateTo(false);
                }
            }
        }
        return true;
    }

    private void animateTo(final boolean clear) {
        mCleared = clear;
        // The layer moves right by its own width, such as 1080 pixels; the message view moves by
        // -1080 inside it, so it stays in place on screen.
        float x = clear ? mAnimationView.getWidth() : 0;
        mAnimationView.animate().translationX(x).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (clear && mListener != null) {
                    mListener.onGoneView();
                }
            }
        }).start();
        if (isInsideAnimationView(mSystemMessageView)) {
            mSystemMessageView.animate().translationX(-x).setDuration(DURATION).start();
        }
        if (mListener != null) {
            // Reported as soon as the animation starts, while onGoneView waits for the clear
            // animation to end.
            mListener.onWipeTips(clear ? 0 : 1);
        }
    }

    private boolean isInsideAnimationView(View view) {
        if (view == null) {
            return false;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == mAnimationView) {
                return true;
            }
        }
        return false;
    }

    public interface IShowWipeTipsListener {
        /**
         * @param status 0 已清屏，1 已恢复
         */
        void onWipeTips(int status);

        /** 清屏动画结束，控制层已移出 */
        void onGoneView();
    }
}
