/*
 * Base chat input layout that inflates live_chat_input_layout into itself in every constructor. It
 * stores the emoji button, send button, text field and more_groups container in protected fields,
 * then calls the abstract init so a subclass can attach listeners once those views exist. It also
 * serves the IInputLayout calls for hiding the emoji button and handing out the EditText.
 */
package com.draratra.eshangle.view.activity.live.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.draratra.eshangle.view.activity.live.liveroom.listeter.IInputLayout;
import com.draratra.ey.app.R;

abstract class InputLayoutUI extends LinearLayout implements IInputLayout {

    protected ImageView mEmojiInputButton;
    protected Button mSendTextButton;
    protected EditText mTextInput;
    protected boolean mEmojiInputDisable;
    protected View mInputMoreView;

    public InputLayoutUI(Context context) {
        super(context);
        initViews(context);
    }

    public InputLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InputLayoutUI(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.live_chat_input_layout, this);
        mInputMoreView = findViewById(R.id.more_groups);
        mEmojiInputButton = findViewById(R.id.face_btn);
        mSendTextButton = findViewById(R.id.send_btn);
        mTextInput = findViewById(R.id.chat_message_input);

        // init runs inside the constructor, so any subclass fields with initializers are not yet
        // set when it executes.
        init();
    }

    @Override
    public void disableEmojiInput(boolean disable) {
        mEmojiInputDisable = disable;
        if (disable) {
            mEmojiInputButton.setVisibility(GONE);
        } else {
            mEmojiInputButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public EditText getInputText() {
        return mTextInput;

    }

    protected abstract void init();
}
