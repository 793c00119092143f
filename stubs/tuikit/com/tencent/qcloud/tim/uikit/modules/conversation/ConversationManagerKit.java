package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for TUIKit's conversation manager: the logged-in user's IM conversations that hold a
 * message, pinned ones first, then the latest first. Watchers hear the unread count: the only
 * messages on this machine are the user's own, so it is 0. The conversation views hear of each
 * change (a message sent, a conversation pinned or deleted).
 */
public class ConversationManagerKit {

    /** Hears the number of unread messages. */
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    private final List<IUIKitCallBack> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> topIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> titles = new ConcurrentHashMap<>();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    /** The name a conversation is listed under: the chat's name, given when the chat opens. */
    public void setTitle(String id, String title) {
        if (title != null) {
            titles.put(id, title);
        }
    }

    /** Hands the list of ConversationInfo to the callback. */
    public void loadConversation(IUIKitCallBack callback) {
        callback.onSuccess(getConversations());
        notifyUnread();
    }

    /** Hands the list of ConversationInfo to the listener now and again after each change. */
    void addConversationListener(IUIKitCallBack listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.onSuccess(getConversations());
    }

    /** Hands the listeners the changed list (after a message was sent). */
    public void refresh() {
        List<ConversationInfo> conversations = getConversations();
        for (IUIKitCallBack listener : listeners) {
            listener.onSuccess(conversations);
        }
        notifyUnread();
    }

    public void setConversationTop(ConversationInfo conversation) {
        if (conversation.isTop()) {
            topIds.remove(conversation.getId());
        } else {
            topIds.add(conversation.getId());
        }
        refresh();
    }

    public void deleteConversation(ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        topIds.remove(conversation.getId());
        refresh();
    }

    /** Forgets the lists and watchers (on logout). */
    public void destroyConversation() {
        listeners.clear();
        unreadWatchers.clear();
        topIds.clear();
    }

    private void notifyUnread() {
        for (MessageUnreadWatcher watcher : unreadWatchers) {
            watcher.updateUnread(0);
        }
    }

    private List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = conversation.getLastMsg();
            String text = last.getElementCount() > 0 && last.getElement(0) instanceof TIMCustomElem ? "[自定义消息]" : "";
            list.add(new ConversationInfo(conversation.getPeer(), conversation.getType() == TIMConversationType.Group,
                    titles.containsKey(conversation.getPeer()) ? titles.get(conversation.getPeer()) : conversation.getPeer(), text, last.timestamp(), topIds.contains(conversation.getPeer())));
        }
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        return list;
    }
}
