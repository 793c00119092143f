package com.draratra.eshangle.view.activity.live.liveroom.listeter;

import android.widget.EditText;

/**
 * 聊天输入框的对外接口。
 */
public interface IInputLayout {

    /**
     * 禁用表情输入
     */
    void disableEmojiInput(boolean disable);

    /**
     * 获取输入框
     */
    EditText getInputText();
}
