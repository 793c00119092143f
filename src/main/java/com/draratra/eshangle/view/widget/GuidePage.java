/*
 * Overlay helper that adds a full-screen GifImageView, with the given resource as its background,
 * onto an Activity's content view and removes it on the first tap. The constructor or setData
 * builds and attaches the view. The margin and centring setters then edit a
 * RelativeLayout.LayoutParams kept in a field and convert it to FrameLayout params on each call.
 * The tap handler first calls any listener set by setOnClickListener, then detaches the view from
 * its parent.
 */
package com.draratra.eshangle.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @功能: 新手引导页组件
 */

public class GuidePage {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 动态图对象
     */
    protected GifImageView gvView;

    protected GifDrawable gbDrawable;
    /**
     * 资源图片ID
     */
    private int resId;

    private RelativeLayout.LayoutParams layoutParams;
    /**
     * 界面被关闭或者一些处理回调.
     */
    private View.OnClickListener onClickListener;



    /**
     * Builds no view; setData must be called before any setter, because they all use layoutParams
     * and gvView.
     */
    public GuidePage() {
        super();
    }

    public GuidePage(Context context, int resId) {
        super();
        this.context = context;
        this.resId = resId;

        initData();
    }

    /**
     * Each call creates and adds a new view; a view added by an earlier call stays on screen until
     * it is tapped.
     */
    public void setData(Context context, int resId) {
        this.context = context;
        this.resId = resId;

        initData();
    }

    private void initData() {
        try {

            gvView = new GifImageView(context);
            gvView.setBackgroundResource(resId);

            // clickListener is a field initializer, so it is assigned before any constructor body
            // runs and is never null here.
            gvView.setOnClickListener(clickListener);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // context must be an Activity, because the view is attached through addContentView after
        // the cast.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(gvView, layoutParams);
    }

    /**
     * 设置左边的边距
     *
     * @param left
     */
    public void setLeftMargin(int left) {
        // This changes layoutParams and applies a copy of them to the view.
        layoutParams.leftMargin = left;
        applyLayoutParams();
    }

    /**
     * 设置上边的边距
     *
     * @param top
     */
    public void setTopMargin(int top) {
        layoutParams.topMargin = top;
        applyLayoutParams();
    }

    /**
     * 设置右边的边距
     *
     * @param right
     */
    public void setRightMargin(int right) {
        layoutParams.rightMargin = right;
        applyLayoutParams();
    }

    /**
     * 设置底部的边距
     *
     * @param dp
     */
    public void setBottomMargin(int dp) {
        layoutParams.bottomMargin = dp;
        applyLayoutParams();
    }

    /**
     * 设置边距.
     */
    public void setBottomMargin(int left, int top, int right, int bottom) {
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        applyLayoutParams();
    }

    /**
     * 显示在在中央.
     */
    public void setCenter() {
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // The view sits in the frame-based content container, so the RelativeLayout params are
        // copied into FrameLayout params, keeping the size and margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        // A RelativeLayout rule has no effect inside a frame, so CENTER_IN_PARENT is translated
        // into gravity CENTER.
        if (layoutParams.getRules()[RelativeLayout.CENTER_IN_PARENT] != 0) {
            params.gravity = Gravity.CENTER;
        }
        gvView.setLayoutParams(params);
    }

    /**
     * 设置点击图的监听事件
     *
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Only stored here; the internal tap handler calls it just before the overlay is removed.
        this.onClickListener = listener;

    }

    /**
     * 点击后，移除黑色背景图.
     */
    private void removeBlackBg() {
        ViewGroup parent = (ViewGroup) gvView.getParent();
        parent.removeView(gvView);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view becomes gvView; after the callback it is removed from whichever
            // parent holds it.
            gvView = (GifImageView) v;
            if (onClickListener != null) {
                onClickListener.onClick(gvView);
            }

            //移除引导view
            removeBlackBg();
        }


    };
}
