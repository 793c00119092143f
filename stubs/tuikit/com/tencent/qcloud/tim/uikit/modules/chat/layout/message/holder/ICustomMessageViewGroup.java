package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * Stand-in for TUIKit's place of a custom message in the chat, which the app fills with its own
 * view: in a message bubble, or bare when it is an image.
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view, boolean image);
}
