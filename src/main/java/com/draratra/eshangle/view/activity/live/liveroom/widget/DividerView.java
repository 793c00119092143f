/*
 * Draws one dashed line through the centre of the view, either horizontal or vertical. The
 * constructor reads dash length, gap, thickness, color and orientation from styled attributes into
 * a single Paint, which every onDraw reuses. The defaults are 5px, 5px, 3px, black and horizontal.
 * setBgColor changes only the paint color and requests a redraw.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.draratra.eshangle.app.R;

/**
 * 基于 {@link View} 实现的自定义实现虚线的分割线
 */
public class DividerView extends View {

    // 方向 0:水平 1:垂直
    // Direction: 0: horizontal 1: vertical
    private int orientation;
    private Paint mPaint;
    // 方向:水平
    public static int ORIENTATION_HORIZONTAL = 0;
    // 方向:垂直
    public static int ORIENTATION_VERTICAL = 1;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 0 to 4 below are positions in the R.styleable.DividerView array, not attribute
        // ids.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DividerView, 0, 0);
        // 虚线的单个长度
        // The single length of the dotted line
        int dashLength;
        // 虚线的间距
        // The spacing of the dotted line
        int dashGap;
        // 虚线的粗细
        // Thickness of dotted line
        int lineWeight;
        // 虚线的颜色
        // color of dotted line
        int lineColor;
        try {
            dashLength = typedArray.getDimensionPixelSize(0, 5);
            dashGap = typedArray.getDimensionPixelSize(1, 5);
            lineWeight = typedArray.getDimensionPixelSize(2, 3);
            lineColor = typedArray.getColor(3, Color.BLACK);
            orientation = typedArray.getInt(4, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineWeight);
        // The interval pattern is {on, off} with phase 0. The defaults therefore draw 5px of line,
        // then leave 5px blank, repeating.
        mPaint.setPathEffect(new DashPathEffect(new float[] { dashLength, dashGap }, 0));

    }

    /**
     * 设置分割线的颜色
     */
    public void setBgColor(@NonNull int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Any orientation other than 0 draws vertically. The line sits at half the cross
        // dimension, so a view 10px tall gets its stroke centred at y = 5.
        if (orientation == ORIENTATION_HORIZONTAL) {
            float centerY = 0.5f * getHeight();
            canvas.drawLine(0, centerY, getWidth(), centerY, mPaint);
        } else {
            float centerX = 0.5f * getWidth();
            canvas.drawLine(centerX, 0, centerX, getHeight(), mPaint);
        }
    }

}
