package com.draratra.frame.view.scode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.draratra.frame.controller.util.ScreenUtil;
import com.google.zxing.WriterException;

/**
 * QR codes with a logo in their middle, on the app's QR encoder
 * (com.fendario.zxing.encoding.EncodingHandler). A logo of a fifth of the side hides about 4% of
 * the modules, less than the 7% that the code's error correction restores.
 */
public class EncodingHandler extends com.fendario.zxing.encoding.EncodingHandler {

    public static Bitmap createLogoCode(String content, Bitmap logo, int size) throws WriterException {
        Bitmap code = createQRCode(content, size).copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            int side = code.getWidth() / 5;
            int left = (code.getWidth() - side) / 2;
            int top = (code.getHeight() - side) / 2;
            new Canvas(code).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return code;
    }

    /** A 200dp QR code with the drawable as its logo. */
    public static Bitmap createBitmap(Context context, String content, int logoRes) throws WriterException {
        return createLogoCode(content, BitmapFactory.decodeResource(context.getResources(), logoRes), ScreenUtil.dip2px(200));
    }
}
