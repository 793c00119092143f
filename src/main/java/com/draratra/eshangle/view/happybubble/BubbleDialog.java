/*
 * Shows a dialog window next to an anchor view. The chained setters store the content view, the
 * anchor, the order of positions to try, an extra gap and touch options. onCreate sets the
 * content, and show calls place once the window is up, but only if an anchor is set. place
 * measures the content, finds the anchor's rectangle on screen, picks the first listed position
 * where the dialog fits (falling back to the first listed), and sets the window's top-left offset.
 */
package com.draratra.eshangle.view.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A small dialog shown beside the view that was tapped (a drop-down menu): below it, above it or
 * to one side, taking the first of the preferred positions that fits on the screen.
 */
public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private View contentView;
    private View clickedView;
    /**
     * The default tries below the anchor only. setPosition replaces the whole list, which must
     * stay non-empty because place reads positions[0] as the fallback.
     */
    private Position[] positions = {Position.BOTTOM};
    private boolean calBar;
    private int relativeOffset;
    private boolean throughEvent;

    public BubbleDialog(Context context) {
        super(context);
        // The title bar is removed in the constructor because window features cannot be requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        contentView = view;
        return this;
    }

    /**
     * Whether the window coordinates start below the status bar.
     */
    public BubbleDialog calBar(boolean calBar) {
        this.calBar = calBar;
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_DIM_BEHIND stops the screen behind the dialog from darkening.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /**
     * Pixels added to the gap between the tapped view and the dialog (negative moves it closer).
     */
    public BubbleDialog setRelativeOffset(int offset) {
        relativeOffset = offset;
        return this;
    }

    /**
     * throughEvent: touches outside the dialog reach the screen below; cancelable: they also
     * close it.
     */
    public BubbleDialog setThroughEvent(boolean throughEvent, boolean cancelable) {
        this.throughEvent = throughEvent;
        // Passing true for cancelable also makes the dialog cancelable in general.
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public BubbleDialog setPosition(Position... positions) {
        this.positions = positions;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must be supplied through addContentView before the first show. onCreate runs
        // only once, so a view set later is never shown.
        setContentView(contentView);
        if (throughEvent) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    @Override
    public void show() {
        // super.show runs first so that onCreate has set the content and the window exists before
        // place changes its attributes.
        super.show();
        if (clickedView != null) {
            // Without an anchor the window keeps its default centred placement.
            place();
        }
    }

    private void place() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The content is measured here with AT_MOST screen limits, which gives its wrap size
        // capped at the screen's width and height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        if (calBar) {
            int resId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Subtracting the status bar height shifts the anchor into coordinates that start
            // below the bar. A missing resource subtracts nothing.
            location[1] -= resId > 0 ? getContext().getResources().getDimensionPixelSize(resId) : 0;
        }
        int left = location[0], top = location[1];
        int right = left + clickedView.getWidth(), bottom = top + clickedView.getHeight();
        // Fallback when no listed position fits: the first preferred position, even though it
        // overflows the screen.
        Position chosen = positions[0];
        for (Position position : positions) {
            // Each test checks that the gap plus the dialog fits on that side of the anchor.
            // Example: screen height 1920, anchor bottom 1700, gap 10, dialog height 300 gives
            // 1700+10+300=2010 > 1920, so BOTTOM fails and the next position is tried.
            if ((position == Position.BOTTOM && bottom + relativeOffset + height <= screenHeight)
                    || (position == Position.TOP && top - relativeOffset - height >= 0)
                    || (position == Position.LEFT && left - relativeOffset - width >= 0)
                    || (position == Position.RIGHT && right + relativeOffset + width <= screenWidth)) {
                chosen = position;
                break;
            }
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With this gravity, x and y become offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Centres the dialog on the anchor horizontally, clamped to the screen. Example: an anchor
        // spanning 100 to 300 with a 400-wide dialog gives (400-400)/2=0. A 500-wide dialog would
        // give -50, which is clamped to 0.
        int centerX = Math.max(0, Math.min(screenWidth - width, (left + right - width) / 2));
        // The vertical centre used by LEFT and RIGHT is clamped at 0, so the dialog never starts
        // above the top of the screen.
        int centerY = Math.max(0, (top + bottom - height) / 2);
        switch (chosen) {
            case BOTTOM:
                params.x = centerX;
                params.y = bottom + relativeOffset;
                break;
            case TOP:
                params.x = centerX;
                // Puts the dialog's bottom edge the gap above the anchor's top.
                params.y = top - relativeOffset - height;
                break;
            case LEFT:
                // Puts the dialog's right edge the gap to the left of the anchor.
                params.x = left - relativeOffset - width;
                params.y = centerY;
                break;
            // The default branch handles RIGHT, the only remaining value.
            default:
                params.x = right + relativeOffset;
                params.y = centerY;
                break;
        }
        // Applies the new gravity, size and offset to the window that is already showing.
        getWindow().setAttributes(params);
    }
}
