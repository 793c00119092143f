package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the old WeChat SDK's API object (see WXAPIFactory). */
public interface IWXAPI {
    /** Reads what WeChat sent in the intent and hands it to the handler; false when the intent is not from WeChat. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
