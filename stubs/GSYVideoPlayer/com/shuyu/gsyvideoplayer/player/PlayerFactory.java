package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer (not served): which player engine the player views use. The
 * stand-in views always play through the platform's MediaPlayer (VideoView); the choice is kept.
 */
public class PlayerFactory {

    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }

    public static Class<?> getPlayManager() {
        return sPlayManager;
    }
}
