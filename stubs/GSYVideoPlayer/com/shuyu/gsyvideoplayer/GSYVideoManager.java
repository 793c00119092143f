package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (not served): the one player view that is in full screen.
 */
public class GSYVideoManager {

    /**
     * Takes the full-screen player of this activity back to its place; false when none is
     * in full screen.
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = StandardGSYVideoPlayer.getFullWindowPlayer();
        if (player == null || player.getContext() != context) {
            return false;
        }
        player.clearFullscreenLayout();
        return true;
    }
}
