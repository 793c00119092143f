package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Stand-in for TUIKit's chat view (no registry serves TUIKit), which layouts hold: a title bar, the
 * messages of the chat and the input, on the IM of com.tencent.imsdk. It shows the messages the
 * conversation already has, and each message sent appears once the IM has taken it.
 */
public class ChatLayout extends LinearLayout {

    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleBar.setPadding(padding, padding, padding, padding);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Connects the input to this chat: what it sends goes out as a custom message. */
    public void initDefault() {
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(String data) {
                ChatLayout.this.sendMessage(MessageInfoUtil.buildCustomMessage(data), false);
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setText(chatInfo.getChatName());
        ConversationManagerKit.getInstance().setTitle(chatInfo.getId(), chatInfo.getChatName());
        messageLayout.clearMessages();
        for (TIMMessage message : TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId()).getMessages()) {
            messageLayout.addMessage(new MessageInfo(message));
        }
    }

    public View getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** Sends the message into this chat; retry is for a message that failed before. */
    public void sendMessage(final MessageInfo info, boolean retry) {
        if (chatInfo == null) {
            return;
        }
        TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId()).sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                messageLayout.addMessage(info);
                ConversationManagerKit.getInstance().refresh();
            }
        });
    }

    /** Leaves the chat: nothing more is sent into it. */
    public void exitChat() {
        chatInfo = null;
    }
}
