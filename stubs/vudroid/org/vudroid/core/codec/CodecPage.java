package org.vudroid.core.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** Stand-in for VuDroid's document page: its size and a rendering of a part of it. */
public interface CodecPage {
    int getWidth();

    int getHeight();

    /** Renders the part of the page given in fractions of its size (0..1) into a width x height bitmap. */
    Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);
}
