package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * Stand-in for Tencent LiteAV's live pusher. The served LiteAV cannot be loaded under Robolectric
 * (its classes fail bytecode verification, and it streams through native code that only a device
 * loads), and this machine has no camera, microphone or streaming server: this pusher keeps its
 * settings, preview view, push URL and background music, reports the push as begun
 * (PUSH_EVT_PUSH_BEGIN) as a pusher that reached its server does, and answers every setting as
 * accepted. The picture and sound effects it is given have no camera or microphone to act on.
 */
public class TXLivePusher {

    /** What the pusher tells about the background music. */
    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener pushListener;
    private OnBGMNotify bgmNotify;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private String bgmPath;
    private boolean paused;
    private boolean mute;
    private boolean mirror;
    private Bitmap filter;
    private float filterStrength;

    private final TXBeautyManager beautyManager = new TXBeautyManager() {
        @Override
        public void setFilter(Bitmap image) {
            filter = image;
        }

        @Override
        public void setFilterStrength(float strength) {
            filterStrength = strength;
        }
    };

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** Starts the push to url; 0 means started, and PUSH_EVT_PUSH_BEGIN follows on the main thread. */
    public int startPusher(String url) {
        pushUrl = url;
        paused = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener listener = pushListener;
                if (listener != null && pushUrl != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, "push started");
                    listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, param);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setMirror(boolean mirror) {
        this.mirror = mirror;
        return true;
    }

    public void switchCamera() {
        if (config != null) {
            config.setFrontCamera(!config.isFrontCamera());
        }
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return true;
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceSlimLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public boolean setGreenScreenFile(String path) {
        return path == null || new File(path).exists();
    }

    public void setMotionTmpl(String path) {
    }

    public boolean setZoom(int distance) {
        return true;
    }

    public boolean turnOnFlashLight(boolean enable) {
        return true;
    }

    public void setExposureCompensation(float value) {
    }

    public void setReverb(int reverbType) {
    }

    public void setVoiceChangerType(int voiceChangerType) {
    }

    public void setBGMNofify(OnBGMNotify notify) {
        bgmNotify = notify;
    }

    /** Starts the music file at path; false when there is no such file. */
    public boolean playBGM(String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        bgmPath = path;
        if (bgmNotify != null) {
            bgmNotify.onBGMStart();
        }
        return true;
    }

    public boolean stopBGM() {
        bgmPath = null;
        return true;
    }

    public boolean pauseBGM() {
        return bgmPath != null;
    }

    public boolean resumeBGM() {
        return bgmPath != null;
    }

    /** The length of the music file in ms, read from the file; -1 when it cannot be read. */
    public int getMusicDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public boolean setBGMPosition(int position) {
        return bgmPath != null;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public void setBGMPitch(float pitch) {
    }
}
