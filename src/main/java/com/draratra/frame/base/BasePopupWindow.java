/*
 * Full-screen dimmed popup base. The layout-taking constructors inflate the layout into mainView
 * and wrap it in a RelativeLayout that fills the window over a translucent black background. They
 * then call the subclass's initView and pass mainView to the SetDataListener if one is set.
 * Tapping the dim area calls close, which plays the close animation and dismisses when it ends, or
 * dismisses at once if there is none. Subclasses adjust placement, size, dimming and animations
 * through protected setters that change the shared layout params, background drawable and
 * animation fields.
 */
package com.draratra.frame.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public abstract class BasePopupWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * These values equal RelativeLayout's ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT,
     * ALIGN_PARENT_BOTTOM and CENTER_IN_PARENT verbs, so setPosition can pass them straight to
     * addRule.
     */
    public static final int POS_LEFT = 9, POS_TOP = 10, POS_RIGHT = 11,
            POS_BOTTOM = 12, POS_CENTER = 13;
    public static final int ALL_TRANSPAREANT = 0, HALF_TRANSPAREANT = 1,
            NO_TRANSPAREANT = 2;
    private SetDataListener setDataListener;

    protected View mainView;
    protected Context context;
    private int DEFAULT_WIDTH = LayoutParams.MATCH_PARENT,
            DEFAULT_HEIGHT = LayoutParams.WRAP_CONTENT;

    private Animation showAnimation;
    private Animation closeAnimation;

    /**
     * A single params object is used for mainView. initWindowStyle adds CENTER_IN_PARENT to it,
     * and setPosition adds rules on top that sit alongside centering, since no rule is ever
     * removed.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            DEFAULT_WIDTH, DEFAULT_HEIGHT);
    private RelativeLayout rlRoot;
    private ColorDrawable alpha;

    /**
     * These pass-through constructors set neither context nor mainView and build no root or
     * background, so show, close and the protected setters need one of the layout-taking
     * constructors.
     */
    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(Context context, int layout) {
        super(context);
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(layout, null);
        initWindowStyle();
        initView();
        if (setDataListener != null) {
            setDataListener.setData(mainView);
        }
    }

    public BasePopupWindow(Context context, int layout, SetDataListener listener) {
        super(context);
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(layout, null);
        initWindowStyle();
        initView();
        // The listener is stored only after initView, so setData always receives views that
        // initView has already set up.
        this.setDataListener = listener;
        if (setDataListener != null) {
            setDataListener.setData(mainView);
        }
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupWindow(View contentView, int width, int height,
            boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private void initWindowStyle() {
        rlRoot = new RelativeLayout(context);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlRoot.addView(mainView, params);

        setContentView(rlRoot);
        // The window always fills the screen whatever mainView's size; only params sizes and
        // places mainView inside the root.
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // ARGB colour: alpha 0x85 is 133 of 255, about 52% opaque black.
        alpha = new ColorDrawable(0x85000000);
        setBackgroundDrawable(alpha);
        setFocusable(true);

        // mainView gets the same listener, so taps inside the content are consumed there and never
        // reach rlRoot; the listener ignores them because it reacts only to rlRoot.
        mainView.setOnClickListener(listener);
        rlRoot.setOnClickListener(listener);
    }

    /**
     * 设置黑色背景透明度
     */
    protected void setBlackTransBg(int type) {
        switch (type) {
            case ALL_TRANSPAREANT:
                alpha.setColor(0x00000000);
                break;
            case HALF_TRANSPAREANT:
                alpha.setColor(0x85000000);
                break;
            case NO_TRANSPAREANT:
                alpha.setColor(0xFF000000);
                break;
            // Unknown types fall back to the half-transparent default.
            default:
                alpha.setColor(0x85000000);
                break;
        }
    }

    /**
     * 在指定位置显示view
     */
    protected void setPosition(int pos) {
        params.addRule(pos);
    }

    /**
     * 设置view宽高
     */
    protected void setWidthHeight(int w, int h) {
        params.width = w;
        params.height = h;
    }

    /**
     * 设置显示和消失的动画
     */
    protected void setAnimation(int resId1, int resId2) {
        showAnimation = AnimationUtils.loadAnimation(context, resId1);
        closeAnimation = AnimationUtils.loadAnimation(context, resId2);
        // Only the close animation gets this listener, whose onAnimationEnd performs the dismiss
        // that close defers.
        closeAnimation.setAnimationListener(aniListener);
    }

    public void show(View parent) {
        if (showAnimation != null) {
            mainView.startAnimation(showAnimation);
            mainView.setVisibility(View.VISIBLE);
            // Gravity 0x11 is CENTER_HORIZONTAL combined with CENTER_VERTICAL, with zero offset
            // over the parent's window.
            showAtLocation(parent, 0x11, 0, 0);
        } else {
            showAtLocation(parent, 0x11, 0, 0);
        }
    }

    public void close() {
        if (closeAnimation != null) {
            mainView.startAnimation(closeAnimation);
            // The content is hidden at once while the animation runs; the window itself stays
            // until the animation ends.
            mainView.setVisibility(View.GONE);
        } else {
            dismiss();
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    private Animation.AnimationListener aniListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dismiss();
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == rlRoot) {
                close();
            }
        }
    };

    public interface SetDataListener {
        public void setData(View view);
    }

    public void setSetDataListener(SetDataListener setDataListener) {
        this.setDataListener = setDataListener;
    }

}
