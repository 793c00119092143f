package com.tencent.qcloud.tim.uikit.modules.chat;

/** Stand-in for TUIKit's group chat manager; group chats go through ChatLayout like any other chat. */
public class GroupChatManagerKit {

    private static final GroupChatManagerKit instance = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return instance;
    }
}
