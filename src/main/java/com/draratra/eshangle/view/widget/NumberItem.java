/*
 * Provides a numeric stepper made of an edit box between minus and plus buttons, all kept inside
 * the range minNumber..maxNumber. Typed or programmatic text goes through one TextWatcher, which
 * rounds down to a multiple of step, clamps the value, rewrites the text and reports to the
 * listener. The buttons read the current value, move it by step within the bounds, and report
 * through onNumberAdd or onNumberSub. A non-empty disableTip blocks both buttons.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

public class NumberItem extends LinearLayout implements View.OnClickListener {
    private Context context;
    private EditText edtNumber;
    private Button btnPlus;
    private Button btnMinus;
    /**
     * minNumber is also the default text. Changing it does not re-clamp the text already shown;
     * the new bound applies from the next edit.
     */
    private int minNumber = 0;
    private int maxNumber = 99999;
    private int step = 1;
    private String overSizeTip = "";//大于最大数或小于最小数的提示
    /**
     * Only the minus button shows this tip. The watcher uses overSizeTip for both bounds.
     */
    private String underSizeTip = "";//小于最小数的提示
    private INumberChangeListener iNumberChangeListener;
    private LinearLayout llBack;
    private String disableTip="";

    public NumberItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NumberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NumberItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    public EditText getEdtNumber() {
        return edtNumber;
    }

    public void setINumberChangeListener(INumberChangeListener iNumberChangeListener) {
        this.iNumberChangeListener = iNumberChangeListener;
    }


    private void init() {
        //加载view
        View view = LayoutInflater.from(context).inflate(R.layout.widget_numberinput, null);
        //取得控制
        btnPlus = (Button) view.findViewById(R.id.btnPlus);
        btnMinus = (Button) view.findViewById(R.id.btnMinus);
        edtNumber = (EditText) view.findViewById(R.id.et_number);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        //赋默认值
        edtNumber.setText(minNumber + "");

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the caret to the end after every change, including the rewrites made
                // inside this watcher.
                edtNumber.setSelection(edtNumber.getText().length());
                // Clearing the box first reports 0. Writing minNumber back then runs the watcher
                // again, which reports minNumber. With min 1, the listener receives 0 and then 1.
                if (edtNumber.getText().toString().equals("")) {
                    if (iNumberChangeListener != null) {
                        iNumberChangeListener.onNumberChanged(0, NumberItem.this);
                    }
                    edtNumber.setText(minNumber + "");
                    return;
                }

                // Text beyond 2147483647 counts as above maxNumber and is clamped below.
                int count;
                try {
                    count = Integer.parseInt(edtNumber.getText().toString());
                } catch (NumberFormatException e) {
                    count = Integer.MAX_VALUE;
                }
                // step must not be zero, because count % step throws ArithmeticException. Values
                // round toward zero: with step 3, typing 10 gives 9.
                int more = count % step;
                if (more != 0) {
                    count = count - more;
                }

                if (count > maxNumber) {
                    count = maxNumber;
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                    // This setText runs the watcher again, which reports the clamped value.
                    edtNumber.setText(count + "");
                    return;
                }

                // The setText call re-enters the watcher, which reports minNumber. There is no
                // return here, so this call also reports minNumber, and the listener receives it
                // twice.
                if (count < minNumber) {
                    count = minNumber;
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                    edtNumber.setText(count + "");
                }

                if (iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(count, NumberItem.this);
                }

            }
        });

        //加入view
        this.addView(view);
        //注册事件
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlus:
                // While disableTip is set, both buttons stay blocked. setDisable with an empty
                // tip clears it.
                if (!StringUtil.isEmpty(disableTip)) {
                    ToastUtil.showToast(disableTip);
                    return;
                }

                // Reads the text as it is now. Typing leaves it within range after the watcher has
                // run.
                int count = getIntValue();
                // count + step can pass maxNumber. With max 10, step 3 and value 9, the result is
                // limited to 10, and onNumberAdd gets 10 as well.
                if (count >= maxNumber) {
                    if (!StringUtil.isEmpty(overSizeTip)) {
                        ToastUtil.showToast(overSizeTip);
                    }
                    return;
                } else {
                    count = Math.min(count + step, maxNumber);
                    edtNumber.setText(count + "");
                    if (iNumberChangeListener != null) {
                        iNumberChangeListener.onNumberAdd(count);
                    }
                }
                break;

            case R.id.btnMinus:
                if (!StringUtil.isEmpty(disableTip)) {
                    ToastUtil.showToast(disableTip);
                    return;
                }

                count = getIntValue();
                // A value at or below minNumber only shows underSizeTip. The text and the listener
                // are left unchanged.
                if (count <= minNumber) {

                    if (!StringUtil.isEmpty(underSizeTip)) {
                        ToastUtil.showToast(underSizeTip);
                    }
                    return;
                } else {
                    // As with plus, the result can drop below minNumber. It is limited to
                    // minNumber before onNumberSub gets it.
                    count = Math.max(count - step, minNumber);
                    edtNumber.setText("" + count);
                    if (iNumberChangeListener != null) {
                        iNumberChangeListener.onNumberSub(count);
                    }
                }
                break;
        }
    }


    /******************************************
     * 方法     				  调用
     ******************************************/

    /**
     * 设置最小值
     */
    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    /**
     * 设置最大值
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * 取得最小值
     */
    public int getMinNumber() {
        return this.minNumber;
    }

    /**
     * 取得最大值
     */
    public int getMaxNumber() {
        return this.maxNumber;
    }

    /**
     * 获取输入框中输入的数字
     *
     * @return 返回一个 Int 型数据
     */
    public int getNumber() {
        return getIntValue();
    }

    /**
     * 设置输入框中显示的数字
     */
    public void setNumber(int number) {
        // The number goes through the watcher, so it is rounded to step and clamped, and the
        // listener is notified.
        edtNumber.setText(number + "");
    }

    /**
     * When clickAble is false, the buttons stop responding and llBack takes the clicks instead,
     * reporting -1 through onNumberChanged. Each call replaces the llBack click listener.
     */
    public void setNumberClickAble(boolean clickAble) {
        btnMinus.setClickable(clickAble);
        btnPlus.setClickable(clickAble);

        llBack.setClickable(!clickAble);
        llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iNumberChangeListener != null) {
                    iNumberChangeListener.onNumberChanged(-1, NumberItem.this);
                }
            }
        });
    }


    private int getIntValue() {
        // Empty text reads as 0. Any other text goes straight to Integer.parseInt.
        int tempInt = Integer.parseInt((edtNumber.getText().toString().equals("") ? "0" : edtNumber.getText().toString()));
        return tempInt;
    }

    public void setFocusListener(OnFocusChangeListener l) {
        edtNumber.setOnFocusChangeListener(l);
    }

    /**
     * 设置 大于最大值 或 小于最小值的提示
     */
    public void setOversizeTip(String strOverSizeTip) {
        overSizeTip = strOverSizeTip;
    }

    public void setUndersizeTip(String strUnderSizeTip) {
        underSizeTip = strUnderSizeTip;
    }

    /**
     * 获取输入框焦点
     */
    public void getFocus() {
        edtNumber.requestFocus();
    }

    /**
     * Raw text passes through the watcher's rounding and clamping, and then the box takes focus.
     */
    public void setText(String text) {
        edtNumber.setText(text);
        edtNumber.requestFocus();
    }

    public int getStep() {
        return step;
    }

    /**
     * 每次增大数
     */
    public void setStep(int step) {
        this.step = step;
        // Resets the shown value to step. The watcher then clamps it, so with step 5 and max 3 the
        // box shows 3.
        edtNumber.setText(step + "");
    }

    /**
     * Each call to onNumberChanged passes this NumberItem itself as its second argument.
     */
    public interface INumberChangeListener {

        /**
         * 当数量添加时的响应函数
         *
         * @param number 添加完以后的值
         */
        void onNumberAdd(int number);

        /**
         * 当数量减少时的响应函数
         */
        void onNumberSub(int number);

        /**
         * 当数量修改时的响应函数
         */
        void onNumberChanged(int number, LinearLayout ll_back);
    }

    /**
     * enable only toggles whether the edit box accepts input. A non-empty disableUri blocks both
     * buttons independently, so setDisable(false, "") stops typing but leaves the buttons working.
     */
    public void setDisable(boolean enable, String disableUri) {
        if (enable) {
            edtNumber.setEnabled(true);
        } else {
            edtNumber.setEnabled(false);
        }

        disableTip = StringUtil.isEmpty(disableUri) ? "" : disableUri;


    }
}
