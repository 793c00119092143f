/*
 * Bottom sheet fragment with one text field and a send button; sending trims the text and hands it
 * to the listener as a normal message.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.draratra.ey.app.R;

/**
 * 文字输入框：发送非空的文字后清空输入。页面决定何时关闭。
 */
public class TextMsgInputDialog extends BottomSheetDialogFragment {
    private OnTextSendListener mOnTextSendListener;

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the BottomDialog theme takes effect.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_msg_input, container, false);
        final EditText et_input = view.findViewById(R.id.et_input_message);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String msg = et_input.getText().toString().trim();
            // Blank input after trimming, or a missing listener, sends nothing and leaves the text
            // in the field; otherwise the field is cleared before the callback runs.
            if (!TextUtils.isEmpty(msg) && mOnTextSendListener != null) {
                et_input.setText("");
                mOnTextSendListener.onTextSend(msg, false);
            }
        });
        // The dialog is not dismissed after sending, so several messages can be sent in a row.
        return view;
    }

    public interface OnTextSendListener {
        /**
         * @param tanmuOpen 是否以弹幕发送（本输入框只发普通消息）
         */
        void onTextSend(String msg, boolean tanmuOpen);
    }
}
