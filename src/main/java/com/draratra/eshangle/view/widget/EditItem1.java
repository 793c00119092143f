/*
 * Form row that inflates a title, an EditText and a required-field marker into itself, filling
 * them once in init from styled XML attributes. Callers read and write the field through getText
 * and setText. setClickEnable turns the field into a non-focusable tap target. Its taps pass
 * through onClick to the listener saved by setOnClickListener, with this row as the source view.
 */
package com.draratra.eshangle.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.frame.controller.util.StringUtil;

public class EditItem1 extends LinearLayout implements View.OnClickListener{
    /** 是否必填--1：非必填，0：必填 */
    private int iNeccesary;

    private String title,hint;

    private TextView tvTitle;
    private EditText edtContent;
    private ImageView imvNeccesary;
    private OnClickListener clickListener;

    public EditItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //读取attrs.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);

        try {
            // Indices are positions in the MysItem styleable array; the finally block recycles the
            // TypedArray even if a read throws.
            title = typedArray.getString(15);
            hint = typedArray.getString(2);
            iNeccesary =  typedArray.getInt(7,1);
        } finally {
            typedArray.recycle();
        }

        // 加载布局
        View view = LayoutInflater.from(context).inflate(com.draratra.ey.app.R.layout.widget_edititem1, this,true);
        tvTitle = (TextView) view.findViewById(com.draratra.ey.app.R.id.tvTitle);
        edtContent = (EditText) view.findViewById(com.draratra.ey.app.R.id.edtContent);
        imvNeccesary = (ImageView) view.findViewById(com.draratra.ey.app.R.id.imvNeccessary);

        //设置显示.
        if (!StringUtil.isEmpty(hint)){
            edtContent.setHint(hint);
        }

        if (!StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }

        // Only exactly 1 hides the marker, and a missing attribute also yields 1, so a row shows
        // the marker only when the XML sets another value.
        if (1 == iNeccesary){
            imvNeccesary.setVisibility(View.GONE);
        }else{
            imvNeccesary.setVisibility(View.VISIBLE);
        }

    }

    public String getText(){
        return edtContent.getText().toString();
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field; the previous content stays.
     */
    public void setText(String txt){
        if (!StringUtil.isEmpty(txt))
            edtContent.setText(txt);
    }

    /**
     * 设置不允许编辑（参数不起作用）.
     * @param isEdit
     */
    public void setEditEnable(boolean isEdit){
        edtContent.setFocusable(false);

    }

    /**
     * 设置点击事件
     * @param isClick
     */
    public void setClickEnable(boolean isClick){
        // Passing false does nothing, so it never undoes an earlier enable. Removing focus makes a
        // tap reach the click listener instead of starting text entry.
        if (isClick){
            edtContent.setFocusable(false);
            edtContent.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only taps on the inner EditText are forwarded, and the row itself is passed as the
        // source, so the listener sees the view it registered on.
        if(view == edtContent){
            clickListener.onClick(EditItem1.this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener){
        // Registers on the row as usual and keeps a reference so onClick can forward taps that
        // land on the inner field.
        super.setOnClickListener(listener);
        clickListener = listener;

    }
}
