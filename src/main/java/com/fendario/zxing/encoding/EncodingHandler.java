package com.fendario.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes and Code 128 barcodes (ZXing) as black on white bitmaps for the label printer.
 */
public class EncodingHandler {

    /**
     * A square QR code of size x size pixels.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
    }

    /**
     * A Code 128 barcode whose narrowest bar is moduleWidth pixels wide; null when the text
     * cannot be encoded.
     */
    public static Bitmap createCode128(int moduleWidth, int height, String text) {
        try {
            BitMatrix modules = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 0, 1);
            int width = modules.getWidth() * moduleWidth;
            int[] pixels = new int[width * height];
            for (int x = 0; x < width; x++) {
                int color = modules.get(x / moduleWidth, 0) ? Color.BLACK : Color.WHITE;
                for (int y = 0; y < height; y++) {
                    pixels[y * width + x] = color;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
