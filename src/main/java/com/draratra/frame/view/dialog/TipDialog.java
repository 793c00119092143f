package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * A question with a cancel and a sure button. Either button closes the dialog and then calls its
 * listener; the sure listener gets the sure button, which carries the tag set with setTag.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvSure;

    public TipDialog(Context context, View.OnClickListener sureListener) {
        super(context, R.style.FrameDialog);
        this.sureListener = sureListener;
        setContentView(R.layout.frame_dialog_tip);
        tvTitle = findViewById(R.id.frame_tip_title);
        tvContent = findViewById(R.id.frame_tip_content);
        tvCancel = findViewById(R.id.frame_tip_cancel);
        tvSure = findViewById(R.id.frame_tip_sure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth() * 4 / 5;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        View.OnClickListener listener = v == tvSure ? sureListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /** Puts a view of the caller's (an input, say) under the content, above the buttons. */
    public void addContentView(View view) {
        ((ViewGroup) findViewById(R.id.frame_tip_extra)).addView(view);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setSureStr(CharSequence text) {
        tvSure.setText(text);
    }

    public void setCancelStr(CharSequence text) {
        tvCancel.setText(text);
    }

    /** View.VISIBLE, INVISIBLE or GONE for the cancel button. */
    public void setCancelVisible(int visibility) {
        tvCancel.setVisibility(visibility);
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setTag(Object tag) {
        tvSure.setTag(tag);
    }

    public Object getTag() {
        return tvSure.getTag();
    }
}
