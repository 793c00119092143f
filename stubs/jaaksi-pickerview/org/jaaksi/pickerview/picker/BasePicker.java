package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.jaaksi.pickerview.dialog.IPickerDialog;

/**
 * Stand-in for jaaksi pickerview (not served): a row of wheels (platform NumberPickers) shown in
 * an {@link IPickerDialog}; the dialog confirms the choice through {@link #onConfirm()}.
 */
public abstract class BasePicker {

    protected final Context mContext;
    private final LinearLayout mPickerContainer;
    protected IPickerDialog mDialog;
    private int mScrolling;

    protected BasePicker(Context context) {
        this.mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setGravity(Gravity.CENTER);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnScrollListener(new NumberPicker.OnScrollListener() {
            private boolean moving;

            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                boolean nowMoving = scrollState != SCROLL_STATE_IDLE;
                if (nowMoving != moving) {
                    mScrolling += nowMoving ? 1 : -1;
                    moving = nowMoving;
                }
            }
        });
        mPickerContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * The view holding the wheels, for the dialog to place.
     */
    public LinearLayout view() {
        return mPickerContainer;
    }

    /**
     * False while a wheel is still turning.
     */
    public boolean canSelected() {
        return mScrolling == 0;
    }

    /**
     * Hands the choice to the picker's listener.
     */
    public abstract void onConfirm();

    public void show() {
        if (mDialog != null) {
            mDialog.showDialog();
        }
    }
}
