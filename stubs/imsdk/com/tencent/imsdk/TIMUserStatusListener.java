package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's listener of the login being lost. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
