/*
 * Runs a live-chat input bar on top of the views that InputLayoutUI inflates. The face button
 * swaps the soft keyboard for an emoji panel, a FaceFragment placed in the more_groups container.
 * Touching the text field brings the keyboard back and hides the panel. A TextWatcher keeps
 * mSendEnable true only while the trimmed text is non-empty. The send button passes that trimmed
 * text to the MessageHandler and clears the field. setFragmentManager must be called before the
 * face button is used, or the panel is made visible with no fragment in it.
 */
package com.draratra.eshangle.view.activity.live.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.draratra.eshangle.view.activity.live.face.FaceFragment;
import com.draratra.ey.app.R;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

/**
 * 聊天输入框
 */
public class InputLayout extends InputLayoutUI implements TextWatcher, View.OnClickListener {

    private FragmentManager mFragmentManager;
    /**
     * True only while the input holds non-whitespace text; it is set in afterTextChanged and
     * checked before sending.
     */
    private boolean mSendEnable;
    private int mLastMsgLineCount;
    /**
     * Snapshot of the text taken in beforeTextChanged, compared in afterTextChanged to tell
     * whether the content really changed.
     */
    private String mInputContent;
    private FaceFragment mFaceFragment;

    private MessageHandler mMessageHandler;

    public InputLayout(Context context) {
        super(context);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from InputLayoutUI's constructor after the child views are found, which is before this
     * class's own constructor body runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init() {
        mEmojiInputButton.setOnClickListener(this);
        mSendTextButton.setOnClickListener(this);

        mTextInput.addTextChangedListener(this);

        mTextInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftInput();
                // Returning false lets the EditText still handle the touch, so the cursor moves as
                // usual while the keyboard opens.
                return false;
            }
        });

        mTextInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        mTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        // Closes the emoji panel and restores the face icon first, so only the keyboard is shown.
        hideInputMoreLayout();
        mEmojiInputButton.setImageResource(R.drawable.ic_input_face_normal);
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTextInput, 0);
    }

    /**
     * 隐藏输入布局
     */
    private void hideInputMoreLayout() {
        mInputMoreView.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_btn) {
            mEmojiInputButton.setImageResource(R.drawable.action_textinput_selector);
            showFaceViewGroup();
        } else if (v.getId() == R.id.send_btn) {
            if (mSendEnable) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendMessage(mTextInput.getText().toString().trim());
                }
                // The field is cleared even when no handler is set; clearing triggers
                // afterTextChanged, which turns mSendEnable back off.
                mTextInput.setText("");
            }
        }
    }

    /**
     * 消息发送接口
     */
    public interface MessageHandler {
        void sendMessage(String message);
    }

    private void showFaceViewGroup() {
        if (mFaceFragment == null) {
            mFaceFragment = new FaceFragment();
        }

        // hideSoftInput also sets the panel GONE, so it must come before the panel is made visible
        // below.
        hideSoftInput();

        mInputMoreView.setVisibility(VISIBLE);
        mTextInput.requestFocus();

        // A new listener is set each time the panel opens; emoji taps edit mTextInput at the
        // cursor.
        mFaceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                editable.insert(index, emoji.getFilter());
                // Re-parses the whole text so the inserted emoji code is shown as an image.
                FaceManager.handlerEmojiText(mTextInput, editable.toString(), true);
            }

            @Override
            public void onCustomFaceClick(int group, Emoji emoji) {

            }

            @Override
            public void onEmojiDelete() {
                int index = mTextInput.getSelectionStart();
                Editable editable = mTextInput.getText();
                // Nothing sits before the cursor, so there is nothing to delete.
                if (index <= 0) {
                    return;
                }
                boolean isDelete = false;
                // 光标前是完整的表情字符时整体删除，否则只删除一个字符
                if (editable.charAt(index - 1) == ']') {
                    // Scans back only to the nearest '['. For "a[x]" with the cursor at 4, i stops
                    // at 1 and "[x]" is checked; if FaceManager does not know it, only the ']' is
                    // removed below.
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            String faceChar = editable.subSequence(i, index).toString();
                            if (FaceManager.isFaceChar(faceChar)) {
                                editable.delete(i, index);
                                isDelete = true;
                            }
                            break;
                        }
                    }
                }

                if (!isDelete) {
                    editable.delete(index - 1, index);
                }
            }
        });

        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction().replace(R.id.more_groups, mFaceFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // Closes the keyboard and the emoji panel together and drops focus from the field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        mTextInput.clearFocus();
        mInputMoreView.setVisibility(GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mInputContent = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, so an input of "  " leaves sending disabled.
        if (TextUtils.isEmpty(s.toString().trim())) {
            mSendEnable = false;
        } else {
            mSendEnable = true;
            if (mTextInput.getLineCount() != mLastMsgLineCount) {
                mLastMsgLineCount = mTextInput.getLineCount();
            }

            if (!TextUtils.equals(mInputContent, mTextInput.getText().toString())) {
                // 因为输入框会删除选中的混排表情文字，导致表情被删除一部分，虽然表情简化字还在，但无法显示表情图片，所以需要去检查一下表情字符完整性
                FaceManager.handlerEmojiText(mTextInput, mTextInput.getText().toString(), true);
            }
        }
    }

    /**
     * Needed for showFaceViewGroup to attach the FaceFragment; while it is null the panel opens
     * empty.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * A null handler makes send clear the field without passing the text on.
     */
    public void setMessageHandler(MessageHandler inputLayoutHandler) {
        this.mMessageHandler = inputLayoutHandler;
    }

}
