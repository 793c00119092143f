package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

/**
 * Stand-in for TUIKit's chat input, in the form the app customised it: a text field, a "+" button
 * that opens the panel of added actions, and a send button. Send hands the typed text to the
 * SendBtnHandler (or, without one, sends it as it is) and clears the field; sendMsg sends a text
 * as a custom message through the chat. The built-in voice, photo, camera, video and file inputs
 * are not in this stand-in, so turning them off changes nothing.
 */
public class InputLayout extends LinearLayout {

    /** Takes the text the user sends. */
    public interface SendBtnHandler {
        void sendBtn(String msg);
    }

    /** Where sendMsg goes: set by the chat that holds this input. */
    public interface MessageHandler {
        void sendMessage(String data);
    }

    private final EditText textInput;
    private final LinearLayout moreActions;
    private SendBtnHandler sendBtnHandler;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button more = new Button(context);
        more.setText("+");
        textInput = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(more);
        bar.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        addView(bar);
        moreActions = new LinearLayout(context);
        moreActions.setVisibility(GONE);
        addView(moreActions);

        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActions.setVisibility(moreActions.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                if (text.trim().isEmpty()) {
                    return;
                }
                textInput.setText("");
                if (sendBtnHandler != null) {
                    sendBtnHandler.sendBtn(text);
                } else {
                    sendMsg(text);
                }
            }
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void setSendBtnHandler(SendBtnHandler handler) {
        sendBtnHandler = handler;
    }

    /** Sends the text into the chat as a custom message. */
    public void sendMsg(String msg) {
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /** Adds a button for the action to the "more" panel. */
    public void addAction(final InputMoreActionUnit action) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        if (action.getTitleId() != 0) {
            button.setText(action.getTitleId());
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActions.setVisibility(GONE);
                if (action.getOnClickListener() != null) {
                    action.getOnClickListener().onClick(v);
                }
            }
        });
        moreActions.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void disableAudioInput(boolean disable) {
    }

    public void disableCaptureAction(boolean disable) {
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableSendPhotoAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }
}
