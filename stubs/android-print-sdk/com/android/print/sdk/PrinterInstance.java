package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the receipt printer SDK's printer (no registry serves com.android.print.sdk, and no
 * printer is attached to this machine). Each call sends the printer the ESC/POS bytes of its
 * command, text in GBK; the printer, found by its Bluetooth address, keeps all it receives
 * (getPrinted). Opening and closing report PrinterConstants.Connect codes to the handler.
 */
public class PrinterInstance {

    private static final Map<String, ByteArrayOutputStream> printed = new HashMap<>();

    private final String address;
    private final Handler handler;
    private boolean connected;

    public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
        this.address = device == null ? null : device.getAddress();
        this.handler = handler;
    }

    /** All that was sent to the printer at this address so far. */
    public static byte[] getPrinted(String address) {
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            return out == null ? new byte[0] : out.toByteArray();
        }
    }

    public void openConnection() {
        connected = address != null;
        handler.obtainMessage(connected ? PrinterConstants.Connect.SUCCESS : PrinterConstants.Connect.NODEVICE).sendToTarget();
    }

    public void closeConnection() {
        if (connected) {
            connected = false;
            handler.obtainMessage(PrinterConstants.Connect.CLOSED).sendToTarget();
        }
    }

    /** ESC @ */
    public void init() {
        send(0x1B, 0x40);
    }

    /** ESC M font, GS ! size (width and height multiples), ESC E bold. */
    public void setFont(int font, int width, int height, int bold) {
        send(0x1B, 0x4D, font, 0x1D, 0x21, width << 4 | height, 0x1B, 0x45, bold);
    }

    /** GS ! n: characters width+1 times as wide and height+1 times as high. */
    public void setCharacterMultiple(int width, int height) {
        send(0x1D, 0x21, width << 4 | height);
    }

    /**
     * Command 1 prints and feeds value lines (ESC d n), command 13 sets the alignment (ESC a n:
     * 0 left, 1 center, 2 right). Returns false for a command it does not know.
     */
    public boolean setPrinter(int command, int value) {
        if (command == 1) {
            send(0x1B, 0x64, value);
        } else if (command == 13) {
            send(0x1B, 0x61, value);
        } else {
            return false;
        }
        return true;
    }

    public void printText(String text) {
        write(text.getBytes(Charset.forName("GBK")));
    }

    public void printTable(Table table) {
        printText(table.toString());
    }

    /** A raster image for a thermal printer: GS v 0 0 xL xH yL yH, one bit a dot, a row padded to bytes. */
    public void printImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write(rowBytes >> 8 & 0xFF);
        out.write(height & 0xFF);
        out.write(height >> 8 & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x0 = 0; x0 < width; x0 += 8) {
                int b = 0;
                for (int bit = 0; bit < 8 && x0 + bit < width; bit++) {
                    if (isDark(bitmap.getPixel(x0 + bit, y))) {
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        write(out.toByteArray());
    }

    /**
     * An image for a dot-matrix (stylus) printer: 24-dot bands, ESC * 33 nL nH with three bytes per
     * column, each column sent multiple times (a wider print), CR LF after a band.
     */
    public void printImageStylus(Bitmap bitmap, int multiple) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int columns = width * multiple;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x33);
        out.write(24);
        for (int top = 0; top < height; top += 24) {
            out.write(0x1B);
            out.write(0x2A);
            out.write(33);
            out.write(columns & 0xFF);
            out.write(columns >> 8 & 0xFF);
            for (int x = 0; x < width; x++) {
                byte[] column = new byte[3];
                for (int dot = 0; dot < 24 && top + dot < height; dot++) {
                    if (isDark(bitmap.getPixel(x, top + dot))) {
                        column[dot / 8] |= 0x80 >> dot % 8;
                    }
                }
                for (int m = 0; m < multiple; m++) {
                    out.write(column, 0, 3);
                }
            }
            out.write(0x0D);
            out.write(0x0A);
        }
        write(out.toByteArray());
    }

    private static boolean isDark(int color) {
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) >= 128 && luminance < 128;
    }

    private void send(int... command) {
        byte[] bytes = new byte[command.length];
        for (int i = 0; i < command.length; i++) {
            bytes[i] = (byte) command[i];
        }
        write(bytes);
    }

    private void write(byte[] bytes) {
        if (!connected) {
            return;
        }
        synchronized (printed) {
            ByteArrayOutputStream out = printed.get(address);
            if (out == null) {
                out = new ByteArrayOutputStream();
                printed.put(address, out);
            }
            out.write(bytes, 0, bytes.length);
        }
    }
}
