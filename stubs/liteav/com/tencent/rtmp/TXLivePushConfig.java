package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Stand-in for Tencent LiteAV's push settings (see TXLivePusher): it keeps what it is given. */
public class TXLivePushConfig {
    private boolean frontCamera = true;
    private Bitmap pauseImg;
    private Bitmap watermark;
    private float watermarkX;
    private float watermarkY;
    private float watermarkWidth;

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** The picture sent while the push is paused. */
    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    /** A watermark at x, y with the given width, all as fractions of the picture's size. */
    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        this.watermark = watermark;
        this.watermarkX = x;
        this.watermarkY = y;
        this.watermarkWidth = width;
    }
}
