package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for Tencent LiteAV's listener of a player: events (negative codes are errors) and network status. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
