package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's per-user settings: the status listener. */
public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }
}
