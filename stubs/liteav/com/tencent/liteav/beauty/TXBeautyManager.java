package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

/** Stand-in for Tencent LiteAV's beauty settings of the camera picture (see com.tencent.rtmp.TXLivePusher). */
public interface TXBeautyManager {
    /** A colour lookup image applied to the picture; null removes it. */
    void setFilter(Bitmap image);

    /** How strongly the filter applies, 0 to 1. */
    void setFilterStrength(float strength);
}
