package com.tencent.qcloud.tim.uikit.component;

/**
 * Stand-in for TUIKit's voice message player. Voice messages are not in this stand-in (the chat's
 * audio input is turned off), so nothing is ever playing when stopPlay is called.
 */
public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
