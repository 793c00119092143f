/*
 * A quantity input with minus and plus buttons around an EditText, inflated from a layout and
 * added to this LinearLayout. The buttons and typing both change the EditText text. A TextWatcher
 * is the one place that checks the upper bound, shows the optional oversize tip and reports
 * accepted values to the single INumberChangeListener. minNumber is enforced only by the minus
 * button, and changing either bound does not recheck the current text. setNumberClickAble switches
 * to a mode where the buttons stop responding and taps on the back area report -1.
 */
package com.draratra.eshangle.view.activity.manage.ecloundstorage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 商品数量输入框
 */

public class NumberItem extends LinearLayout implements View.OnClickListener {
    private Button btnPlus;
    private Button btnMinus;
    private EditText edtNumber;
    /**
     * Lower bound, checked only by the minus button; typed or set values below it are reported as
     * they are.
     */
    private int minNumber = 0;
    /**
     * Upper bound; the text watcher clamps any larger text down to it.
     */
    private int maxNumber = 99999;
    /**
     * Toast texts for the two bounds; an empty string means no toast.
     */
    private String overSizeTip = "";
    private String underSizeTip = "";

    private Context context;
    /**
     * Back area that reports -1 on tap once setNumberClickAble has installed its listener.
     */
    private LinearLayout llBack;

    public NumberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NumberItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NumberItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setINumberChangeListener(INumberChangeListener iNumberChangeListener) {
        this.iNumberChangeListener = iNumberChangeListener;
    }

    private void init() {
        // Inflated without a parent, so the XML root's layout attributes are dropped and addView
        // gives it this layout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_numberinput,null);
        btnPlus = (Button) rootView.findViewById(R.id.btnPlus);
        btnMinus = (Button) rootView.findViewById(R.id.btnMinus);
        edtNumber = (EditText) rootView.findViewById(R.id.et_number); // editText
        llBack = (LinearLayout) rootView.findViewById(R.id.ll_back);
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, e.g. after deleting every digit, reports 0 without rewriting the
                // field, so the box can stay blank while listeners see 0.
                if(edtNumber.getText().toString().equals("")) {
                    if(iNumberChangeListener != null) {
                        iNumberChangeListener.onNumberChanged(0, NumberItem.this);
                    }
                    return;
                }
                int count;
                // Text too large for an int becomes MAX_VALUE, so the clamp below catches it.
                try {
                    count = Integer.parseInt(edtNumber.getText().toString());
                } catch (NumberFormatException e) {
                    count = Integer.MAX_VALUE;
                }
                // E.g. with max 99999 and typed 123456, the text is rewritten to 99999 and the
                // oversize tip shows.
                if (count > maxNumber) {
                    count = maxNumber;
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                    // setText re-enters this watcher at once; that pass sees the clamped value, no
                    // longer above max, and notifies, so this pass returns to avoid a second
                    // report.
                    edtNumber.setText(count + "");
                    return;
                }
                if(iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(count, NumberItem.this);
                }
            }
        });
        addView(rootView);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlus:
                int count = getIntValue();
                if(count > maxNumber) {
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                } else {
                    // The button only rewrites the text; the watcher does the bound check and the
                    // notification.
                    edtNumber.setText((count + 1) + "");
                }
                break;
            case R.id.btnMinus:
                count = getIntValue();
                // At or below minNumber, minus only shows the tip, e.g. with min 0 a text of 0
                // stays 0.
                if(count <= minNumber) {
                    if (!StringUtil.isEmpty(underSizeTip)) {
                        ToastUtil.showToast(underSizeTip);
                    }
                } else {
                    edtNumber.setText((count - 1) + "");
                }
                break;
        }
    }
    
    public void setMinNumber(int min) {
        minNumber = min;
    }

    public void setMaxNumber(int max) {
        maxNumber = max;
    }
    
    public int getMinNumber() {
        return minNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public int getNumber() {
        return getIntValue();
    }
    
    public void setNumber(int number) {
        edtNumber.setText(number + "");
    }

    public void setNumberBackground(int id){
        edtNumber.setBackgroundResource(id);
    }
    
    /**
     * true gives control to the buttons; false disables them and routes taps on the back area to a
     * listener that reports -1 instead of the field value. Each call installs a new back-area
     * listener.
     */
    public void setNumberClickAble(boolean status){
        btnMinus.setClickable(status);
        btnPlus.setClickable(status);
        llBack.setClickable(!status);
        llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(-1, NumberItem.this);
                }
            }
        });
    }

    /**
     * Empty text counts as 0; both buttons and getNumber read the value through here.
     */
    private int getIntValue() {
        return  Integer.parseInt(edtNumber.getText().toString().equals("")?"0":edtNumber.getText().toString());
    }

    public interface INumberChangeListener {
        void onNumberChanged(int count, LinearLayout view);
    }
    public void setFocusListener(View.OnFocusChangeListener listener) {
        edtNumber.setOnFocusChangeListener(listener);
    }

    /**
     * Single listener slot; a later setter call replaces it, and null stops notifications.
     */
    private INumberChangeListener iNumberChangeListener;

    public void setOversizeTip(String overSizeTip) {
        this.overSizeTip = overSizeTip;
    }

    public void setUndersizeTip(String underSizeTip) {
        this.underSizeTip = underSizeTip;
    }

    public void getFocus() {
        edtNumber.requestFocus();
    }

    /**
     * Works like setNumber but also focuses the field; the text still goes through the watcher's
     * clamp.
     */
    public void setText(String text) {
        edtNumber.setText(text);
        edtNumber.requestFocus();
    }


    public void setTextColor(@ColorInt int color){
        edtNumber.setTextColor(color);
    }


    public EditText getEdtNumber() {
        return edtNumber;
    }
    /**
     *  设置EditText的大小
     */
    public void setEdtSize(float dps){
        Context context = this.context;
        // Converts dp to pixels with rounding: 40 dp at density 2.0 gives (int)(80 + 0.5) = 80 px,
        // used as the EditText width while its height matches the parent.
        float scale = context.getResources().getDisplayMetrics().density;
        int padding = (int) (dps*scale+0.5f);
        android.widget.LinearLayout.LayoutParams layoutParams = new LayoutParams(padding, LayoutParams.MATCH_PARENT);
        edtNumber.setLayoutParams(layoutParams);
    }
}
