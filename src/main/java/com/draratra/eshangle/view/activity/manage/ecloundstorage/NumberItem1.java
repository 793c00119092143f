/*
 * A quantity input like the plain variant, built from its own layout, that also reports what
 * caused each change. The buttons and typing all change the EditText text. A TextWatcher clamps
 * values above maxNumber, then reports the value to INumberChangeListener and, together with the
 * type field, to INumberChangeTypeListener, and resets type to 0. Plus and minus set type to 1 or
 * 2 right before rewriting the text, so typed edits and setNumber calls arrive as 0 unless setType
 * preset another value. The buttons never step past minNumber or maxNumber and show the optional
 * tips at the edges.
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
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 商品数量输入框
 */

public class NumberItem1 extends LinearLayout implements View.OnClickListener {
    private Button btnPlus;
    private Button btnMinus;
    private EditText edtNumber;
    /**
     * Cause tag for the next reported change: 1 from plus, 2 from minus, otherwise 0 or whatever
     * setType left.
     */
    private int type = 0;
    /**
     * Lower bound, checked only by the minus button; typed values below it pass through.
     */
    private int minNumber = 0;
    private int maxNumber = 99999;
    /**
     * Toast texts for the two bounds; an empty string means no toast.
     */
    private String overSizeTip = "";
    private String underSizeTip = "";

    private Context context;
    private LinearLayout llBack;

    public NumberItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NumberItem1(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NumberItem1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setiNumberChangeTypeListener(INumberChangeTypeListener iNumberChangeTypeListener) {
        this.iNumberChangeTypeListener = iNumberChangeTypeListener;
    }

    public void setINumberChangeListener(INumberChangeListener iNumberChangeListener) {
        this.iNumberChangeListener = iNumberChangeListener;
    }

    private void init() {
        // Inflated without a parent, so the XML root's layout attributes are dropped in favour of
        // addView's defaults.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_numberinput1,null);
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
                // Empty text reports 0 only to the plain listener. It returns before the type
                // listener and before the type reset, so a pending type carries over to the next
                // change.
                if(edtNumber.getText().toString().equals("")) {
                    if(iNumberChangeListener != null) {
                        iNumberChangeListener.onNumberChanged(0, NumberItem1.this);
                    }
                    return;
                }
                int count;
                try {
                    // Text too large for an int becomes MAX_VALUE, so the clamp below catches it.
                    count = Integer.parseInt(edtNumber.getText().toString());
                } catch (NumberFormatException e) {
                    count = Integer.MAX_VALUE;
                }
                if (count > maxNumber) {
                    count = maxNumber;
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                    // setText re-enters the watcher at once; that pass reports the clamped value
                    // with the still-pending type and then clears it, so this pass returns without
                    // reporting. E.g. with max 10 and typed 25, the field becomes 10 and each
                    // listener gets 10 once.
                    edtNumber.setText(count + "");
                    return;
                }
                // Both listeners get the same count, the plain listener first.
                if(iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(count, NumberItem1.this);
                }
                if(iNumberChangeTypeListener != null) {
                    iNumberChangeTypeListener.onNumberChangedType(type,count, NumberItem1.this);
                }
                // Reset after reporting, so only the change right after a button press or setType
                // carries its type.
                type = 0;
            }
        });
        addView(rootView);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int count;
        switch (v.getId()) {
            case R.id.btnPlus:
                count = getIntValue();
                // Plus is refused at count >= maxNumber, so it never writes a value above the
                // bound: with max 10, a text of 10 shows the tip and stays 10.
                if(count >= maxNumber) {
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                } else {
                    // type must be set before setText, because setText runs the watcher at once
                    // and the watcher reads and clears type.
                    type = 1;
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
                    type = 2;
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
     * true gives control to the buttons; false disables them and routes back-area taps to a
     * listener that reports -1, to the plain listener only.
     */
    public void setNumberClickAble(boolean status){
        btnMinus.setClickable(status);
        btnPlus.setClickable(status);
        llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(-1, NumberItem1.this);
                }
            }
        });
        // This is set after the listener because setOnClickListener makes the view clickable,
        // which would undo a false value set earlier.
        llBack.setClickable(!status);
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

    public interface INumberChangeTypeListener {
        void onNumberChangedType(int type, int number, LinearLayout view);
    }

    public void setFocusListener(View.OnFocusChangeListener listener) {
        edtNumber.setOnFocusChangeListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        edtNumber.setOnEditorActionListener(listener);
    }

    /**
     * Single listener slots; a later setter call replaces each one, and null stops that kind of
     * report.
     */
    private INumberChangeListener iNumberChangeListener;
    private INumberChangeTypeListener iNumberChangeTypeListener;

    public void setOversizeTip(String overSizeTip) {
        this.overSizeTip = overSizeTip;
    }

    public void setUndersizeTip(String underSizeTip) {
        this.underSizeTip = underSizeTip;
    }

    /**
     * Presets the type for the next reported change; an empty-text change leaves it pending.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void getFocus() {
        edtNumber.requestFocus();
    }

    /**
     * Works like setNumber but also focuses the field; the text still passes the watcher's clamp
     * and type handling.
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
        // Converts dp to pixels with rounding: 30 dp at density 1.5 gives (int)(45 + 0.5) = 45 px
        // for the EditText width, while its height matches the parent.
        float scale = context.getResources().getDisplayMetrics().density;
        int padding = (int) (dps*scale+0.5f);
        android.widget.LinearLayout.LayoutParams layoutParams = new LayoutParams(padding, LayoutParams.MATCH_PARENT);
        edtNumber.setLayoutParams(layoutParams);
    }
}
