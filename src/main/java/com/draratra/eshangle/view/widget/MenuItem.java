/*
 * A settings-style row that shows a title, optional second title, start icon, arrow, red badge and
 * required marker. It also holds either an editable ClearEditText or a read-only value TextView.
 * The constructor reads custom attributes by index from the MysItem styleable, inflates the row
 * layout into itself and applies them. Later setters switch between the edit and value views:
 * setText shows the editor and hides the value, while a non-empty setValue does the reverse.
 * Clear-icon calls are forwarded to the embedded ClearEditText.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.frame.controller.util.StringUtil;

public class MenuItem extends RelativeLayout {
    /**
     * Editable field; its visibility is traded with tvValue through setText, setValue and setHint.
     */
    private ClearEditText ctValue;

    private TextView tvRedpoint;
    private ImageView imvArr;
    private ImageView imvStartIcon;
    private TextView tvTitle,tvSecondTitle;
    private TextView tvValue;
    private View vStatus;
    private View vTopLine;
    private View vBottomLine;

    /**
     * Position codes compared by setTextPos and setValuePos; any other value leaves the current
     * gravity unchanged.
     */
    public static final int POS_LEFT = 0x03;

    public static final int POS_RIGHT = 0x05;

    public static final int POS_CENTER = 0x11;

    //*******************************自定义属性***********************************
    private String title;
    private String hint;
    private String text;
    private String value;
    private String secondTitle;
    private int startIconId;
    private int endIconId;
    private int necessaryMode;
    private int arrMode;
    private int lineMode;
    private int textPos;
    private int valuePos;
    /**
     * Zero shows the editor at start; any other value hides it unless a text attribute is set.
     */
    private int inputMode = 0;
    private int descColorId;

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {

        // 按 MysItem 样式中的属性下标读取
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.MysItem, 0, 0);
        try {
            title = typedArray.getString(15);
            hint = typedArray.getString(2);
            secondTitle = typedArray.getString(10);
            startIconId = typedArray.getResourceId(3,0);
            endIconId = typedArray.getResourceId(1, 0);
            // Defaults when an attribute is absent: lineMode 0x02 hides the top line, arrMode 0x00
            // shows the arrow, necessaryMode 0x01 hides the required marker, and both positions
            // are POS_LEFT.
            lineMode = typedArray.getInt(5, 0x02);
            arrMode = typedArray.getInt(0, 0x00);
            descColorId = typedArray.getResourceId(20, com.draratra.ey.app.R.color.light_black);
            necessaryMode = typedArray.getInt(7, 0x01);
            textPos = typedArray.getInt(13, POS_LEFT);
            valuePos = typedArray.getInt(21, POS_LEFT);
            text = typedArray.getString(11);
            value = typedArray.getString(19);
            inputMode = typedArray.getInt(4,0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }

        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and are found through view.
        View view = LayoutInflater.from(context).inflate(com.draratra.ey.app.R.layout.widget_edititem, this, true);
        setBackgroundResource(com.draratra.ey.app.R.drawable.com_selector_bg_displayitem);
        //绑定控件
        vStatus = view.findViewById(com.draratra.ey.app.R.id.vStatus);
        tvValue = view.findViewById(com.draratra.ey.app.R.id.tvValue);
        imvArr = view.findViewById(com.draratra.ey.app.R.id.imvArr);
        tvRedpoint = view.findViewById(com.draratra.ey.app.R.id.tvRedPoint);
        ctValue = view.findViewById(com.draratra.ey.app.R.id.ctValue);
        imvStartIcon = view.findViewById(com.draratra.ey.app.R.id.imvStartIcon);
        tvTitle = view.findViewById(com.draratra.ey.app.R.id.tvTitle);
        tvSecondTitle = view.findViewById(com.draratra.ey.app.R.id.tvSecondTitle);
        vTopLine = view.findViewById(com.draratra.ey.app.R.id.vTopLine);
        vBottomLine = view.findViewById(com.draratra.ey.app.R.id.vBottomLine);
        //设置默认值
        ctValue.setHint(hint);
        tvValue.setTextColor(context.getResources().getColor(descColorId));
        tvTitle.setText(title);
        setTextPos(textPos);
        setValuePos(valuePos);

        //属性设置
        if(startIconId == 0){ imvStartIcon.setVisibility(View.GONE); }else { imvStartIcon.setVisibility(View.VISIBLE);
            imvStartIcon.setImageResource(startIconId); }
        if(endIconId == 0){ imvArr.setVisibility(View.GONE); }else {
            imvArr.setVisibility(View.VISIBLE);
            imvArr.setImageResource(endIconId); }

        // Order matters: inputMode may hide the editor, but a non-empty text attribute on the next
        // line makes it visible again.
        if(inputMode == 0){ ctValue.setVisibility(View.VISIBLE);}else{ctValue.setVisibility(View.GONE); }

        if(!StringUtil.isEmpty(text)){ ctValue.setVisibility(View.VISIBLE);ctValue.setText(text); }

        // The value view shows only when the value attribute is non-empty; an empty title or
        // second title hides its view.
        if(StringUtil.isEmpty(value)){ tvValue.setVisibility(View.GONE);}else{ tvValue.setVisibility(View.VISIBLE);tvValue.setText(value); }
        if(StringUtil.isEmpty(title)){ tvTitle.setVisibility(View.GONE);}else{ tvTitle.setVisibility(View.VISIBLE);tvTitle.setText(title); }
        if(StringUtil.isEmpty(secondTitle)){ tvSecondTitle.setVisibility(View.GONE);}else{  tvSecondTitle.setVisibility(View.VISIBLE);tvSecondTitle.setText(secondTitle); }

        // Values other than 0x00 and 0x01 leave the marker as the layout set it.
        switch (necessaryMode) {
            case 0x00: {
                vStatus.setVisibility(View.VISIBLE);
                break;
            }
            case 0x01: {
                vStatus.setVisibility(View.INVISIBLE);
                break;
            }
        }

        // 0x00 keeps both lines; 0x01 hides the bottom, 0x02 the top, 0x03 both.
        switch (lineMode) {
            case 0x00: {
                break;
            }
            case 0x01: {
                vBottomLine.setVisibility(View.INVISIBLE);
                break;
            }
            case 0x02: {
                vTopLine.setVisibility(View.INVISIBLE);
                break;
            }
            case 0x03: {
                vBottomLine.setVisibility(View.INVISIBLE);
                vTopLine.setVisibility(View.INVISIBLE);
                break;
            }
        }

        // Runs after the endIconId check and overrides it: with the default 0x00 the arrow is
        // shown even when no end icon was given, and 0x01 hides it even when one was.
        switch (arrMode) {
            case 0x00: {
                imvArr.setVisibility(View.VISIBLE);
                break;
            }
            case 0x01: {
                imvArr.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Hides the value view without clearing its text, so getValue still returns the old value.
     */
    public void cleanValue(){
        tvValue.setVisibility(View.GONE);
    }

    //设值
    public void setValue(String value) {
        // An empty value only hides the value view and leaves the editor's visibility as it was.
        if(TextUtils.isEmpty(value)) {
            tvValue.setVisibility(GONE);
        } else {
            ctValue.setVisibility(GONE);
            tvValue.setVisibility(VISIBLE);
            tvValue.setText(value);
        }
    }
    //获取值
    public String getValue() {
        // Returns the value view's text even while it is hidden.
        return tvValue.getText().toString();
    }
    //设置标题
    public void setTitle(String title) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }
    //获取标题
    public String getTitle() {
        return tvTitle.getText().toString();
    }
    //设置副标题
    public void setSecondTitle(String title){
        if(!StringUtil.isEmpty(title)){ tvSecondTitle.setVisibility(VISIBLE); tvSecondTitle.setText(title); }else{ tvSecondTitle.setVisibility(GONE); }
    }
    //设置输入为密码类型
    public void setInputTypePassword() {
        ctValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    //设置输入类型
    public void setInputType(int inputType) {
        ctValue.setInputType(inputType);
    }
    //获取副标题
    public String getSecondTitle(){
        return tvSecondTitle.getText().toString();
    }
    //设置Value的字体颜色，根据颜色Id
    public void setDescColor(int colorId) {
        // Resolves a color resource id before applying it.
        tvValue.setTextColor(getContext().getResources().getColor(colorId));
    }
    //设置Value的字体颜色，根据颜色Value
    public void setDescResColor(int colorRes) {
        // Uses the argument directly as a color value, not a resource id.
        tvValue.setTextColor(colorRes);
    }
    /**
     * Activity中设置红点
     */
    public void setRedTip(int number){
        // Zero hides the badge; any other number, negatives included, is shown as text.
        if(number==0){
            tvRedpoint.setVisibility(GONE);
        }else{
            tvRedpoint.setVisibility(VISIBLE);
            tvRedpoint.setText(number+"");
        }
    }

    //设置 Value的背景
    public void setDescBackground(int descBgId) {
        // Text size becomes 11 whatever the id; a zero id hides the value view, any other shows it
        // over the given background.
        tvValue.setTextSize(11);
        tvValue.setBackgroundResource(descBgId);
        if(descBgId != 0){ tvValue.setVisibility(View.VISIBLE); }else { tvValue.setVisibility(View.GONE); }
    }

    public void setHint(String hintValue) {
        ctValue.setVisibility(View.VISIBLE);
        ctValue.setHint(hintValue);
    }

    /**
     * Takes a color value, not a resource id.
     */
    public void setHintColor(int gray) {
        ctValue.setHintTextColor(gray);
    }


    /**
     * textValue must be non-null, since its length is used to place the cursor at the end.
     */
    public void setText(String textValue) {
        ctValue.setVisibility(View.VISIBLE);
        tvValue.setVisibility(View.GONE);
        ctValue.setText(textValue);
        ctValue.setSelection(textValue.length());
    }
    /**
     * Reads the editor even when hidden, so it may return text set earlier.
     */
    public String getText() {
        return ctValue.getText().toString();
    }

    public void setTextPos(int textPos) {
        switch(textPos) {
            case POS_LEFT: {
                ctValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            }
            case POS_CENTER: {
                ctValue.setGravity(Gravity.CENTER);
                break;
            }
            case POS_RIGHT: {
                ctValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            }
        }
    }

    public void setValuePos(int valuePos) {
        switch(valuePos) {
            case POS_LEFT: {
                tvValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            }
            case POS_CENTER: {
                tvValue.setGravity(Gravity.CENTER);
                break;
            }
            case POS_RIGHT: {
                tvValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            }
        }
    }

    public void setClearIcon(int resId) {
        ctValue.setClearIcon(resId);
    }

    public void setAlwaysShowClear(boolean isAlways) {
        ctValue.setAlwaysShowClear(isAlways);
    }

    public void setClearListener(ClearEditText.ClearClickListener clearListener) {
        ctValue.setClearListener(clearListener);
    }


}
