/*
 * Centred dialog with a title, body text and up to two buttons, all inflated from one layout in
 * the constructor. Setters change the texts, colours and which buttons show, and clicks are
 * forwarded by view id to a single IOnClickListener. The buttons never dismiss the dialog, so each
 * caller's listener must close it.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draratra.ey.app.R;

/**
 * 直播提示对话框：标题、内容，以及左右两个按钮（setShowButton）或只有右按钮（setShowSingleButton）。
 * 按钮不会自己关闭对话框，由回调决定。
 */
public class LiveTipsDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title, tv_content, btn_left, btn_right;
    private IOnClickListener iOnClickListener;

    public LiveTipsDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        View root = View.inflate(context, R.layout.dialog_live_tips, null);
        setContentView(root);
        tv_title = root.findViewById(R.id.tv_title);
        tv_content = root.findViewById(R.id.tv_content);
        btn_left = root.findViewById(R.id.btn_left);
        btn_right = root.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    public void setIOnClickListener(IOnClickListener iOnClickListener) {
        this.iOnClickListener = iOnClickListener;
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's title view, which is made
     * visible at the same time.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    /**
     * Takes a CharSequence so styled text can be shown; clickable spans also need a movement
     * method from setContextMovementMethod.
     */
    public void setContextCharSequence(CharSequence content) {
        tv_content.setText(content);
    }

    public void setContextMovementMethod(MovementMethod method) {
        tv_content.setMovementMethod(method);
    }

    /** 显示左右两个按钮 */
    public void setShowButton() {
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
    }

    /** 只显示右按钮 */
    public void setShowSingleButton() {
        // GONE rather than INVISIBLE, so the left button takes no space.
        btn_left.setVisibility(View.GONE);
        btn_right.setVisibility(View.VISIBLE);
    }

    public void setBtnLeftText(String text) {
        btn_left.setText(text);
    }

    public void setBtnRightText(String text) {
        btn_right.setText(text);
    }

    /** @param color 例如 "#ffada8ea" */
    public void setBtnLeftColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #.
        btn_left.setTextColor(Color.parseColor(color));
    }

    public void setBtnRightColor(String color) {
        btn_right.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored and the dialog stays open.
        if (iOnClickListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            iOnClickListener.onClickLeft();
        } else if (v.getId() == R.id.btn_right) {
            iOnClickListener.onClickRight();
        }
    }

    public interface IOnClickListener {
        void onClickLeft();

        void onClickRight();
    }
}
