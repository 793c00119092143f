package com.jolimark.printerlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Jolimark printer library's printer connection (no registry serves that library,
 * and no printer is attached to this machine). The printer at the address is a 24-pin dot-matrix
 * printer that keeps every byte sent to it (getPrinted). ConvertImage turns a bitmap into the
 * printer's bit-image commands for real.
 */
public class RemotePrinter {

    private static final Map<String, ByteArrayOutputStream> printed = new HashMap<>();

    private final VAR.TransType transType;
    private final String address;
    private boolean connected;

    public RemotePrinter(VAR.TransType transType, String address) {
        this.transType = transType;
        this.address = address;
    }

    /** All that was sent to the printer at this address so far. */
    public static byte[] getPrinted(String address) {
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            return out == null ? new byte[0] : out.toByteArray();
        }
    }

    public boolean open() {
        connected = address != null;
        return connected;
    }

    public void close() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public VAR.TransType getTransType() {
        return transType;
    }

    public String getAddress() {
        return address;
    }

    /** The type the printer reports once connected; null before. */
    public VAR.PrinterType getPrinterType() {
        return connected ? VAR.PrinterType.PT_DOT24 : null;
    }

    /** Sends the bytes; false when not connected. */
    public boolean send(byte[] data) {
        if (!connected) {
            return false;
        }
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            if (out == null) {
                out = new ByteArrayOutputStream();
                printed.put(address, out);
            }
            out.write(data, 0, data.length);
        }
        return true;
    }

    /**
     * The bitmap as 24-dot bands: ESC 3 24 sets a 24/180 inch line feed, then each band is
     * ESC * 39 nL nH (24-dot, 180 dpi) with three bytes per column, top dot in the high bit,
     * followed by CR LF. Dark, opaque pixels print.
     */
    public static byte[] ConvertImage(VAR.PrinterType type, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x33);
        out.write(24);
        for (int top = 0; top < height; top += 24) {
            out.write(0x1B);
            out.write(0x2A);
            out.write(39);
            out.write(width & 0xFF);
            out.write(width >> 8 & 0xFF);
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 3; k++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = top + k * 8 + bit;
                        if (y < height && isDark(pixels[y * width + x])) {
                            b |= 0x80 >> bit;
                        }
                    }
                    out.write(b);
                }
            }
            out.write(0x0D);
            out.write(0x0A);
        }
        return out.toByteArray();
    }

    private static boolean isDark(int color) {
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) >= 128 && luminance < 128;
    }
}
