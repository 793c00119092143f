package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Stand-in for TUIKit's emoji: the code that stands for it in a text ("[name]") and its picture. */
public class Emoji {

    private static final int ICON_SIZE = 64;

    private final String filter;
    private final String face;
    private Bitmap icon;

    Emoji(String filter, String face) {
        this.filter = filter;
        this.face = face;
    }

    public String getFilter() {
        return filter;
    }

    /** The picture: the face drawn from the Unicode character that it is. */
    public synchronized Bitmap getIcon() {
        if (icon == null) {
            icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(ICON_SIZE * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            new Canvas(icon).drawText(face, ICON_SIZE / 2f, (ICON_SIZE - metrics.ascent - metrics.descent) / 2f, paint);
        }
        return icon;
    }
}
