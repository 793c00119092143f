/*
 * EditText that clamps whole-number input to a range. setRegion stores the bounds, and
 * setTextWatcher attaches a listener that parses the text on each change. Text above max is
 * rewritten to max. Text below min is rewritten to min once it has at least as many characters as
 * min. Clamping is active only after setTextWatcher has been called.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 只能输入区间内的数字内容的EditText
 */
public class RegionNumberEditText extends AppCompatEditText {
    private int max;
    private int min;
    private Context context;

    public RegionNumberEditText(Context context) {
        super(context);
        this.context = context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RegionNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Takes max before min, and -1 for either bound turns clamping off. Without this call both
     * bounds stay 0.
     */
    public void setRegion(int max, int min) {
        this.max = max;
        this.min = min;
    }

    /**
     * Each call adds another listener, so call it once.
     */
    public void setTextWatcher(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(i>=0 && min!=-1 && max!=-1){
                    // Empty or non-numeric text throws NumberFormatException, which is swallowed,
                    // so the text stays as typed.
                    try {
                        //判断输入的值是不是数字
                        int number=Integer.parseInt(charSequence.toString());
                        //判断输入的数字是不是超过范围
                        if(number>max){
                            String v=String.valueOf(max);
                            // setText fires this listener again, but the new text equals the
                            // bound, so it stops after one round. For max 100, typing "150"
                            // becomes "100" with the cursor after the last digit.
                            RegionNumberEditText.this.setText(v);
                            RegionNumberEditText.this.setSelection(v.length());
                        }else if(number<min && charSequence.length()>=String.valueOf(min).length()){
                            String v=String.valueOf(min);
                            RegionNumberEditText.this.setText(v);
                            RegionNumberEditText.this.setSelection(v.length());
                        }
                    }catch (NumberFormatException ignore){
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
