package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's callback with a result value (see TIMManager). */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T result);
}
