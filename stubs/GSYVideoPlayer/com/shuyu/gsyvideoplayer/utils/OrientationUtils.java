package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (not served): turns the activity between portrait and landscape for
 * a player view, by the full-screen button and, while enabled and the player rotates by itself,
 * by how the device is held.
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mVideoPlayer;
    private final OrientationEventListener mOrientationEventListener;
    private boolean mIsLand;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN || !mVideoPlayer.isRotateViewAuto() || mVideoPlayer.isLocked()) {
                    return;
                }
                boolean land = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                boolean portrait = rotation < 30 || rotation > 330;
                if (land && !mIsLand) {
                    setLand(true);
                } else if (portrait && mIsLand && !mVideoPlayer.isLockLand()) {
                    setLand(false);
                }
            }
        };
    }

    private void setLand(boolean land) {
        mIsLand = land;
        mActivity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * The full-screen button: landscape from portrait and back; a portrait video stays
     * upright when the player fits full screen to the video.
     */
    public void resolveByClick() {
        if (!mIsLand && mVideoPlayer.isAutoFullWithSize() && mVideoPlayer.isVerticalVideo()) {
            return;
        }
        setLand(!mIsLand);
    }

    /**
     * Back to portrait.
     */
    public int backToProtVideo() {
        if (mIsLand) {
            setLand(false);
            return 500;
        }
        return 0;
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }

    public boolean getIsLand() {
        return mIsLand;
    }
}
