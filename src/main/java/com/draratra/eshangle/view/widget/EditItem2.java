/*
 * Settings-style row on a RelativeLayout that inflates a left title, a ClearEditText value field,
 * an end icon and top and bottom divider lines. It configures them once from MysItem styled
 * attributes. init reads the attributes, binds the views, then applies the hint, icon, title
 * visibility, divider mode and arrow mode in that order, so the arrow mode step can override the
 * icon visibility set just before it. After construction the title, hint and text change through
 * setters that act directly on the bound views.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.frame.controller.util.StringUtil;

/**
 * @功能: 设置项
 *
 */
public class EditItem2 extends RelativeLayout {

    /**
     * 头部提示，二级标题
     */
    private String secondTitle;
    /**
     * 编辑框的提示语
     */
    private String hint;

    /**
     * 箭头显示模式
     */
    private int arrMode;

    /**
     * 箭头显示模式-显示
     */
    private static final int ARR_MODE_SHOW = 0;

    /**
     * 箭头显示模式-隐藏
     */
    private static final int ARR_MODE_HIDE = 1;

    /**
     * 分割线显示模式
     */
    private int lineMode;

    /**
     * 分割线显示模式-同时显示
     */
    private static final int LINE_MODE_TOP_BOTTOM = 0;

    /**
     * 分割线显示模式-上方显示
     */
    private static final int LINE_MODE_TOP = 1;

    /**
     * 分割线显示模式-下方显示
     */
    private static final int LINE_MODE_BOTTOM = 2;

    /**
     * 分割线显示模式-都不显示
     */
    private static final int LINE_MODE_NONE = 3;

    /**
     * 最右边的按钮
     */
    private int endIconId;

    /**
     * 最右边的箭头视图
     */
    private ImageView imvArr;

    /**
     * 第二个栏题
     */
    private TextView tvSecondTitle;

    /**
     * 内容视图
     */
    private ClearEditText ctValue;

    /**
     * 顶部的横线
     */
    private View vTopLine;

    /**
     * 底部的横线
     */
    private View vBottomLine;

    /**
     * 构造函数.
     *
     * @param context
     * @param attrs
     */
    public EditItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化视图
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        //读取attrs.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            hint = typedArray.getString(2);
            secondTitle = typedArray.getString(10);
            // A resource id of 0 means no icon was given; in that case init hides the end image
            // before the arrow mode is applied.
            endIconId = typedArray.getResourceId(1, 0);
            // The default 2 equals LINE_MODE_BOTTOM, so with no attribute only the bottom line
            // stays visible.
            lineMode = typedArray.getInt(5, 2);
            // With no attribute the arrow mode is ARR_MODE_SHOW, the value 0.
            arrMode = typedArray.getInt(0, ARR_MODE_SHOW);
        } finally {
            typedArray.recycle();
        }

        // 加载布局
        View view = LayoutInflater.from(context).inflate(com.draratra.ey.app.R.layout.widget_edititem_left, this, true);
        setBackgroundResource(com.draratra.ey.app.R.drawable.com_selector_bg_displayitem);
        imvArr = (ImageView) view.findViewById(com.draratra.ey.app.R.id.iv_arr);
        tvSecondTitle = (TextView) view.findViewById(com.draratra.ey.app.R.id.tv_second_title);
        ctValue = (ClearEditText) view.findViewById(com.draratra.ey.app.R.id.ct_value);
        vTopLine = view.findViewById(com.draratra.ey.app.R.id.view_top_line);
        vBottomLine = view.findViewById(com.draratra.ey.app.R.id.view_bottom_line);

        //设置显示
        ctValue.setHint(hint);

        // The arrow switch below runs later, so ARR_MODE_SHOW makes imvArr visible again even when
        // this branch hid it for a missing icon id.
        if (endIconId != 0) {
            imvArr.setImageResource(endIconId);
        } else {
            imvArr.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(secondTitle)) {
            tvSecondTitle.setVisibility(View.GONE);
        } else {
            tvSecondTitle.setVisibility(View.VISIBLE);
            tvSecondTitle.setText(secondTitle);
        }

        //设置线的显示.
        switch (lineMode) {
            case LINE_MODE_TOP_BOTTOM:
                break;

            case LINE_MODE_TOP:
                vBottomLine.setVisibility(View.INVISIBLE);
                break;

            case LINE_MODE_BOTTOM:
                vTopLine.setVisibility(View.INVISIBLE);
                break;

            case LINE_MODE_NONE:
                vTopLine.setVisibility(View.INVISIBLE);
                vBottomLine.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

        //设置箭头的显示模式.
        switch (arrMode) {
            case ARR_MODE_SHOW:
                imvArr.setVisibility(View.VISIBLE);
                break;

            case ARR_MODE_HIDE:
                imvArr.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * 设置二级标题(左边的标题)
     *
     * @param secondTitle
     */
    public void setSecondTitle(String secondTitle) {
        // Null or empty hides the view but leaves its old text in place, so getSecondTitle still
        // returns the previous title.
        if (!StringUtil.isEmpty(secondTitle)) {
            tvSecondTitle.setVisibility(View.VISIBLE);
            tvSecondTitle.setText(secondTitle);
        } else {
            tvSecondTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 得到二级标题(左边的标题)
     *
     * @return
     */
    public String getSecondTitle() {
        return tvSecondTitle.getText().toString();
    }

    /**
     * 设置提示
     *
     * @param hint
     */
    public void setHint(String hint) {
        ctValue.setHint(hint);
    }

    /**
     * 设置显示内容
     *
     * @param text
     */
    public void setText(String text) {
        // Moves the cursor to the end of the new text; text must not be null because its length is
        // read.
        ctValue.setText(text);
        ctValue.setSelection(text.length());
    }

    /**
     * 得到显示的内容
     *
     * @return
     */
    public String getText() {
        return ctValue.getText().toString();
    }

}
