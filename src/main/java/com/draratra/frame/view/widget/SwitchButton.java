/*
 * Draws its own switch and keeps the on/off state in one field. A click, routed through the view's
 * own click listener, flips the state, redraws and calls OnChangedListener, while setCheck only
 * sets the state and redraws.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.draratra.ey.app.R;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white thumb at its
 * right or left end. A tap flips it and tells the listener; setCheck changes it quietly.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * The view is its own click listener, so a caller's setOnClickListener replaces it and taps
     * then no longer flip the switch.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 x 30 dp; at density 2 that is 100 x 60 px, which resolveSize keeps unless
        // the parent's spec is exact or smaller.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        rect.set(0, 0, getWidth(), height);
        paint.setColor(getResources().getColor(checked ? R.color.frame_switch_on : R.color.frame_switch_off));
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb sits 2 px inside the track: at a height of 60 px its radius is 28 and its
        // centre is 30 px from the left or right edge.
        float radius = height / 2 - 2;
        canvas.drawCircle(checked ? getWidth() - height / 2 : height / 2, height / 2, radius, paint);
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }
}
