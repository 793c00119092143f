package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's conversation: it keeps the messages sent in it (see TIMManager). */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends the message as the logged-in user. A group message needs the user to be in the group
     * (error 10007 otherwise).
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, self)) {
            callback.onError(10007, "not a member of group " + peer);
            return;
        }
        msg.sent(self, this);
        synchronized (messages) {
            messages.add(msg);
        }
        callback.onSuccess(msg);
    }

    /** The last message sent, or null. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** The messages sent so far, oldest first. */
    public List<TIMMessage> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
