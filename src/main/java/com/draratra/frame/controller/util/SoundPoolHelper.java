package com.draratra.frame.controller.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sounds loaded once under a name and played by it.
 */
public class SoundPoolHelper {

    private final SoundPool soundPool;
    private final Map<String, Integer> sounds = new HashMap<>();

    /**
     * @param maxStream  how many sounds may play at once
     * @param streamType the AudioManager stream (3 is STREAM_MUSIC)
     */
    public SoundPoolHelper(int maxStream, int streamType) {
        soundPool = new SoundPool.Builder().setMaxStreams(maxStream)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build()).build();
    }

    /**
     * The RingtoneManager type (4 is TYPE_ALARM) to fall back on; the sounds here always come
     * from the app's raw resources, so it is not needed.
     */
    public SoundPoolHelper setRingtoneType(int ringtoneType) {
        return this;
    }

    public SoundPoolHelper load(Context context, String name, int rawRes) {
        sounds.put(name, soundPool.load(context, rawRes, 1));
        return this;
    }

    public void play(String name, boolean loop) {
        Integer id = sounds.get(name);
        if (id != null) {
            soundPool.play(id, 1, 1, 1, loop ? -1 : 0, 1);
        }
    }

    public void release() {
        soundPool.release();
        sounds.clear();
    }
}
