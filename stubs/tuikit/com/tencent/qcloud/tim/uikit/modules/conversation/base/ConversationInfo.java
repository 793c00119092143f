package com.tencent.qcloud.tim.uikit.modules.conversation.base;

/** Stand-in for TUIKit's conversation as the list shows it (see ConversationManagerKit). */
public class ConversationInfo {
    private final String id;
    private final boolean group;
    private final String title;
    private final String lastMessage;
    private final long lastMessageTime;
    private final boolean top;

    public ConversationInfo(String id, boolean group, String title, String lastMessage, long lastMessageTime, boolean top) {
        this.id = id;
        this.group = group;
        this.title = title;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.top = top;
    }

    /** The user or group id of the other side. */
    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Seconds since the epoch of the last message. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    /** Pinned to the top of the list. */
    public boolean isTop() {
        return top;
    }
}
