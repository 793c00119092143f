package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's conversation kinds: one-to-one (C2C) or a group. */
public enum TIMConversationType {
    C2C, Group
}
