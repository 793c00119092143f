package com.tencent.rtmp;

/** Stand-in for Tencent LiteAV's event codes and keys (see TXLivePusher). */
public class TXLiveConstants {
    /** Key of an event's description in its Bundle. */
    public static final String EVT_DESCRIPTION = "EVT_MSG";
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
