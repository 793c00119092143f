/*
 * Builds a form row that shows an editable ClearEditText or a read-only value text beside a title,
 * plus an optional start icon, subtitle, red badge, required-field marker, end icon and divider
 * lines. init reads the MysItem styled attributes, inflates the layout into this view, applies
 * sizes, colours and gravity, then decides which parts are visible. At runtime setText switches
 * the row into edit mode and setValue into display mode, each hiding the other view. Most
 * remaining methods pass straight through to the inner edit field, including the focus overrides,
 * so listeners and input rules set on the row land on that field.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.widget.ColorTextView;

public class EditItem extends RelativeLayout {

    /**
     * The position codes are Gravity values, so the textPos and valuePos attributes must hold
     * these same numbers to match the cases in setTextPos and setValuePos.
     */
    public static final int POS_CENTER = Gravity.CENTER;
    public static final int POS_LEFT = Gravity.LEFT;
    public static final int POS_RIGHT = Gravity.RIGHT;
    private View vStatus;
    private TextView tvValue;
    private ImageView imvArr;
    private TextView tvRedpoint;
    private ClearEditText ctValue;
    private ImageView imvStartIcon;
    private ColorTextView tvTitle;
    private TextView tvSecondTitle;

    /**
     * 上横向划线
     */
    private View vTopLine;
    /**
     * 是否显示的方式
     */
    private int inputMode = 0;

    /**
     * 设置输入框的位置
     */

    private int textPos;
    /**
     * Both positions default to POS_LEFT when the attribute is absent.
     */
    private int valuePos;

    /**
     * 下横向划线
     */
    private View vBottomLine;
    private LinearLayout llTitle;
    private String title;
    private String hint;
    private String text;
    private String secondTitle;
    private int startIconId;
    private int necessaryIcon;
    private int endIconId;
    private int lineMode;
    private int arrMode;
    /**
     * value颜色
     */
    private int valueColorId;
    private int titleColorId;
    /**
     * edittext颜色
     */
    private int textColorId;
    private int necessaryMode;
    private String value;
    /**
     * Sizes are pixel values, and init applies them with COMPLEX_UNIT_PX.
     */
    private float titleSize;
    private float valueSize;
    private float textSize;
    // 标题距离左侧的距离
    private int titleLeftMargin = 0;

    /**
     * Only replaces the field; the new view is not added to the layout, and later calls act on it
     * instead of the inflated field.
     */
    public void setCtValue(ClearEditText ctValue) {
        this.ctValue = ctValue;
    }

    /**
     * Only the attribute constructor is defined, so the row is built through layout inflation.
     */
    public EditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            // 下标对应 R.styleable.MysItem 中的属性
            title = typedArray.getString(15);
            hint = typedArray.getString(2);
            secondTitle = typedArray.getString(10);
            startIconId = typedArray.getResourceId(3, 0);
            endIconId = typedArray.getResourceId(1, 0);
            lineMode = typedArray.getInt(5, 2);
            // Arrow mode defaults to 1, which hides the end arrow unless an end icon is given.
            arrMode = typedArray.getInt(0, 1);
            valueColorId = typedArray.getResourceId(20, com.draratra.ey.app.R.color.com_black);
            titleColorId = typedArray.getResourceId(16, com.draratra.ey.app.R.color.com_black);
            textColorId = typedArray.getResourceId(12, com.draratra.ey.app.R.color.com_black);
            // Necessary mode defaults to 2, which removes the marker with GONE.
            necessaryMode = typedArray.getInt(7, 2);
            necessaryIcon = typedArray.getResourceId(6, com.draratra.ey.app.R.drawable.fixed_ic_necessary_icon_red);
            // 方向类型
            textPos = typedArray.getInt(13, POS_LEFT);
            valuePos = typedArray.getInt(21, POS_LEFT);
            text = typedArray.getString(11);
            value = typedArray.getString(19);
            inputMode = typedArray.getInt(4, 0);
            // This local shadows the field and serves as the shared default for the value, title
            // and edit text sizes; it comes from a dimension resource in pixels.
            float textSize = context.getResources().getDimension(com.draratra.ey.app.R.dimen.common_medium);
            valueSize = typedArray.getFloat(22, textSize);
            titleSize = typedArray.getFloat(18, textSize);
            this.textSize = typedArray.getFloat(14, textSize);
            // Read as a plain int and passed through ScreenUtil.dip2px below before becoming the
            // title's left margin.
            titleLeftMargin = typedArray.getInt(17, 0);
        } finally {
            typedArray.recycle();
        }

        //加载布局
        View view = LayoutInflater.from(context).inflate(com.draratra.ey.app.R.layout.widget_edititem, this, true);

        setBackgroundResource(com.draratra.ey.app.R.drawable.com_selector_bg_displayitem);

        //必填选项
        vStatus = view.findViewById(com.draratra.ey.app.R.id.vStatus);
        //value
        tvValue = view.findViewById(com.draratra.ey.app.R.id.tvValue);
        //arr
        imvArr = view.findViewById(com.draratra.ey.app.R.id.imvArr);
        //红点提示
        tvRedpoint = view.findViewById(com.draratra.ey.app.R.id.tvRedPoint);
        //edittext
        ctValue = view.findViewById(com.draratra.ey.app.R.id.ctValue);
        // icon
        imvStartIcon = view.findViewById(com.draratra.ey.app.R.id.imvStartIcon);

        //title
        tvTitle = view.findViewById(com.draratra.ey.app.R.id.tvTitle);
        tvSecondTitle = view.findViewById(com.draratra.ey.app.R.id.tvSecondTitle);
        // 分割线
        vTopLine = view.findViewById(com.draratra.ey.app.R.id.vTopLine);
        vBottomLine = view.findViewById(com.draratra.ey.app.R.id.vBottomLine);
        // 标题布局
        llTitle = view.findViewById(com.draratra.ey.app.R.id.llTitle);
        // LayoutParams here is RelativeLayout.LayoutParams, so llTitle's parent in the inflated
        // layout must be a RelativeLayout or the cast throws ClassCastException.
        LayoutParams lp = (LayoutParams) llTitle.getLayoutParams();
        lp.leftMargin = ScreenUtil.dip2px(titleLeftMargin);
        llTitle.setLayoutParams(lp);

        vStatus.setBackgroundResource(necessaryIcon);
        ctValue.setHint(hint);
        ctValue.setTextColor(context.getResources().getColor(textColorId));
        // Colours are resource ids resolved against the context's resources.
        tvValue.setTextColor(context.getResources().getColor(valueColorId));

        tvTitle.setText(title);
        tvTitle.setTextColor(context.getResources().getColor(titleColorId));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        ctValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        // Unrecognised position codes leave the layout's gravity unchanged.
        setTextPos(textPos);
        setValuePos(valuePos);
        if (startIconId == 0) {
            imvStartIcon.setVisibility(GONE);
        } else {
            imvStartIcon.setVisibility(VISIBLE);
            imvStartIcon.setImageResource(startIconId);
        }

        // inputMode 0 shows the edit field, and a non-empty text attribute then forces it visible
        // whatever inputMode says.
        if (inputMode == 0) {
            ctValue.setVisibility(VISIBLE);
        } else {
            ctValue.setVisibility(GONE);
        }
        if (!StringUtil.isEmpty(text)) {
            ctValue.setVisibility(VISIBLE);
            ctValue.setText(text);
        }
        // The value view is shown only when the value attribute has text, so both the edit field
        // and the value can be visible when both attributes are set.
        if (StringUtil.isEmpty(value)) {
            tvValue.setVisibility(GONE);
        } else {
            tvValue.setVisibility(VISIBLE);
            tvValue.setText(value);
        }
        if (StringUtil.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
        if (StringUtil.isEmpty(secondTitle)) {
            tvSecondTitle.setVisibility(GONE);
        } else {
            tvSecondTitle.setVisibility(VISIBLE);
            tvSecondTitle.setText(secondTitle);
        }

        // Mode 1 keeps the marker's space with INVISIBLE and mode 2 collapses it; other codes keep
        // the layout's setting.
        switch (necessaryMode) {
            case 0:
                vStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                vStatus.setVisibility(View.INVISIBLE);
                break;
            case 2:
                vStatus.setVisibility(View.GONE);
                break;
        }
        switch (lineMode) {
            case 1:
                vBottomLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                vTopLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                vBottomLine.setVisibility(View.INVISIBLE);
                vTopLine.setVisibility(View.INVISIBLE);
                break;
        }
        setArrMode(arrMode);
        // Runs after setArrMode, so a custom end icon is always shown, overriding the GONE that
        // arrow mode 1 applies.
        if (endIconId != 0) {
            imvArr.setVisibility(VISIBLE);
            imvArr.setImageResource(endIconId);
        }
    }

    public void setArrMode(int arrMode) {
        // Only 0 and 1 are handled, and other values leave the arrow as it is.
        switch (arrMode) {
            case 0:
                imvArr.setVisibility(View.VISIBLE);
                break;
            case 1:
                imvArr.setVisibility(View.GONE);
                break;
        }
    }

    public void setNecessaryMode(int arrMode) {
        // The argument goes straight to setVisibility, so callers must pass View.VISIBLE,
        // INVISIBLE or GONE, not the 0/1/2 necessary codes that init reads.
        vStatus.setVisibility(arrMode);
    }

    /**
     * 隐藏value
     */
    public void cleanValue() {
        tvValue.setVisibility(View.GONE);
    }

    public TextView getTvTextValue() {
        // Exposes the display TextView, not the edit field.
        return tvValue;
    }


    /**
     * 设置value
     *
     * @param value
     */
    public void setValue(String value) {
        // Switches the row to display mode: null becomes an empty string, the edit field is hidden
        // and the value is shown even when empty.
        if (value == null) {
            value = "";
        }
        ctValue.setVisibility(View.GONE);
        tvValue.setVisibility(View.VISIBLE);

        tvValue.setText(value);
    }

    public String getValue() {
        // Reads the display text, not what was typed; getText reads the edit field.
        return tvValue.getText().toString();
    }

    /**
     * 设置Title
     *
     * @param title
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        // Unlike init, an empty title still makes the title view visible.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void addColorTitle(String title, int color) {
        if (title == null) {
            title = "";
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.addColorText(title, color);
    }

    /**
     * 设置头像icon
     *
     * @param id
     */
    public void setStartIcon(int id) {
        imvStartIcon.setImageResource(id);
    }

    /**
     * 设置头像icon
     */
    public void setStartIconVisible(boolean visible) {
        if (visible) {
            imvStartIcon.setVisibility(VISIBLE);
        } else {
            imvStartIcon.setVisibility(GONE);
        }
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    /**
     * 设置副标题
     *
     * @param title
     */
    public void setSecondTitle(String title) {
        if (title == null) {
            title = "";
        }
        // Null is mapped to empty first, so null and empty both hide the subtitle.
        if (!StringUtil.isEmpty(title)) {
            tvSecondTitle.setVisibility(VISIBLE);
            tvSecondTitle.setText(title);
        } else {
            tvSecondTitle.setVisibility(GONE);
        }
    }

    /**
     * 设置输入框密码
     */
    public void setEditInputTypePassword() {
        // TYPE_CLASS_TEXT must accompany the password variation, since a variation alone carries
        // no input class.
        ctValue.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 设置输入框小数
     */
    public void setEditInputTypeDecimals() {
        // The decimal flag is combined with TYPE_CLASS_NUMBER so the keyboard accepts digits plus
        // a decimal point.
        ctValue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 设置输入框数字
     */
    public void setEditInputTypeNumber() {
        ctValue.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    // 设置输入框最大长度
    public void setEditInputLength(int length) {
        // Replaces every existing filter with a single LengthFilter, so filters set through
        // setFilters are dropped, and a later setFilters call drops this limit.
        ctValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置密码
     */
    public void setInputTypePassword() {
        // Masks the read-only value text, while the edit field keeps its own input type.
        tvValue.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    public void setEditInputType(int type) {
        // Takes raw InputType flags and overrides any of the presets above.
        ctValue.setInputType(type);
    }

    public String getSecondTitle() {
        return tvSecondTitle.getText().toString();
    }

    /**
     * 设置value颜色
     *
     * @param colorId 颜色值
     */
    public void setDescColor(int colorId) {
        // Takes a colour resource id, while setDescResColor takes a resolved colour int.
        tvValue.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setDescResColor(int color) {
        tvValue.setTextColor(color);
    }

    /**
     * 设置输入框文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        ctValue.setTextColor(color);
    }

    /**
     * 设置红色提示
     *
     * @param number
     */
    public void setRedTip(int number) {
        // The badge is made visible first; above 99 it reads 99+ in 10dip text, 0 hides it, and
        // anything else, negatives too, is shown in 13dip text, so 150 gives 99+ and 7 gives 7.
        tvRedpoint.setVisibility(View.VISIBLE);
        if (number > 99) {
            tvRedpoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvRedpoint.setText("99+");
        } else if (number == 0) {
            tvRedpoint.setVisibility(View.GONE);
        } else {
            tvRedpoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvRedpoint.setText("" + number);
        }
    }

    /**
     * 设置标签背景
     *
     * @param resId
     */
    public void setDescBackground(int resId) {
        // The text drops to 11sp, and resId 0 hides the value while the size change stays in
        // effect.
        tvValue.setTextSize(11);
        tvValue.setBackgroundResource(resId);
        //如果不是显示背景隐藏背景布局
        if (resId != 0) {
            tvValue.setVisibility(VISIBLE);
        } else {
            tvValue.setVisibility(GONE);
        }
    }

    /**
     * 设置文字和带文字显示位置
     */
    public void setPos() {
        ctValue.setPos();
    }

    /**
     * 设置提示语
     *
     * @param hint
     */
    public void setHint(String hint) {
        // Setting a hint makes the edit field visible but does not hide the value view.
        ctValue.setVisibility(View.VISIBLE);
        ctValue.setHint(hint);
    }

    public void setHintColor(int color) {
        ctValue.setHintTextColor(color);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        // Switches to edit mode: null becomes empty, the value view is hidden and the cursor is
        // moved to the end of the new text.
        if (text == null) {
            text = "";
        }
        ctValue.setVisibility(View.VISIBLE);
        tvValue.setVisibility(View.GONE);
        ctValue.setText(text);
        ctValue.setSelection(ctValue.getText().length());
    }

    public String getText() {
        // Returns the typed text even when the field is hidden.
        return ctValue.getText().toString();
    }

    /**
     * 设置输入框位置
     */
    public void setTextPos(int type) {
        // LEFT (0x03) OR CENTER (0x11) gives 0x13, whose horizontal bits still read LEFT and whose
        // vertical bits centre the text, and RIGHT works the same way; other codes are ignored.
        switch (type) {
            case POS_LEFT:
                ctValue.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case POS_RIGHT:
                ctValue.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
            case POS_CENTER:
                ctValue.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * 设置文字位置
     *
     * @param type
     */
    public void setValuePos(int type) {
        // Uses the same mapping as setTextPos, applied to the value text.
        switch (type) {
            case POS_LEFT:
                tvValue.setGravity(Gravity.LEFT | Gravity.CENTER);
                break;
            case POS_RIGHT:
                tvValue.setGravity(Gravity.RIGHT | Gravity.CENTER);
                break;
            case POS_CENTER:
                tvValue.setGravity(Gravity.CENTER);
                break;
        }
    }

    public ImageView getImvArr() {
        return imvArr;
    }

    public void setImvArr(ImageView imvArr) {
        // Only swaps the field, so later arrow calls act on the given view rather than the
        // inflated one.
        this.imvArr = imvArr;
    }

    public ClearEditText getCtValue() {
        return ctValue;
    }

    /**
     * 设置ClearEditText可编辑效果
     */
    public void setClearEditTextEnable(boolean value) {
        // Enabled and both focus flags change together, so false stops typing and stops the field
        // taking focus by touch or keys.
        ctValue.setEnabled(value);
        ctValue.setFocusable(value);
        ctValue.setFocusableInTouchMode(value);
    }

    /**
     * 设置一个自定义的 清除按钮
     */
    public void setClearIcon(int resId) {
        ctValue.setClearIcon(resId);
    }

    /**
     * 是否一直现实清除按钮
     */
    public void setAlwaysShowClear(boolean isAlwaysShow) {
        ctValue.setAlwaysShowClear(isAlwaysShow);
    }

    /**
     * 设置清除按钮的点击事件
     */
    public void setClearListener(ClearEditText.ClearClickListener listener) {
        ctValue.setClearListener(listener);
    }

    /**
     * 设置右侧图标的点击事件
     */
    public void setEndIconClickLisener(View.OnClickListener clickListener) {
        // The listener goes on the end icon only, not on the whole row.
        imvArr.setOnClickListener(clickListener);
    }

    /**
     * 隐藏和显示右侧logo
     */

    public void setEndIconHide() {
        ctValue.setDrawable(true);
    }

    /**
     * 设置一个自定义EditText Watcher
     */
    public void addTextChangedListen(TextWatcher textWatcher) {
        // Watchers are added, not replaced, so each call stacks another one.
        ctValue.addTextChangedListener(textWatcher);
    }

    /**
     * 设置输入框过滤器
     */
    public void setFilters(InputFilter[] filters) {
        // Replaces all current filters, including any length limit from setEditInputLength.
        ctValue.setFilters(filters);
    }

    /**
     * 设置输入框焦点
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Routed to the inner edit field, so the row itself never receives this listener.
        ctValue.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * 设置焦点
     */
    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        // Also routed to the edit field, leaving the row's own touch-mode focus flag unchanged.
        ctValue.setFocusableInTouchMode(focusableInTouchMode);
    }


}
