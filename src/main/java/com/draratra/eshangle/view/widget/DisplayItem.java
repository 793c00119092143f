/*
 * Builds a clickable settings-style row with an optional icon, a title and subtitle, a value text,
 * a red badge, a required-field marker, an end arrow and top and bottom divider lines. The
 * constructor reads the MysItem styled attributes, inflates the row layout into itself and sets
 * each part's initial visibility from those values. The public setters then change text, colours
 * and visibility at runtime. The value is shown in a TextView, so the row has no input field.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.frame.controller.util.StringUtil;

public class DisplayItem extends RelativeLayout {
    /**
     * 必填选项
     */
    private View mViewStatus;
    private TextView mTvValue;
    private ImageView mIvArr;
    private TextView mTvRedpoint;
    private View mViewTopLine;
    private View mViewBottomLine;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvSecondTitle;

    private String mTitle;
    private String mSecondTitle;
    private int mIconId;
    /**
     * Line, arrow and necessary modes are small integer codes read from attributes and used only
     * by init's switches.
     */
    private int mLineMode;
    private int mArrMode;
    private int mNecessaryMode;
    /**
     * Holds a colour resource id, not a colour value.
     */
    private int mdescColorId;

    /**
     * Only the attribute constructor is defined, so the row cannot be built from code with a
     * Context alone.
     */
    public DisplayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        // Attributes are read by position with defaults, and recycle runs in finally so the
        // TypedArray is released even if a read throws.
        try {
            // 下标对应 R.styleable.MysItem 中的属性
            mTitle = typedArray.getString(15);
            mSecondTitle = typedArray.getString(10);
            mIconId = typedArray.getResourceId(3, 0);
            // Defaults when unset: line mode 2 hides only the top line, arrow mode 0 shows the
            // arrow and necessary mode 1 keeps the marker INVISIBLE, so it still takes space.
            mLineMode = typedArray.getInt(5, 2);
            mArrMode = typedArray.getInt(0, 0);
            mdescColorId = typedArray.getResourceId(20, com.draratra.ey.app.R.color.light_black);
            mNecessaryMode = typedArray.getInt(7, 1);
        } finally {
            typedArray.recycle();
        }

        //单击效果
        setBackgroundResource(com.draratra.ey.app.R.drawable.com_selector_bg_displayitem);

        //加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this as parent and attachToRoot true, so the returned view is this layout
        // and the children become its own.
        View view = inflater.inflate(com.draratra.ey.app.R.layout.widget_displayitem, this, true);

        //必填选项
        mViewStatus = view.findViewById(com.draratra.ey.app.R.id.view_status);
        //value
        mTvValue = view.findViewById(com.draratra.ey.app.R.id.tv_value);
        //arr
        mIvArr = view.findViewById(com.draratra.ey.app.R.id.iv_arr);
        //红点提示
        mTvRedpoint = view.findViewById(com.draratra.ey.app.R.id.tv_red_point);


        //icon
        mIvIcon = view.findViewById(com.draratra.ey.app.R.id.iv_icon);
        // An icon attribute that is not set gives 0, which removes the icon view from the layout.
        if (mIconId == 0) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setImageResource(mIconId);
        }
        //title
        mTvTitle = view.findViewById(com.draratra.ey.app.R.id.tv_title);
        mTvSecondTitle = view.findViewById(com.draratra.ey.app.R.id.tv_second_title);
        mTvTitle.setText(mTitle);
        // An empty or missing subtitle is removed from the layout entirely.
        if (StringUtil.isEmpty(mSecondTitle)) {
            mTvSecondTitle.setVisibility(View.GONE);
        } else {
            mTvSecondTitle.setVisibility(View.VISIBLE);
            mTvSecondTitle.setText(mSecondTitle);
        }

        mTvValue.setTextColor(context.getResources().getColor(mdescColorId));
        //分割线
        mViewTopLine = view.findViewById(com.draratra.ey.app.R.id.view_top_line);
        mViewBottomLine = view.findViewById(com.draratra.ey.app.R.id.view_bottom_line);

        // In these three switches any code not listed leaves that view as the layout file declared
        // it.
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
        switch (mLineMode) {
            case 1:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
        }
        switch (mArrMode) {
            case 0:
                mIvArr.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIvArr.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 隐藏value
     */
    public void cleanValue() {
        // Only hides the value; its text stays, so getValue still returns it.
        mTvValue.setVisibility(View.GONE);
    }

    /**
     * 设置value
     *
     * @param value
     */
    public void setValue(String value) {
        // A null or empty value collapses the text view rather than showing a blank.
        if (TextUtils.isEmpty(value)) {
            mTvValue.setVisibility(View.GONE);
        } else {
            mTvValue.setVisibility(View.VISIBLE);
            mTvValue.setText(value);
        }
    }

    public String getValue() {
        // Returns the current text even while the view is hidden.
        return mTvValue.getText().toString();
    }

    /**
     * 设置Title
     *
     * @param title
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    /**
     * 设置副标题
     *
     * @param title
     */
    public void setSecondTitle(String title) {
        if (!StringUtil.isEmpty(title)) {
            mTvSecondTitle.setVisibility(View.VISIBLE);
            mTvSecondTitle.setText(title);
        } else {
            mTvSecondTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置密码
     */
    public void setInputTypePassword() {
        // Masks the displayed value text, which is a TextView and not an input field.
        mTvValue.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    public String getSecondTitle() {
        return mTvSecondTitle.getText().toString();
    }

    /**
     * 设置value颜色
     *
     * @param colorId 颜色值
     */
    public void setDescColor(int colorId) {
        // Takes a colour resource id and resolves it, while setDescResColor below takes an already
        // resolved colour int.
        mTvValue.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setDescResColor(int color) {
        mTvValue.setTextColor(color);
    }

    /**
     * 设置红色提示
     *
     * @param number
     */
    public void setRedTip(int number) {
        // 0 hides the badge, and any other number, negatives included, is shown as is with no
        // upper cap.
        if (number == 0) {
            mTvRedpoint.setVisibility(View.GONE);
        } else {
            mTvRedpoint.setVisibility(View.VISIBLE);
            mTvRedpoint.setText("" + number);
        }
    }

    /**
     * 设置标签背景
     *
     * @param resId
     */
    public void setDescBackground(int resId) {
        // Turns the value into a tag: the text drops to 11sp, because the float overload uses
        // scaled pixels, and resId 0 hides the value altogether while the size change remains.
        mTvValue.setTextSize(11);
        mTvValue.setBackgroundResource(resId);
        //如果不是显示背景隐藏背景布局
        if (resId != 0) {
            mTvValue.setVisibility(VISIBLE);
        } else {
            mTvValue.setVisibility(GONE);
        }
    }

    public void setArrVisibility(int arrmdoe) {
        // 0 shows the arrow and any other value hides it, unlike init's switch, which ignores
        // unknown codes.
        if (arrmdoe == 0) {
            mIvArr.setVisibility(VISIBLE);
        } else {
            mIvArr.setVisibility(GONE);
        }
    }


}
