/*
 * Compound view that inflates a coupon row layout into itself and exposes setters for its four
 * text fields, its background and its check box. Each constructor calls initView, so the child
 * views are found before any setter can be used. The check state is read and changed through the
 * check box, and a change listener is attached only when one is given.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.ey.app.R;

public class SingleView extends LinearLayout {

    private TextView mDiscount;
    private TextView mCondition;
    private TextView mUsearea;
    private TextView mUsedeadline;
    private RelativeLayout mRelativeLayoutBackground;
    private CheckBox radioButton;
    /**
     * Kept from initView and used by the size helpers below, which read the display metrics from
     * it.
     */
    private Context mContext;

    public SingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleView(Context context) {
        super(context);
        initView(context);
    }

    public void setDiscount(String discount) {
        this.mDiscount.setText(discount);
    }

    public void setCondition(String condition) {
        this.mCondition.setText(condition);
    }

    public void setUsearea(String usearea) {
        this.mUsearea.setText(usearea);
    }

    public void setUsedeadline(String usedeadline) {
        this.mUsedeadline.setText(usedeadline);
    }

    public void setRelativeLayoutBackground(int resid) {
        this.mRelativeLayoutBackground.setBackgroundResource(resid);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so passing null cannot clear a listener set earlier.
        if (listener != null)
            radioButton.setOnCheckedChangeListener(listener);
    }

    private void initView(Context context) {
        mContext = context;
        //填充布局，将自己的布局添加到一个View里面
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.listview_coupon_item, this, true);
        mDiscount = (TextView) view.findViewById(R.id.tv_coupon_item_discount);
        mCondition = (TextView) view.findViewById(R.id.tv_coupon_item_condition);
        mUsearea = (TextView) view.findViewById(R.id.tv_coupon_item_usearea);
        mUsedeadline = (TextView) view.findViewById(R.id.tv_coupon_item_usedeadline);
        mRelativeLayoutBackground = (RelativeLayout) view.findViewById(R.id.rl_coupon_item_backgroud);
        getDisplayWidth();
        radioButton = (CheckBox) view.findViewById(R.id.iv_coupon_item_isselect);

    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }


    public void toggle() {
        radioButton.toggle();
    }

    public int getDisplayWidth() {
        // Width of the whole display in pixels, not the width of this view.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2pix(float dp) {
        // Adds 0.5 before truncating so that positive values round to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + .5f);
    }
}
