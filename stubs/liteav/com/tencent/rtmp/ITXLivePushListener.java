package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV's listener of a pusher: events (negative codes are errors) and network status. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
