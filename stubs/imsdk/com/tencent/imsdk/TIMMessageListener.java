package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the Tencent IM SDK's listener of arriving messages; true stops later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
