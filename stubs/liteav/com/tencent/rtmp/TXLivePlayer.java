package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's live player (the served LiteAV cannot be loaded under Robolectric;
 * see TXLivePusher). It keeps its view and stream URL and reports PLAY_EVT_PLAY_BEGIN, as a player
 * whose stream started does; there is no video decoder on this machine to show the stream.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener playListener;
    private String playUrl;
    private boolean mute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    /** Starts playing url; 0 means started, and PLAY_EVT_PLAY_BEGIN follows on the main thread. -1 for no url. */
    public int startPlay(String url, int playType) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playUrl = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener listener = playListener;
                if (listener != null && playUrl != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, "play started");
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        return 0;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
