/*
 * Drives a printer over a transport chosen once in the constructor (0 USB via DasPrint, 1
 * Bluetooth via BluetoothService, 2 Wi-Fi via WifiAdmin), with most output passing through
 * Print_Send, which dispatches on that choice. Methods convert inch positions to dot counts at
 * fixed resolutions, check ranges, and build byte commands or comma-separated command strings;
 * bitmaps are packed to 1-bit data in 24-dot bands or as Z64coder-encoded rows. Shared fields link
 * calls: direction rotates later bitmaps, DSTableBegin, DSAddCell and DSPrintTable build table
 * text, DSDrawBegin and DSDrawEnd bracket a canvas, and DSZPLLabelPrintBegin and
 * DSZPLLabelPrintEnd buffer Ex output in printdata.txt.
 */
package com.fendario.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;

import com.fendario.print.until.BITMAPHEAD;
import com.fendario.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class SmartPrint {
    /**
     * Only one of the three transport objects is created, matching the device code given to the
     * constructor; the other two stay null, so any method that dereferences them without checking
     * cdevice needs the matching transport.
     */
    private DasPrint mUsb = null;
    private WifiAdmin mWifiAdmin = null;
    private BluetoothService bt = null;
    /**
     * Transport selector read by Print_Send and the guarded wrappers: 0 USB, 1 Bluetooth, 2 Wi-Fi.
     * Any other value leaves every transport null, and Print_Send then returns false for all
     * output.
     */
    private int cdevice = 0;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;

    /**
     * Quarter-turn count 0 to 3, multiplied by 90 when bitmaps are rotated in createMatrixImage.
     * Set by DSSetDirection and DSPrintTemplateImage, and read by DSZPLPrintTextLine,
     * DSPrintDrawImage and DSZPLPrintDrawImage, so it must be set before those calls to take
     * effect.
     */
    private int direction = 0;
    /**
     * Table text buffers. DSTableBegin clears them, DSAddCell appends to them, and DSPrintTable
     * sends headData then midData; tailData is never sent on its own but is appended into midData
     * whenever a row ends.
     */
    String headData = "";
    String midData = "";
    String tailData = "";
    /**
     * Column count of the current table, set from maxCol in DSTableBegin and compared against a
     * cell's hEff in DSAddCell to detect the last cell of a row.
     */
    int width = 0;

    /**
     * File streams for printdata.txt, opened by initFile or DSZPLLabelPrintBegin and written by
     * the Ex methods; both must be open before any Ex method runs, and closeFile or
     * DSZPLLabelPrintEnd closes them and resets them to null.
     */
    OutputStream os = null;
    BufferedOutputStream bos = null;

    /**
     * Gray threshold used by _ZPLPrintImage: a pixel whose weighted gray value 0.3R + 0.59G +
     * 0.11B is below 128 becomes a 1 bit, so mid-gray 127 prints and 128 does not.
     */
    private int picThread = 128;
    /**
     * Drawing session state created by DSDrawBegin and cleared by DSDrawEnd. Every DSDraw method
     * first checks that all three are non-null and returns false or null otherwise.
     */
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;
    Typeface font = null;

    /**
     * The handler is passed on only to the Bluetooth and Wi-Fi transports; the USB transport takes
     * just the activity. A device code outside 0 to 2 creates no transport at all.
     */
    public SmartPrint(Activity activity, Handler handler, int device) {
        if (device == 0) {
            this.mUsb = new DasPrint(activity);
        } else if (device == 1) {
            this.bt = new BluetoothService(activity, handler);
        } else if (device == 2) {
            this.mWifiAdmin = new WifiAdmin(activity, handler);
        }
        // Stored even when it matched no branch, which is what makes Print_Send fall through to
        // its false case for unknown device codes.
        this.cdevice = device;

    }

    // 获取当前连接方式
    public int getDevice() {
        return this.cdevice;
    }

    // ///////////////////////////USB//////////////////////////////

    public boolean DSScanUsb() {
        // Most USB wrappers follow this guard: delegate to DasPrint only when built for device 0,
        // otherwise return a neutral value (false here, -1 or null in others) so that callers on
        // Bluetooth or Wi-Fi never reach the null mUsb.
        if (this.cdevice == 0) {
            return mUsb.DSScanUsb();
        } else
            return false;
    }

    public boolean DSOpenUsb() {
        if (this.cdevice == 0) {
            return mUsb.DSOpenUsb();
        } else
            return false;
    }

    public boolean DSHasPermission() {
        if (this.cdevice == 0) {
            return mUsb.DSHasPermission();
        } else
            return false;
    }

    public void DSCloseUsb() {
        if (this.cdevice == 0) {
            mUsb.DSCloseUsb();
        }
    }

    public byte[] DSGetFromPrinter(byte[] data) {
        // No device check here, so this call needs the instance to have been built with device 0;
        // on other transports mUsb is null.
        return mUsb._getFromPrint(data);
    }

    public byte DSGetStatus() {
        // The -1 return marks a non-USB instance; callers compare against it before treating the
        // byte as status from the printer.
        if (this.cdevice == 0)
            return mUsb.DSGetStatus();
        else
            return -1;

    }

    public byte[] DSGetDeviceStatus() {
        if (this.cdevice == 0)
            return mUsb.DSGetDeviceStatus();
        else
            return null;
    }

    public String DSGetPrinterModel() {
        if (this.cdevice == 0)
            return mUsb.DSGetPrinterModel();
        else
            return null;
    }

    public String DSGetMFG() {
        if (this.cdevice == 0)
            return mUsb.DSGetMFG();
        else
            return null;
    }

    public boolean DSClearCache() {
        if (this.cdevice == 0)
            return mUsb.DSClearCache();
        else
            return false;
    }

    public double DSGetPageLen() {
        // Returns -1 on non-USB transports; a real page length comes from DasPrint when device is
        // 0.
        if (this.cdevice == 0)
            return mUsb.DSGetPageLen();
        else
            return -1;
    }

    public boolean DSGetPageLenCmd() {
        if (this.cdevice == 0)
            return mUsb.DSGetPageLenCmd();
        else
            return false;
    }

    public boolean DSGetPaperCutCmd() {
        if (this.cdevice == 0)
            return mUsb.DSGetPaperCutCmd();
        else
            return false;
    }

    public boolean DSSetUsbPortMark(String str) {
        if (this.cdevice == 0)
            return mUsb.DSSetUsbPortMark(str);
        else
            return false;
    }

    public String DSGetUsbPortMark() {
        if (this.cdevice == 0)
            return mUsb.DSGetUsbPortMark();
        else
            return null;
    }

    public String DSGetPrID() {
        // One of the few queries served by two transports: USB delegates to DasPrint, Wi-Fi to
        // WifiAdmin, and Bluetooth gets null.
        if (this.cdevice == 0) {
            return mUsb.DSGetPrID();
        } else if (this.cdevice == 2) {
            return mWifiAdmin._WFGetPrID();
        } else {
            return null;
        }
    }

    public boolean DSReboot() {
        if (this.cdevice == 0) {
            return mUsb.DSReboot();
        } else
            return false;
    }

    public double[] DSGetPaperThreshold() {
        if (this.cdevice == 0) {
            return mUsb.DSGetPaperThreshold();
        } else
            return null;
    }

    public boolean DSAutoPageLoad() {
        if (this.cdevice == 0) {
            return mUsb.DSAutoPageLoad();
        } else
            return false;
    }

    public boolean DSAutoPageUnload() {
        if (this.cdevice == 0) {
            return mUsb.DSAutoPageUnload();
        } else
            return false;

    }

    public int DSGetTotalPageNum() {
        // Both page counters report -1 on transports other than USB.
        if (this.cdevice == 0) {
            return mUsb.DSGetTotalPageNum();
        } else
            return -1;
    }

    public int DSGetCurrentPageNum() {
        if (this.cdevice == 0) {
            return mUsb.DSGetCurrentPageNum();
        } else
            return -1;
    }

    public boolean DSIsRectifyPE() {
        // The four rectify queries have no device check and therefore require device 0, since mUsb
        // is null otherwise.
        return mUsb.DSIsRectifyPE();

    }

    public boolean DSIsRectified() {
        return mUsb.DSIsRectified();
    }

    public boolean DSIsRectifying() {
        return mUsb.DSIsRectifying();
    }

    public boolean DSIsRectifyFail() {
        return mUsb.DSIsRectifyFail();
    }

    // ///////////////////////WIFI连接方式/////////////////////////////

    public int read_MessageLength() {
        // The Wi-Fi methods from here on have no device check; they dereference mWifiAdmin, which
        // is only created when the constructor received device 2.
        return mWifiAdmin.readMessageLength();
    }

    public String DSReadStat() {
        return mWifiAdmin.ReadStat();
    }

    public void DSOpenWifi() {
        mWifiAdmin.WFOpen();
    }

    public void DSLinkWifi(String PrinterAddress) {
        mWifiAdmin.WIFILink(PrinterAddress);
    }

    public boolean DSWifiState() {
        return mWifiAdmin.WIFIState();
    }

    public void DSCloseWifi() {
        mWifiAdmin.WIFIClose();
    }

    public void DSCloseWF() {
        mWifiAdmin.WFClose();
    }

    public String DSReadWFPrinterStatus() {
        return mWifiAdmin._WFGetStatus();
    }

    // ////////////////////////蓝牙//////////////////////////////
    public String ReadStat() {
        // Reads a static field of BluetoothService, so it works even when bt is null; it returns
        // whatever the Bluetooth service last stored there.
        return BluetoothService.readMessage;
    }

    public String GetBTConErrorCode() {
        return bt._getErrorCode();
    }

    // 打开蓝牙
    public void DSOpenBT(Context context) {
        // BT_Open is called on the class with a context, so it does not need the bt instance
        // created for device 1.
        BluetoothService.BT_Open(context);
    }

    public boolean DSLinkBT(String address) {
        // The remaining Bluetooth methods dereference bt, which exists only when the constructor
        // received device 1.
        return bt.BT_Link(address);
    }

    public void DSLinkBT() {
        bt.BT_Link();
    }

    public void DSCloseBT() {
        bt.BT_Close();
    }

    public int DSIsLinkedBT() {
        return bt.BT_isLinked();
    }

    public void Send_BT(byte[] out) {
        // Sends straight to the Bluetooth service and ignores its result, unlike Print_Send, which
        // also calls BT_done after each Bluetooth send.
        bt.BT_Send(out);
    }

    public void BT_done() {
        bt.BTdone();
    }

    public int DSGetState() {
        return bt.getState();
    }

    public String DSGetBTAddress() {
        return bt.BT_GetBTAddress();
    }

    // /////////////////////////////////////////////////

    public boolean DSZPLSetPaperOffset(double offset) {
        // Offsets here use 203 dots per inch and are truncated toward zero; for example 0.5 inch
        // gives 101.5, sent as 101.
        double resolution = 203.0; // dpi
        int data = (int) (offset * resolution);
        // String concatenation turns the dot count into its decimal digits, which are sent as text
        // rather than as a binary number.
        byte[] action = ("" + data).getBytes();
        boolean status = Print_Send(action);
        return status;
    }

    public boolean DSZPLPrintTextLine(double x, double y, Typeface typeface,
                                      boolean blod, int size, String content) {
        // Positions use 203 dots per inch and must land in 0 to 32000 dots; for example x = 1.2
        // gives 243 (from 243.6), while a negative x is rejected before any drawing work is done.
        double dpi = 203.0;
        int xOffset, yOffset;

        xOffset = (int) (x * dpi);
        yOffset = (int) (y * dpi);
        if (!(xOffset >= 0 && xOffset <= 32000 && yOffset >= 0 && yOffset <= 32000)) {
            return false;
        }

        // The canvas is sized by a rough estimate of content.length() * size pixels wide and size
        // + 5 tall; for 10 characters at size 24 that is 240 by 29.
        int line_width = content.length() * size;
        int line_height = size + 5;

        // Built per call, so this method does not touch the shared drawing session fields of the
        // same names.
        Bitmap bitmap = Bitmap.createBitmap(line_width, line_height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(size);

        // A null typeface falls back to the platform default before the bold or normal style is
        // applied.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        if (blod) {
            paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        } else {
            paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        // The text is drawn with its baseline at y = size, leaving five pixel rows below the
        // baseline for descenders.
        canvas.drawText(content, 0, size, paint);
        // The save and restore pair has no drawing between them and leaves the bitmap as drawn.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Rotation by direction * 90 swaps width and height for directions 1 and 3, which is why
        // the blank-column limit below switches to line_height in those cases.
        bitmap = createMatrixImage(bitmap, direction * 90);

        // Rows are padded up to a multiple of 8 pixels so each row fills whole bytes; a rotated
        // width of 100 gives temp 104, 13 bytes per row.
        int temp = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (temp % 8 != 0) {
            temp = (temp / 8 + 1) * 8;
        }

        // 位图像素数组
        int datalen = temp * height / 8;
        byte[] data = new byte[datalen];
        int result = 0;

        // pixels at or beyond this column in the last byte of a row are treated as blank
        int width = line_height;
        // For directions 0 and 2 the bitmap keeps its drawn width, so the limit is the original
        // width; for 1 and 3 the rotated width equals the original height, line_height.
        if (direction == 0 || direction == 2) {
            width = content.length() * size;
        }
        int k = 0;

        // Walks row by row and packs eight horizontal pixels into each byte, so the data is
        // row-major with temp / 8 bytes per row.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < temp; i++) {

                // In the last byte of a row, columns i+1 to i+7 at or beyond the real width are
                // forced to 0 so the padding reads as blank instead of reading past the bitmap
                // edge.
                if (i == temp - 8) {
                    int b0 = i + 1 < width ? (bitmap.getPixel(i + 1, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b1 = i + 2 < width ? (bitmap.getPixel(i + 2, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b2 = i + 3 < width ? (bitmap.getPixel(i + 3, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b3 = i + 4 < width ? (bitmap.getPixel(i + 4, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b4 = i + 5 < width ? (bitmap.getPixel(i + 5, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b5 = i + 6 < width ? (bitmap.getPixel(i + 6, j) == 0 ? 0x00
                            : 0x01) : 0x00;
                    int b6 = i + 7 < width ? (bitmap.getPixel(i + 7, j) == 0 ? 0x00
                            : 0x01) : 0x00;

                    // A pixel counts as 1 when its ARGB value is non-zero, so only fully
                    // transparent black pixels stay blank; the leftmost pixel lands in bit 7.
                    result = (bitmap.getPixel(i, j) == 0 ? 0x00 : 0x01) << 7
                            | b0 << 6 | b1 << 5 | b2 << 4 | b3 << 3 | b4 << 2
                            | b5 << 1 | b6;
                } else {
                    result = (bitmap.getPixel(i, j) == 0 ? 0x00 : 0x01) << 7
                            | (bitmap.getPixel(i + 1, j) == 0 ? 0x00 : 0x01) << 6
                            | (bitmap.getPixel(i + 2, j) == 0 ? 0x00 : 0x01) << 5
                            | (bitmap.getPixel(i + 3, j) == 0 ? 0x00 : 0x01) << 4
                            | (bitmap.getPixel(i + 4, j) == 0 ? 0x00 : 0x01) << 3
                            | (bitmap.getPixel(i + 5, j) == 0 ? 0x00 : 0x01) << 2
                            | (bitmap.getPixel(i + 6, j) == 0 ? 0x00 : 0x01) << 1
                            | (bitmap.getPixel(i + 7, j) == 0 ? 0x00 : 0x01);
                }
                data[k] = (byte) result;
                k++;
                // Together with the loop's own increment this advances i by 8, one byte per step,
                // and k ends equal to datalen.
                i += 7;
            }

        }

        // The header carries the total byte count and the bytes per row, for example "377,13," for
        // the 104 by 29 case, before the encoded data and the position.
        String hd = "" + datalen + "," + (temp / 8) + ",";
        String tl = "" + xOffset + "," + yOffset + "";
        Boolean headstatus = Print_Send(hd.getBytes());
        Boolean dstatus = false;
        try {
            // An IOException from Z64coder.encode leaves dstatus false; the position string is
            // still sent, and the overall result is false.
            dstatus = Print_Send(Z64coder.encode(data, 0, data.length));
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        Boolean tailstatus = Print_Send(tl.getBytes());
        // All three sends always happen; the result is true only if the header, the data and the
        // position all succeeded.
        return headstatus && dstatus && tailstatus;
    }

    /**
     * The method print QR Code
     *
     * @param x       ：X-coordinate
     * @param y ：Y-coordinate
     * @param width　：QR Code Size
     * @param content:content
     * @return
     */
    public boolean DSPrintQRcode(double x, double y, double width,
                                 String content) {
        // The QR size is converted at 180 dots per inch, so width 1.0 asks EncodingHandler for a
        // 180-pixel code, which pic2print then prints at x and y.
        double dpi = 180.0;
        int weight = (int) (width * dpi);
        Bitmap bitmap = null;
        try {
            bitmap = EncodingHandler.createQRCode(content, weight);
            boolean status = pic2print(bitmap, x, y);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            return false;
        }

    }

    public boolean DSPrintCode128(double x, double y, int narrowWidth,
                                  int height, int is_del_checkbit, String text) {
        // Accepted ranges: narrow bar width 2 to 5, height 1 to 9, and check-bit option 1 or 2;
        // anything else returns false before any positioning command is sent.
        if (narrowWidth < 2 || narrowWidth > 5) {
            return false;
        }
        if (height < 1 || height > 9) {
            return false;
        }
        if (is_del_checkbit < 1 || is_del_checkbit > 2) {
            return false;
        }
        if (text.equals(null) || text.equals("")) {
            return false;
        }
        // Length is limited to 1 to 232 characters; the byte count plus one is sent as a single
        // byte, so 232 ASCII characters send 233, which the cast stores as 0xE9.
        if (text.length() > 232 || text.length() < 1) {
            return false;
        }
        // Moves to the requested position first, using y then x; its result is not checked, so the
        // barcode command is sent even if positioning failed.
        DSSetLocation(x, y);
        byte action[] = null;
        // The caller's option 2 is sent as 3; option 1 is sent unchanged.
        if (is_del_checkbit == 2) {
            is_del_checkbit = 3;
        }
        // An all-digit text of even length ends the header with 0x8a and anything else with 0x89;
        // for example "123456" takes the first form and "12345" or "AB12" the second.
        if (text.matches("[0-9]+") && text.length() % 2 == 0) {

            byte a[] = {28, 80, 8, (byte) narrowWidth, (byte) height,
                    (byte) is_del_checkbit, (byte) (text.getBytes().length + 1),
                    (byte) (0x8a)};
            action = a;
        } else {

            byte a[] = {28, 80, 8, (byte) narrowWidth, (byte) height,
                    (byte) is_del_checkbit, (byte) (text.getBytes().length + 1),
                    (byte) (0x89)};
            action = a;
        }
        // The header and the text are sent as two separate writes, and both are attempted even if
        // the first one fails.
        boolean bool1 = Print_Send(action);
        boolean bool2 = Print_Send(text.getBytes());
        return bool1 && bool2;
    }

    private byte[] hexStringToBytes(String hexString) {
        // Null or empty input yields null, not an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Each pair of characters forms one byte, high nibble first, so "1b40" becomes 0x1B 0x40;
        // an odd trailing character is dropped by the integer division.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private byte charToByte(char c) {
        // Looks the character up in the uppercase digit string, so it relies on the caller having
        // uppercased the input; any other character yields -1, which fills every bit of the
        // combined byte.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public boolean initFile() {
        // Opens printdata.txt in external storage, replacing any existing content, and keeps the
        // streams in the shared fields for the Ex methods and closeFile.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/printdata.txt");
        try {
            os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);
            return true;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    public void closeFile() {
        // A no-op when no file is open, so it can be called more than once.
        if (bos == null) {
            return;
        }
        try {
            // The buffered stream is closed before the underlying one; if either close throws, the
            // fields keep their old values.
            bos.close();
            os.close();
            bos = null;
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据包发送
     *
     * @param words 数据
     */
    public boolean Print_Send(byte[] words) {
        // Central dispatch for raw output. USB passes the array length to DasPrint, so words must
        // not be null on that path; any device code other than 0, 1 or 2 returns false.
        if (this.cdevice == 0) {
            return mUsb.DSPrint(words, words.length);
        } else if (this.cdevice == 1) {
            // Each Bluetooth write is followed by BT_done, whether or not the send succeeded; the
            // send result alone is returned.
            boolean bool = bt.BT_Send(words);
            BT_done();
            return bool;
        } else if (this.cdevice == 2) {
            return mWifiAdmin.WFSend(words);

        } else {
            return false;
        }
    }

    public boolean DSPrintTemplate(String[][] text) {
        // Each row is a string array read as [x, y, content, scaleX, scaleY] in inches, with y
        // measured from the top; an empty array throws on text[0] below.
        int length = text.length;
        boolean status1, status2, status3, status4;
        // The first row's y is fed as one initial advance; if that fails nothing is printed and
        // false is returned.
        if (DSAdvancePosition(Double.parseDouble(text[0][1]))) {
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    status1 = DSSetHPosition(Double.parseDouble(text[i][0]));
                    status2 = DSScaleCharacters(
                            Double.parseDouble(text[i][3]),
                            Double.parseDouble(text[i][4]));
                    status3 = DSPrintData(text[i][2], false);
                    if (!(status1 && status2 && status3)) {
                        return false;
                    }
                } else {
                    // Later rows advance only by the difference from the previous row's y. For
                    // rows at y 0.5, 0.5 and 1.0, the second prints on the same line and the third
                    // returns the carriage and advances 0.5 inch; a smaller y never moves back.
                    double advanceLen = Double.parseDouble(text[i][1])
                            - Double.parseDouble(text[i - 1][1]);
                    if (advanceLen > 0) {
                        // The carriage-return result is ignored; only the advance that follows is
                        // checked.
                        DSCarriageReturn();
                        status1 = DSAdvancePosition(advanceLen);
                    } else {
                        status1 = true;
                    }
                    status2 = DSSetHPosition(Double.parseDouble(text[i][0]));
                    status3 = DSScaleCharacters(
                            Double.parseDouble(text[i][3]),
                            Double.parseDouble(text[i][4]));
                    status4 = DSPrintData(text[i][2], false);
                    // The first failing step in any row stops the template and returns false, so
                    // earlier rows may already have printed.
                    if (!(status1 && status2 && status3 && status4)) {
                        return false;
                    }

                }
            }

        } else
            return false;
        return true;
    }

    public boolean DSPrintTemplateImage(double printlen, double printwidth,
                                        String[][] text, int direction) {
        // Margin and carriage return are reset before drawing, and their results are not checked.
        DSSetLeftMargin(0);
        DSCarriageReturn();

        int length = text.length;

        Bitmap bitmap;
        // The canvas is sized at 180 pixels per inch after trimming edges: direction 0 trims 0.6
        // inch from the length and 0.2 from the width, direction 1 trims 0.2 from the length only;
        // a 4 by 3 inch label in direction 0 gives roughly 612 by 504 pixels.
        switch (direction) {
            case 0:
                printlen = printlen - 0.6;
                printwidth = printwidth - 0.2;
                bitmap = Bitmap.createBitmap((int) (printlen * 180),
                        (int) (printwidth * 180), Bitmap.Config.ARGB_8888);
                break;
            case 1:
                printlen = printlen - 0.2;
                bitmap = Bitmap.createBitmap((int) (printlen * 180),
                        (int) (printwidth * 180), Bitmap.Config.ARGB_8888);
                break;
            default:
                // Only directions 0 and 1 are supported; any other value returns false before
                // anything is drawn or sent.
                return false;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        try {
            // Each row is read as [x, y, text, textSize], with positions in inches on the
            // untrimmed label.
            for (int i = 0; i < length; i++) {
                double offsetX, offsetY;
                switch (direction) {
                    case 0:
                        offsetX = Double.parseDouble(text[i][0]);
                        offsetY = Double.parseDouble(text[i][1]);
                        paint.setTextSize(Integer.parseInt(text[i][3]));
                        // Rows lying inside the trimmed margin are skipped rather than clipped;
                        // the others are shifted by the trimmed amount so label coordinates match
                        // the smaller canvas.
                        if ((offsetX < 0.6) || (offsetY < 0.2))
                            break;
                        offsetX = offsetX - 0.6;
                        offsetY = offsetY - 0.2;
                        // Adding the text size to y treats the given y as the top of the text,
                        // since drawText places its baseline at that point.
                        canvas.drawText(text[i][2], (float) (offsetX * 180),
                                (float) (offsetY * 180) + paint.getTextSize(),
                                paint);
                        break;
                    case 1:
                        offsetX = Double.parseDouble(text[i][0]);
                        offsetY = Double.parseDouble(text[i][1]);
                        paint.setTextSize(Integer.parseInt(text[i][3]));
                        if (offsetX < 0.2)
                            break;
                        offsetX = offsetX - 0.2;
                        canvas.drawText(text[i][2], (float) (offsetX * 180),
                                (float) (offsetY * 180) + paint.getTextSize(),
                                paint);
                        break;
                    default:
                        break;
                }
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
        // The direction field is overwritten here, so it stays set for later image calls, and
        // DSPrintDrawImage rotates the finished canvas by it.
        switch (direction) {
            case 0:
                this.direction = 0;
                break;
            case 1:
                this.direction = 1;
                break;
            default:
                return false;
        }
        return DSPrintDrawImage(0, 0, bitmap);
    }

    public boolean DSPrintData(String str, boolean ishexstring) {
        // USB passes the text and the hex flag to DasPrint; the other transports turn the string
        // into bytes here before sending.
        if (this.cdevice == 0)
            return mUsb.DSPrintData(str, ishexstring);
        else if (this.cdevice == 1) // 选择蓝牙连接方式
        {
            // On Bluetooth a hex string is decoded into raw bytes, and plain text is sent in GBK
            // so Chinese characters map to their double-byte codes.
            if (ishexstring) {
                return Print_Send(hexStringToBytes(str));
            } else {
                try {
                    return Print_Send(str.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else if (this.cdevice == 2) {
            if (ishexstring) {
                // The Wi-Fi hex path writes through WifiAdmin directly rather than through
                // Print_Send.
                byte[] temp = hexStringToBytes(str);
                return mWifiAdmin.WFSend(temp);
            } else {
                try {
                    return Print_Send(str.getBytes(""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else
            return false;
    }

    public boolean DSSetSpeedMode(int speedMode) {
        // Only modes 0, 1 and 2 are accepted and placed into the last byte; any other value
        // returns false without sending anything.
        byte[] speed = {0x1b, 0x78, 0x01};
        if (speedMode == 0) {
            speed[2] = (byte) 0;
        } else if (speedMode == 1) {
            speed[2] = (byte) 1;
        } else if (speedMode == 2) {
            speed[2] = (byte) 2;
        } else {
            return false;
        }
        return Print_Send(speed);
    }

    public boolean DSReset() {
        byte[] reset = {};
        return Print_Send(reset);
    }

    public boolean DSSetPageLenCmd(boolean isDefault) {
        if (isDefault) {
            byte[] temp = {};
            return Print_Send(temp);
        } else {
            // The non-default command is four bytes, and the last byte keeps the zero that new
            // byte[4] gives it.
            byte[] temp = new byte[4];
            temp[0] = 0x1d;
            temp[1] = 0x04;
            temp[2] = 0x0E;
            return Print_Send(temp);
        }
    }

    public boolean DSSetPageLen(double pageLen) {
        int dotPageLen = (int) (pageLen * 360);
        byte[] temp = {};
        return Print_Send(temp);
    }

    public boolean DSSetPageLenOnce(double pageLen) {
        int dotPageLen = (int) (pageLen * 360);
        byte[] temp = {};
        return Print_Send(temp);
    }

    public boolean DSSetPaperCutCmd(boolean isDefault) {
        byte[] cut;
        if (isDefault) {
            cut = new byte[]{};
            return Print_Send(cut);
        } else {
            // Three bytes with the third left at zero.
            cut = new byte[3];
            cut[0] = 0x1d;
            cut[1] = 0x59;
            return Print_Send(cut);
        }
    }

    /**
     * 设置阈值，3.3v对应1024。
     *
     * @param paperout  缺纸阈值电压
     * @param cbm       黑标阈值电压
     */
    public boolean DSSetPaperThreshold(double paperout, double cbm) {
        // Both voltages must lie strictly between 0 and 3.3, otherwise nothing is sent and false
        // is returned.
        if (paperout >= 3.3 || paperout <= 0 || cbm >= 3.3 || cbm <= 0) {
            return false;
        }
        // Volts map to a 10-bit scale where 3.3 V equals 1024, truncated: 1.0 V gives 310 and 2.0
        // V gives 620.
        int thredPaperout = (int) (1024 * paperout / 3.3), thredCbm = (int) (1024 * cbm / 3.3);
        byte[] threshold = new byte[7];
        threshold[0] = 0x1d;
        threshold[1] = 0x04;
        threshold[2] = 0x08;
        // Each value is split low byte first; 310 (0x136) goes out as 0x36 then 0x01.
        threshold[3] = (byte) (thredPaperout & 0xff);
        threshold[4] = (byte) ((thredPaperout >> 8) & 0xff);
        threshold[5] = (byte) (thredCbm & 0xff);
        threshold[6] = (byte) ((thredCbm >> 8) & 0xff);

        // Logs the four threshold bytes to standard output before sending.
        System.out.println(threshold[3] + " " + threshold[4] + " "
                + threshold[5] + " " + threshold[6]);
        return Print_Send(threshold);
    }

    public boolean DSPaperForward(double forwardLength) {
        int dotPageNum = (int) (forwardLength * 360);
        byte[] temp = {};
        return Print_Send(temp);
    }

    public boolean DSPaperBackward(double backLength) {
        // Backward feed is measured at 360 dots per inch and placed little-endian in bytes 3 and
        // 4, with byte 2 left zero; 1.0 inch gives 360, sent as 0x68 then 0x01.
        int dotPageNum = (int) (backLength * 360);
        byte[] temp = new byte[5];
        temp[0] = 0x1d;
        temp[1] = 0x61;
        temp[3] = (byte) (dotPageNum & 0xff);
        temp[4] = (byte) ((dotPageNum >> 8) & 0xff);
        return Print_Send(temp);
    }

    public boolean DSPaperBacklast() {
        byte[] backlast = {};
        return Print_Send(backlast);
    }

    public boolean DSSetLineSpace(double pageLen) {
        // The spacing is converted at both 180 and 360 dots per inch; an exact 360-scale value of
        // 45 (0.125 inch) takes the first branch, and otherwise the 180-scale value must not
        // exceed 255, about 1.41 inches.
        int checkDotp = (int) (pageLen * 180);
        int checkDot2 = (int) (pageLen * 360);
        if (checkDot2 == 45) {
            byte[] linespace = {};
            return Print_Send(linespace);
        } else {
            if (checkDotp > 255) {
                return false;
            }
            byte[] linespace = {};
            return Print_Send(linespace);
        }
    }

    // 左边界
    public boolean DSSetLeftMargin(int width) {
        // Only an upper bound of 50 is checked; negative values are accepted.
        if (width > 50) {
            return false;
        }
        byte[] margin = {};
        return Print_Send(margin);
    }

    public boolean DSSetHPosition(double hPos) {
        double resultlen = 0;
        // Positions up to 300 sixtieths of an inch (5 inches) need one command; beyond that the
        // method sends an extra command and then steps for the distance past 5 inches.
        int dotHpos = (int) (hPos * 60);
        int num = 0;
        int mod = 0;
        if (dotHpos <= (300)) {
            byte[] hPosition = {};
            return Print_Send(hPosition);
        } else {

            byte[] buffer = {};
            boolean flag1 = Print_Send(buffer);

            // The part beyond 5 inches is counted at 180 dots per inch and split into whole
            // 180-dot steps plus a remainder; hPos 7.5 gives 450, that is 2 steps and a remainder
            // of 90.
            resultlen = (hPos - 5) * 180;
            num = (int) (resultlen / 180);
            mod = (int) (resultlen % 180);
            boolean flag2 = true;
            for (int i = 0; i < num; i++) {
                // Each step carries 180 as its low byte, one inch on the same 180 scale used for
                // resultlen; a failing step stops at once with false.
                byte[] bu = {0x1b, 0x5c, (byte) 180, 0};
                if (!Print_Send(bu)) {
                    return false;
                }
            }
            if (mod > 0) {
                byte[] bu = {};
                flag2 = Print_Send(bu);
            }
            // Only the first send and the remainder send decide the result here; failed steps have
            // already returned.
            return (flag1 && flag2);
        }

    }

    public boolean DSSetCharSpace(double width) {
        // Width is in millimetres from 0 to 17, converted to dots at 180 per inch: 2.54 mm gives
        // 18 and 17 mm gives 120.
        if (width > 17 || width < 0) {
            return false;
        }
        byte[] charspace = new byte[4];
        charspace[0] = 0x1c;
        charspace[1] = 0x53;
        // Byte 2 stays zero; only byte 3 carries the spacing.
        charspace[3] = (byte) ((int) (width / 25.4 * 180));
        return Print_Send(charspace);
    }

    public boolean DSSetCharSpaceDefault() {
        byte[] charspace = new byte[4];
        charspace[0] = 0x1c;
        charspace[1] = 0x53;
        // The default spacing is the fixed value 3 in the same byte slot that DSSetCharSpace
        // fills.
        charspace[3] = 0x03;
        return Print_Send(charspace);
    }

    public boolean DSSetFontBold(boolean flag) {
        if (flag) {
            byte[] bold = {};
            return Print_Send(bold);
        } else {
            byte[] bold = {};
            return Print_Send(bold);
        }
    }

    public boolean DSSetFontItalic(boolean flag) {
        if (flag) {
            byte[] italic = {};
            return Print_Send(italic);
        } else {
            byte[] italic = {};
            return Print_Send(italic);
        }
    }

    public boolean DSScaleCharacters(double scaleX, double scaleY) {
        // Scales run from 0 to 4, where 1 is normal size; the check runs before conversion.
        if (scaleX > 4 || scaleY > 4 || scaleX < 0 || scaleY < 0) {
            return false;
        }

        // Scale is expressed in units of 24, so 1.5 gives 36 and 2 gives 48; after the 0 to 4
        // check the value is at most 96, so the mask never changes it.
        int checkScaleX = (int) (scaleX * 24) & 0xff;
        int checkScaleY = (int) (scaleY * 24) & 0xff;

        // Both scales zero takes the separate branch that sends its own command; otherwise each
        // must be 8 to 96, that is one third to four times, so a scale of 0.2 (value 4) is
        // rejected.
        if (!(checkScaleX == 0 && checkScaleY == 0)) {
            if (!(checkScaleX >= 8 && checkScaleX <= 96 && checkScaleY >= 8 && checkScaleY <= 96)) {
                return false;
            }
        } else {
            byte[] fontdoubling = {};
            return Print_Send(fontdoubling);
        }
        // The vertical scale comes before the horizontal one, so scaleX 1.5 and scaleY 2 send 48
        // then 36.
        byte[] fontdoubling = {0x1c, 0x65, (byte) checkScaleY,
                (byte) checkScaleX};
        return Print_Send(fontdoubling);
    }

    public boolean DSSetLocation(double x, double y) {
        boolean status1, status2;
        // Only a negative x is rejected; y goes to DSAdvancePosition unchecked.
        if (x < 0) {
            return false;
        }
        // Vertical movement happens before horizontal positioning, and a failed advance skips the
        // horizontal step.
        status1 = DSAdvancePosition(y);
        if (!status1) {
            return false;
        }
        status2 = DSSetHPosition(x);
        return status2;
    }

    public boolean DSAdvancePosition(double feedLen) {
        // Feeds are counted at 180 dots per inch; beyond 255 dots one command goes out per whole
        // 255-dot chunk before the final command, so 3 inches (540 dots) sends 2 chunk commands
        // and then the final one.
        int dotFeedLen = (int) (feedLen * 180);
        if (dotFeedLen > 255) {
            int len = dotFeedLen / 255;
            for (int i = 0; i < len; i++) {
                byte[] temp = {};
                // A failed chunk stops the feed and returns false before the final command.
                if (!Print_Send(temp)) {
                    return false;
                }
            }
        }
        byte[] length = {};
        return Print_Send(length);
    }

    public boolean DSReversePosition(double feedLen) {
        // Mirrors DSAdvancePosition: the same 180-dot scale and the same 255-dot chunk count.
        int dotFeedLen = (int) (feedLen * 180);
        if (dotFeedLen > 255) {
            int len = dotFeedLen / 255;
            for (int i = 0; i < len; i++) {
                byte[] temp = {};
                if (!Print_Send(temp)) {
                    return false;
                }
            }
        }
        byte[] length = {};
        return Print_Send(length);
    }

    public boolean DSFormFeed() {
        byte[] formfeed = {};
        return Print_Send(formfeed);
    }

    // 返回当前行的起始位置
    public boolean DSCarriageReturn() {
        byte[] formfeed = {};
        return Print_Send(formfeed);
    }

    // 换行,当前位置不变
    public boolean DSLineFeed() {
        byte[] linefeed = {};
        return Print_Send(linefeed);
    }

    public boolean DSCutPaper(int cutType) {
        byte[] cut;
        // Cut types 0, 1 and 2 each send their own command; any other value sends nothing and
        // returns false.
        switch (cutType) {
            case 0:
                cut = new byte[]{};
                return Print_Send(cut);
            case 1:
                cut = new byte[]{};
                return Print_Send(cut);
            case 2:
                cut = new byte[]{};
                return Print_Send(cut);
            default:
                return false;
        }
    }

    public boolean DSZPLSetCutter(int cutCount, boolean isInit) {
        // Zero or negative counts are rejected; both branches send the count as decimal text
        // through the DSPrintData text path.
        if (cutCount <= 0) {
            return false;
        }
        if (isInit) {
            return DSPrintData("" + cutCount + "", false);
        } else {

            return DSPrintData("" + cutCount + "", false);
        }

    }

    public boolean SetPageLength(double length) {
        // Length is measured at 203 dots per inch and must be 1 to 4466 dots, about 22 inches; 4
        // inches gives 812.
        int checklen = (int) (length * 203);
        if (checklen > 4466 || checklen < 1) {
            return false;
        }
        String papersize = "" + checklen + "";
        try {
            if (Print_Send(papersize.getBytes("")))
                return true;
            else
                return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean DSSetDirection(int n) {
        String direction = "";
        // Values 0 to 3 are stored as the rotation used by later bitmap calls, and any other value
        // is stored as 0, so an invalid code still resets the rotation.
        switch (n) {
            case 0:
                direction = "";
                this.direction = 0;
                break;
            case 1:
                direction = "";
                this.direction = 1;
                break;
            case 2:
                direction = "";
                this.direction = 2;
                break;
            case 3:
                direction = "";
                this.direction = 3;
                break;
            default:
                direction = "";
                this.direction = 0;
                break;
        }
        try {
            // Failures in string conversion or sending come back as false, but the direction field
            // has already been updated.
            return this.Print_Send(direction.getBytes(""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean PrintText(int typeface, int charCount, double x, double y,
                             int width, int height, String data) {
        String Direction = "";
        // Typefaces 0 and 1 validate and format the same way; 2 and 3 send a fixed string and
        // ignore every other argument.
        switch (typeface) {
            case 0:
                // The character count becomes a two-digit field, so 5 becomes "05" and 12 stays
                // "12"; values outside 0 to 30 are rejected.
                if (charCount >= 0 && charCount <= 9) {
                    Direction = "0" + charCount;
                } else if (charCount >= 10 && charCount <= 30) {
                    Direction = charCount + "";
                } else
                    return false;
                // Coordinates use 203 dots per inch and must be 0 to 32000 dots after truncation.
                int checkx = (int) (x * 203.0);
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                int checky = (int) (y * 203.0);
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                String X = checkx + "";
                String Y = checky + "";
                if (width < 1 || width > 10) {
                    return false;
                }
                if (height < 1 || height > 10) {
                    return false;
                }
                // Width and height multipliers 1 to 10 map to (n - 1) * 24 + 12 dots: 1 gives 12,
                // 2 gives 36 and 10 gives 228.
                String Width = (width - 1) * 24 + 12 + "";
                String Height = (height - 1) * 24 + 12 + "";
                String result = "" + Direction + "" + X + "," + Y + ""
                        + Width + "," + Height + "" + data + "";
                try {
                    if (Print_Send(result.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            case 1:
                if (charCount >= 0 && charCount <= 9) {
                    Direction = "0" + charCount;
                } else if (charCount >= 10 && charCount <= 30) {
                    Direction = charCount + "";
                } else {
                    // The numbers printed to standard output mark which check failed: 1 for the
                    // character count, 2 for a coordinate.
                    System.out.println(1);
                    return false;
                }
                int checkx1 = (int) (x * 203.0);
                if (checkx1 < 0 || checkx1 > 32000) {
                    System.out.println(2);
                    return false;
                }
                int checky1 = (int) (y * 203.0);
                if (checky1 < 0 || checky1 > 32000) {
                    System.out.println(2);
                    return false;
                }

                String X1 = checkx1 + "";
                String Y1 = checky1 + "";
                if (width < 1 || width > 10) {
                    return false;
                }
                if (height < 1 || height > 10) {
                    return false;
                }
                String Width1 = (width - 1) * 24 + 12 + "";
                String Height1 = (height - 1) * 24 + 12 + "";
                String result1 = "" + Direction + "" + X1 + "," + Y1 + ""
                        + Width1 + "," + Height1 + "" + data + "";
                try {
                    if (Print_Send(result1.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                String result2 = "";
                try {
                    if (Print_Send(result2.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3:
                String result3 = "";
                try {
                    if (Print_Send(result3.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            default:
                return false;
        }

    }

    public boolean DSSetBarcodeDefaults(int moduleWidth,
                                        double wideBarToNarrowBarRatio) {

        // The ratio is written with one decimal place and no forced leading zero, so 3 becomes
        // "3.0" and 0.5 becomes ".5"; DecimalFormat uses the default locale's decimal separator.
        DecimalFormat format = new DecimalFormat("#.0");
        String temp = "" + moduleWidth + "," + format.format(wideBarToNarrowBarRatio)
                + ",10";
        try {
            return Print_Send(temp.getBytes(""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean PrintCode128(int orientation, int charCount, double x,
                                double y, double barcodeHeight, int moduleWidth, int wideBarToNarrowBarRatio,
                                boolean printTextInterpretationLine, boolean uccSegment, String data) {
        // Orientations 0 and 1 validate and build the same command string; 2 and 3 send a fixed
        // string and ignore the rest of the arguments.
        switch (orientation) {
            case 0:
                String temp = "";
                // The character count is formatted as two digits, for example 7 becomes "07".
                if (charCount >= 0 && charCount <= 9) {
                    temp = "0" + charCount;
                } else if (charCount >= 10 && charCount <= 30) {
                    temp = charCount + "";
                } else
                    return false;
                int checkx = (int) (x * 203.0);
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                int checky = (int) (y * 203.0);
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                String X = checkx + "";
                String Y = checky + "";
                // Module width and ratio are integers that must each be 10 to 32000; they are not
                // scaled to dots.
                if (moduleWidth < 10 || moduleWidth > 32000) {
                    return false;
                }
                if (wideBarToNarrowBarRatio < 10
                        || wideBarToNarrowBarRatio > 32000) {
                    return false;
                }
                String codeWide = moduleWidth + "";
                String codeNarrow = wideBarToNarrowBarRatio + "";

                // Bar height uses 203 dots per inch and must come to at least 1 dot; 0.5 inch
                // gives 101.
                int checkBarHeight = (int) (barcodeHeight * 203.0);
                if (checkBarHeight < 1 || checkBarHeight > 32000) {
                    return false;
                }
                String barHeight = checkBarHeight + "";

                String opLine = "", opCheck = "";
                // The two flags choose the option strings placed in the comma-separated fields
                // that follow the bar height.
                if (printTextInterpretationLine) {
                    opLine = "";
                } else {
                    if (printTextInterpretationLine)
                        return false;
                    opLine = "";
                }
                if (uccSegment) {
                    opCheck = "";
                } else {
                    if (uccSegment)
                        return false;
                    opCheck = "";
                }
                // Fields are joined in this order: count, x, y, module width, ratio, bar height,
                // the two options, then the data.
                String result = "" + temp + "" + X + "," + Y + ""
                        + codeWide + "," + codeNarrow + "" + barHeight + ","
                        + opLine + "," + opCheck + "" + data + "";
                try {
                    if (Print_Send(result.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 1:
                String temp1 = "";
                if (charCount >= 0 && charCount <= 9) {
                    temp1 = "0" + charCount;
                } else if (charCount >= 10 && charCount <= 30) {
                    temp1 = charCount + "";
                } else
                    return false;
                int checkx1 = (int) (x * 203.0);
                if (checkx1 < 0 || checkx1 > 32000) {
                    return false;
                }
                int checky1 = (int) (y * 203.0);
                if (checky1 < 0 || checky1 > 32000) {
                    return false;
                }
                String X1 = checkx1 + "";
                String Y1 = checky1 + "";
                if (moduleWidth < 10 || moduleWidth > 32000) {
                    return false;
                }
                if (wideBarToNarrowBarRatio < 10
                        || wideBarToNarrowBarRatio > 32000) {
                    return false;
                }
                String codeWide1 = moduleWidth + "";
                String codeNarrow1 = wideBarToNarrowBarRatio + "";

                int checkBarHeight1 = (int) (barcodeHeight * 203.0);
                if (checkBarHeight1 < 1 || checkBarHeight1 > 32000) {
                    return false;
                }
                String barHeight1 = checkBarHeight1 + "";

                String opLine1 = "", opCheck1 = "";
                if (printTextInterpretationLine) {
                    opLine1 = "";
                } else {
                    if (printTextInterpretationLine)
                        return false;
                    opLine1 = "";
                }
                if (uccSegment) {
                    opCheck1 = "";
                } else {
                    if (uccSegment)
                        return false;
                    opCheck1 = "";
                }

                String result1 = "" + temp1 + "" + X1 + "," + Y1 + ""
                        + codeWide1 + "," + codeNarrow1 + "" + barHeight1 + ","
                        + opLine1 + "," + opCheck1 + "" + data + "";
                try {
                    if (Print_Send(result1.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                String result2 = "";
                try {
                    if (Print_Send(result2.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3:
                String result3 = "";
                try {
                    if (Print_Send(result3.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default:
                return false;
        }

    }


    public boolean Print_HLine(int orientation, double x, double y, double w,
                               double h) {
        // All four values use 203 dots per inch; x and y may be 0 to 32000, while width and height
        // must be at least 1, so w = 2 and h = 0.02 give 406 and 4.
        int checkx = (int) (x * 203.0);
        int checky = (int) (y * 203.0);
        int checkw = (int) (w * 203.0);
        int checkh = (int) (h * 203.0);
        switch (orientation) {
            case 0:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (checkw < 1 || checkw > 32000) {
                    return false;
                }
                if (checkh < 1 || checkh > 32000) {
                    return false;
                }
                // The horizontal-line string puts ",0," between width and height, whereas
                // Print_VLine joins them with a single comma.
                String result = "" + checkx + "," + checky + ""
                        + checkw + ",0," + checkh + "";
                try {
                    if (Print_Send(result.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 1:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (checkw < 1 || checkw > 32000) {
                    return false;
                }
                if (checkh < 1 || checkh > 32000) {
                    return false;
                }
                String result1 = "" + checkx + "," + checky + ""
                        + checkw + ",0," + checkh + "";
                try {
                    if (Print_Send(result1.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                String result2 = "";
                try {
                    if (Print_Send(result2.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3:
                String result3 = "";
                try {
                    if (Print_Send(result3.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default:
                return false;
        }

    }

    public boolean Print_VLine(int orientation, double x, double y, double w,
                               double h) {
        // Same conversion and limits as Print_HLine.
        int checkx = (int) (x * 203.0);
        int checky = (int) (y * 203.0);
        int checkw = (int) (w * 203.0);
        int checkh = (int) (h * 203.0);
        switch (orientation) {
            case 0:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (checkw < 1 || checkw > 32000) {
                    return false;
                }
                if (checkh < 1 || checkh > 32000) {
                    return false;
                }
                String result = "" + checkx + "," + checky + ""
                        + checkw + "," + checkh + "";
                try {
                    if (Print_Send(result.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 1:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (checkw < 1 || checkw > 32000) {
                    return false;
                }
                if (checkh < 1 || checkh > 32000) {
                    return false;
                }
                String result1 = "" + checkx + "," + checky + ""
                        + checkw + "," + checkh + "";
                try {
                    if (Print_Send(result1.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                String result2 = "";
                try {
                    if (Print_Send(result2.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3:
                String result3 = "";
                try {
                    if (Print_Send(result3.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default:
                return false;
        }

    }

    public boolean Print_QRCode(int orientation, int elementWidth, double x,
                                double y, char errorCorrection, String data) {
        // Position uses 203 dots per inch; element width must be 0 to 30, and error correction
        // must be one of H, Q, M or L.
        int checkx = (int) (x * 203.0);
        int checky = (int) (y * 203.0);

        switch (orientation) {
            case 0:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (elementWidth < 0 || elementWidth > 30) {
                    return false;
                }
                if (errorCorrection == 'H' || errorCorrection == 'Q'
                        || errorCorrection == 'M' || errorCorrection == 'L') {

                } else {
                    return false;
                }
                // Every ^ and ~ is stripped from the payload; these are the command prefixes of
                // ZPL, so removing them keeps the data from opening a new command.
                data = data.replace("^", "");
                data = data.replace("~", "");
                String result = "" + elementWidth + "" + checkx + ","
                        + checky + "" + errorCorrection + "" + data + "";
                try {
                    if (Print_Send(result.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 1:
                if (checkx < 0 || checkx > 32000) {
                    return false;
                }
                if (checky < 0 || checky > 32000) {
                    return false;
                }
                if (elementWidth < 0 || elementWidth > 30) {
                    return false;
                }
                if (errorCorrection == 'H' || errorCorrection == 'Q'
                        || errorCorrection == 'M' || errorCorrection == 'L') {

                } else {
                    return false;
                }
                data = data.replace("^", "");
                data = data.replace("~", "");
                String result1 = "" + elementWidth + "" + checkx + ","
                        + checky + "" + errorCorrection + "" + data + "";
                try {
                    boolean sent = Print_Send(result1.getBytes(""));
                    // Orientation 1 also logs the command string and the send result to standard
                    // output.
                    System.out.println("" + result1 + "" + sent);
                    if (sent) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                String result2 = "";
                try {
                    if (Print_Send(result2.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 3:
                String result3 = "";
                try {
                    if (Print_Send(result3.getBytes(""))) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default:
                return false;
        }
    }

    private boolean printpic(byte[] picdata, double xoffset, double yoffset) {

        // The vertical offset is counted at 180 dots per inch, with one extra send per whole
        // 255-dot chunk before the final positioning send; none of these results are checked.
        int xml = (int) (yoffset * 180);
        if (xml > 255) {
            for (int i = 0; i < (xml / 255); i++) {
                byte[] buffer = {};
                Print_Send(buffer);
            }
        }
        byte[] buffer = {};
        Print_Send(buffer);

        // 位图头
        BITMAPHEAD bh = BITMAPHEAD.getbitmaphead();
        // 行数据长度(字节)
        long lineByteCount = (bh.biWidth * bh.biBitCount / 8 + 3) / 4 * 4;

        if (bh.biSizeImage == 0) {
            long imageInfoLen = bh.bfSize;
        }

        long temp = bh.biWidth % 4;
        int lineByte = 0;
        if (temp < 0) {
            lineByte = -1;
        } else if (temp == 0) {
            lineByte = 0;
        } else {
            lineByte = 1;
        }
        long lineByteLen = bh.biWidth;// 图片宽度
        long imageType = bh.biWidth / 8;
        long lineByte3096 = 0;
        // Destination rows hold 1 bit per pixel, rounded up to whole bytes and then to a multiple
        // of 4; a width of 100 needs 13 bytes, padded to 16.
        if (bh.biWidth % 8 == 0) {
            lineByte3096 = bh.biWidth / 8;
        } else {
            lineByte3096 = bh.biWidth / 8 + 1;
        }
        long left = lineByte3096 % 4;
        if (left != 0) {
            lineByte3096 = lineByte3096 + (4 - left);
        }
        long fileSize_copy = bh.biHeight * lineByte3096;
        byte[] picdata_3096 = new byte[(int) fileSize_copy];
        int[] temp1 = new int[8];

        // Each outer step of j packs up to eight consecutive pixels into one byte, with the first
        // pixel in bit 7.
        for (int i = 0; i < bh.biHeight; i++) {
            for (int j = 0; j < bh.biWidth; j++) {
                int value = 0;
                for (int k = 0; k < 8; k++) {
                    long RR = i * lineByteCount + j * 3;
                    long GG = i * lineByteCount + j * 3 + 1;
                    long BB = i * lineByteCount + j * 3 + 2;
                    // The three colour bytes are signed, and a pixel becomes 1 when their average
                    // is non-negative.
                    int sum = picdata[(int) RR] + picdata[(int) GG] + picdata[(int) BB];
                    if (sum / 3 >= 0) {
                        temp1[k] = 1;
                    } else {
                        temp1[k] = 0;
                    }
                    value |= temp1[k] << (7 - k);
                    // j is advanced inside the byte loop, so after the eighth pixel it points at
                    // that pixel and the outer increment moves to the next group; at the row end
                    // the loop breaks early and leaves the low bits zero.
                    if (k != 7) {
                        j++;
                    }
                    if (j >= bh.biWidth) {
                        break;
                    }
                }
                // Because j ends on the last pixel read, (j - 1) / 8 gives this byte's index; for
                // j = 7 it is 0 and for j = 15 it is 1, and for a width of 10 the partial second
                // group ends at j = 10, still index 1.
                picdata_3096[(int) (i * lineByte3096 + (j - 1) / 8)] = (byte) value;
                for (int k = 0; k < 8; k++) {
                    temp1[k] = 0;
                }
            }
        }

        // The header is updated to describe the 1-bit data; the pixel data offset becomes bfSize
        // minus the image size, that is 62.
        bh.bfSize = 62 + fileSize_copy;
        bh.bfOffBits = bh.bfSize - fileSize_copy;
        bh.biBitCount = 1;
        bh.biSizeImage = fileSize_copy;
        picdata = picdata_3096;
        byte[] init = {0x1B, 0x2A};
        byte[] nL = new byte[2];
        byte[] fx2 = {};
        int start_x = (int) (xoffset * 60);
        byte[] xPosLocal = {};
        // n6 is bytes per row, and m = n6 * 8 is the band width in dots, sent little-endian in nL.
        int n6 = (int) (picdata.length / bh.biHeight);
        int m = n6 * 8;
        int blockNum = 0;
        // Bands are 24 rows tall and the count rounds up, so a height of 50 needs 3 bands.
        if (bh.biHeight % 24 == 0) {
            blockNum = (byte) (bh.biHeight / 24);
        } else {
            blockNum = (byte) (bh.biHeight / 24);
            blockNum += 1;

        }
        System.out.println("$$$V bytes=" + blockNum);
        nL[0] = (byte) (m & 0xff);
        nL[1] = (byte) ((m >> 8) & 0xff);
        int len = n6 * 3 * 8 + 5 + 4;
        byte[] gg = new byte[len];
        byte[] buf = new byte[24];
        int ll = 0;
        int nn = 0;
        int k = 0;
        int zz = 0;
        int lenn = picdata.length;
        // Each band sends the position command and then one buffer holding the header, 0x27, the
        // width bytes and the transposed pixel data.
        for (int i = 0; i < blockNum; i++) {
            Print_Send(xPosLocal);
            ll = 0;
            for (int l = 0; l < init.length; l++) {
                gg[ll] = init[l];
                ll++;
            }
            gg[ll] = 0x27;
            ll++;

            for (int l = 0; l < nL.length; l++) {
                gg[ll] = nL[l];
                ll++;
            }

            for (int j = 0; j < n6; j++) {
                for (int mn = 0; mn < 24; mn++) {
                    // Gathers 24 row bytes for byte column j of this band; rows past the end of
                    // the image are read as 0, so the last band is padded with blank rows.
                    nn = i * 24 * n6;
                    k = mn * n6 + j;
                    zz = nn + k;
                    if (zz >= lenn) {
                        buf[mn] = 0;
                    } else {
                        buf[mn] = picdata[nn + k];
                    }
                }
                byte[] bufs = new byte[24];
                // Transposes the 24 horizontal row bytes into 8 vertical columns of 3 bytes each:
                // for bit ss, byte s takes that bit from rows s*8 to s*8+7 with the top row in bit
                // 7.
                for (int ss = 0; ss < 8; ss++) {
                    int m1 = 0;
                    for (int s = 0; s < 3; s++) {
                        byte jjj = 0;
                        for (int ak = 0; ak < 8; ak++) {
                            jjj |= ((buf[m1 * 8 + ak] & (0x01 << (7 - ss))) << ss) >> ak;
                        }
                        bufs[ss * 3 + m1] = jjj;
                        m1++;
                    }
                    for (int h1 = 0; h1 < 3; h1++) {
                        gg[ll] = bufs[ss * 3 + h1];
                        ll++;
                    }
                }
            }

            for (int l = 0; l < fx2.length; l++) {
                gg[ll] = fx2[l];
                ll++;
            }
            // A failed band send stops the image and returns false; the earlier position sends are
            // not checked.
            boolean dstatus = Print_Send(gg);
            if (!dstatus) {
                return false;
            }
        }

        return true;
    }

    public void DSTableBegin(int maxCol) {
        // Starts a new table: all three text buffers are cleared and the column count is stored
        // for DSAddCell.
        headData = "";
        midData = "";
        tailData = "";
        width = maxCol;
    }

    public boolean DSAddCell(int vEff, int area, int hEff, int align,
                             int borderType, String content) {
        // Padding is computed from the encoded byte length of the content, with each column two
        // characters wide; content longer than hEff * 2 is not truncated, and its padding loops
        // simply do not run.
        int contentLen = 0;

        try {
            contentLen = content.getBytes("").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // vEff chooses the cell style: 0 builds head, middle and tail text, 1 and 2 build middle
        // and tail text only; any other value returns false.
        switch (vEff) {
            case 0:
                switch (area) {
                    case 0:
                        // Area 0 starts a new row, so headData and midData are reset here; an
                        // invalid align or border later still returns false after this reset.
                        headData = "";
                        midData = "";
                        tailData = tailData + "";

                        for (int i = 0; i < hEff; i++) {
                            headData = headData + "";
                            tailData = tailData + "";
                        }
                        // A cell may span the remaining columns or exactly all of them; a span
                        // wider than the table returns false.
                        if (hEff < width) {
                            headData = headData + "";
                        } else if (hEff == width) {
                            headData = headData + "";
                        } else
                            return false;
                        switch (align) {
                            case 0:
                                midData = midData + content;
                                // Left alignment writes the content and then pads with spaces to
                                // hEff * 2; "abc" in a 3-column cell gets 3 trailing spaces.
                                for (int i = 0; i < (hEff * 2 - contentLen); i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 1:
                                // Centering puts the smaller half of the padding first: "abc" in 6
                                // positions gets 1 space before and 2 after.
                                int totalDis = hEff * 2;
                                int beforSpaceCount = (totalDis - contentLen) / 2;
                                for (int i = 0; i < beforSpaceCount; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;

                                for (int i = 0; i < totalDis - beforSpaceCount
                                        - contentLen; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 2:
                                // Right alignment pads first and then writes the content; "abc" in
                                // 6 positions gets 3 leading spaces.
                                int rightSpace = hEff * 2 - contentLen;
                                for (int i = 0; i < rightSpace; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;
                                midData = midData + "";
                                break;
                            default:
                                return false;

                        }
                        break;
                    case 1:
                        for (int i = 0; i < hEff; i++) {
                            headData = headData + "";
                            tailData = tailData + "";
                        }
                        headData = headData + "";
                        switch (align) {
                            case 0:
                                midData = midData + content;
                                for (int i = 0; i < (hEff * 2 - contentLen); i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 1:
                                int totalDis = hEff * 2;
                                int beforSpaceCount = (totalDis - contentLen) / 2;
                                for (int i = 0; i < beforSpaceCount; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;

                                for (int i = 0; i < totalDis - beforSpaceCount
                                        - contentLen; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 2:
                                int rightSpace = hEff * 2 - contentLen;
                                for (int i = 0; i < rightSpace; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;
                                midData = midData + "";
                                break;
                            default:
                                return false;

                        }
                        break;
                    case 2:
                        for (int i = 0; i < hEff; i++) {
                            headData = headData + "";
                            tailData = tailData + "";
                        }
                        headData = headData + "";
                        switch (align) {
                            case 0:
                                midData = midData + content;
                                for (int i = 0; i < (hEff * 2 - contentLen); i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 1:
                                int totalDis = hEff * 2;
                                int beforSpaceCount = (totalDis - contentLen) / 2;
                                for (int i = 0; i < beforSpaceCount; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;

                                for (int i = 0; i < totalDis - beforSpaceCount
                                        - contentLen; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + "";
                                break;
                            case 2:
                                int rightSpace = hEff * 2 - contentLen;
                                for (int i = 0; i < rightSpace; i++) {
                                    midData = midData + " ";
                                }
                                midData = midData + content;
                                midData = midData + "";
                                break;
                            default:
                                return false;

                        }
                        break;
                    default:
                        return false;
                }
                // The border type chooses which piece is appended to the tail line; values outside
                // 0 to 3 return false after the cell text has already been appended.
                switch (borderType) {
                    case 0:
                        tailData = tailData + "";
                        break;
                    case 1:
                        tailData = tailData + "";
                        break;
                    case 2:
                        tailData = tailData + "";
                        break;
                    case 3:
                        tailData = tailData + "";
                        break;
                    default:
                        return false;
                }
                // A row ends on an area 0 cell spanning the full width or on any area 2 cell; then
                // both lines get CRLF and the tail is appended into midData, so each row prints as
                // the content line followed by its lower border.
                if ((area == 0 && hEff == width) || (area == 2)) {
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";
                    midData = midData + tailData;
                    tailData = "";
                }
                break;
            case 1:
                if (area == 0) {
                    midData = midData + "";
                    tailData = tailData + "";
                }
                switch (align) {
                    case 0:
                        midData = midData + content;
                        for (int i = 0; i < (hEff * 2 - contentLen); i++) {
                            midData = midData + " ";
                        }
                        midData = midData + "";
                        break;
                    case 1:
                        int totalDis = hEff * 2;
                        int beforSpaceCount = (totalDis - contentLen) / 2;
                        for (int i = 0; i < beforSpaceCount; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + content;

                        for (int i = 0; i < totalDis - beforSpaceCount
                                - contentLen; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + "";
                        break;
                    case 2:
                        int rightSpace = hEff * 2 - contentLen;
                        for (int i = 0; i < rightSpace; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + content;
                        midData = midData + "";
                        break;
                    default:
                        return false;

                }
                // One tail piece is appended per spanned column after the content, keeping the
                // tail line as wide as the content line.
                for (int i = 0; i < hEff; i++) {
                    tailData = tailData + "";
                }
                switch (borderType) {
                    case 0:
                        tailData = tailData + "";
                        break;
                    case 1:
                        tailData = tailData + "";
                        break;
                    case 2:
                        tailData = tailData + "";
                        break;
                    case 3:
                        tailData = tailData + "";
                        break;
                    default:
                        return false;
                }
                if ((area == 0 && hEff == width) || (area == 2)) {
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";
                    midData = midData + tailData;
                    tailData = "";
                }
                break;
            case 2:
                if (area == 0) {
                    midData = midData + "";
                    tailData = tailData + "";
                }
                switch (align) {
                    case 0:
                        midData = midData + "";
                        midData = midData + content;
                        for (int i = 0; i < (hEff * 2 - contentLen); i++) {
                            midData = midData + " ";
                        }
                        midData = midData + "";
                        break;
                    case 1:
                        int totalDis = hEff * 2;
                        int beforSpaceCount = (totalDis - contentLen) / 2;
                        for (int i = 0; i < beforSpaceCount; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + content;

                        for (int i = 0; i < totalDis - beforSpaceCount
                                - contentLen; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + "";
                        break;
                    case 2:
                        int rightSpace = hEff * 2 - contentLen;
                        for (int i = 0; i < rightSpace; i++) {
                            midData = midData + " ";
                        }
                        midData = midData + content;
                        midData = midData + "";
                        break;
                    default:
                        return false;

                }
                // Style 2 adds CRLF to the content only at the end of a row, but merges the tail
                // into midData after every cell.
                if ((area == 0 && hEff == width) || (area == 2)) {
                    midData = midData + "\r\n";
                }
                for (int i = 0; i < hEff; i++) {
                    tailData = tailData + "";
                }

                tailData = tailData + "";
                midData = midData + tailData;
                tailData = "";
                break;

            default:
                return false;
        }
        return true;
    }

    public boolean DSPrintTable() {
        // The head is sent before the body, and both are attempted even if the first fails;
        // whatever is left in tailData is not sent.
        boolean num1 = DSPrintData(headData, false);
        boolean num2 = DSPrintData(midData, false);
        return (num1 && num2);
    }

    // 对图片进行旋转
    private Bitmap createMatrixImage(Bitmap bitmap, int degrees) {

        // 指定图片顺时针旋转的角度
        Matrix matrix = new Matrix();
        // Positive degrees turn the image clockwise; quarter turns 90 and 270 swap its width and
        // height.
        matrix.postRotate(degrees); // 旋转角度
        // 旋转后的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false);
        return bitmap;
    }

    public boolean pic2print(Bitmap srcBitmap, double xoffset, double yoffset) {
        // The start and end timestamps in tenths of a second bracket the conversion for timing in
        // the log.
        System.out.println("@@@@@@@@@@@@@@start" + System.currentTimeMillis()
                / 100);
        // Every command sent below is also written to picdata.txt, which is deleted and recreated
        // on each call.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/picdata.txt");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = srcBitmap;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {
            os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        byte[] buffer = {};
        boolean status = false;
        // The vertical offset becomes yoffset * 10 repeated sends before the image, for example 5
        // for 0.5 inch; a failed one returns false at once.
        for (int i = 0; i < (int) (yoffset * 10); i++) {
            status = Print_Send(buffer);
            if (!status) {
                return false;
            }
            try {
                if (bos != null) {
                    bos.write(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        int width = 0;
        int height = heightOrg;
        int m = 0;
        int n = 0;

        // round the height up to a whole number of 24-dot bands
        if (heightOrg % 24 != 0) {
            heightOrg += 24;
            height = heightOrg / 24 * 24;
        }
        width = widthOrg;

        // One byte per pixel holds 0 or 1; rows added by the rounding stay 0 and print blank.
        int datalen = width * height;
        byte[] data = new byte[datalen];
        byte[] areaByte = new byte[datalen / 8];

        int smallDataLen = height / 8;

        for (int j = 0; j < bitmap.getHeight(); j++) {
            for (int i = 0; i < widthOrg; i++) {
                // A pixel is 1 whenever its ARGB value is non-zero, so even opaque white prints;
                // only fully transparent black stays blank.
                n = (bitmap.getPixel(i, j) == 0 ? 0x00 : 0x01);
                data[j * width + i] = (byte) n;
            }
        }

        m = 0;
        int areanum = 0;
        int leftNum = 0;
        // Repacks the 0/1 array column by column, 8 rows per byte with the top row in bit 7,
        // giving smallDataLen = height / 8 bytes per column; for a height of 72 that is 9.
        for (int i = 0; i < width; i++) {

            for (int j = 0; j < height; j += 8) {

                // Because height is a multiple of 8 and j steps by 8 below it, leftNum is always
                // at least 1.
                leftNum = (height - j) / 8;
                if (leftNum == 0)
                    continue;
                for (int k = 0; k < 8; k++) {

                    areanum = data[i + j * width + width * k];
                    areaByte[m] |= areanum << (7 - k);
                }
                m++;
            }
        }

        n = 0;
        byte[] data1 = new byte[3 * widthOrg + 5];

        byte[] data2 = new byte[4];
        byte[] data3 = new byte[3];
        // i moves 3 bytes (24 rows) per band, by the loop increment plus the i += 2 below; each
        // band sends a horizontal position, the band data and a 24-dot feed.
        for (int i = 0; i < smallDataLen; i++) {
            data1[0] = 0x1b;
            data1[1] = 0x2a;
            data1[2] = 0x27;
            // The band header carries the image width in pixels, low byte first, and each column
            // contributes 3 bytes: areaByte[j * smallDataLen + i + k] for k = 0 to 2.
            data1[3] = (byte) (widthOrg % 256);
            data1[4] = (byte) (widthOrg / 256);
            m = 0;
            for (int j = 0; j < widthOrg; j++) {
                for (int k = 0; k < 3; k++) {
                    data1[m + 5] = areaByte[j * smallDataLen + i + k];
                    m++;
                }
            }

            data2[0] = 0x1b;
            data2[1] = 0x24;
            // Horizontal position is measured at 60 dots per inch and split low byte first;
            // xoffset 1.5 gives 90.
            int pos = (int) (xoffset * 60);
            data2[2] = (byte) (pos % 256);
            data2[3] = (byte) (pos / 256);

            boolean status1 = Print_Send(data2);
            boolean status2 = Print_Send(data1);
            i += 2;
            data3[0] = 0x1b;
            data3[1] = 0x4A;
            data3[2] = 24;
            // Only the feed send is checked; the results of the position and data sends are stored
            // but not used.
            status = Print_Send(data3);
            if (!status) {
                return false;
            }
            try {
                if (bos != null) {
                    bos.write(data2);
                    bos.write(data1);
                    bos.write(data3);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        try {
            if (bos != null) {
                bos.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("@@@@@@@@@@@@@@end" + System.currentTimeMillis()
                / 100);
        // Returns the status of the last feed, or of the last offset send if there were no bands.
        return status;
    }

    private void saveBitmap(Bitmap bitmap) {
        File file = new File("/storage/emulated/0/tmp/", "");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getPicture(String path) {
        Bitmap bitmap = null;
        if (path != null) {
            // A null path returns null without decoding; BitmapFactory also returns null for a
            // file it cannot decode.
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    public boolean DSZPLPrintImage(int command, double x, double y,
                                   Bitmap bitmap, double pw) {
        // Command 0 sends only the image; 1 sends a string before and after it and skips the image
        // if the first send fails; 2 and 3 each send a single string; other values return false.
        switch (command) {
            case 0:
                return _ZPLPrintImage(x, y, bitmap, pw);
            case 1:
                boolean status = Print_Send("".getBytes());
                if (status) {
                    boolean status1 = _ZPLPrintImage(x, y, bitmap, pw);
                    boolean status3 = Print_Send("".getBytes());
                    return status1 && status3;
                } else
                    return false;
            case 2:
                return Print_Send("".getBytes());
            case 3:
                return Print_Send("".getBytes());
            default:
                return false;
        }
    }

    private boolean _ZPLPrintImage(double xOffset, double yOffset,
                                   Bitmap bitmap, double pw) {

        // Position and paper width use 203 dots per inch; a 4-inch paper allows 812 dots.
        int bitmapx = (int) (xOffset * 203.0);
        int bitmapy = (int) (yOffset * 203.0);
        Bitmap orgbitmap = bitmap;
        int width = orgbitmap.getWidth();
        int height = orgbitmap.getHeight();
        double paperW = pw * 203;
        // 图片宽度比纸宽大，进行缩放处理
        if (width > paperW) {
            float scale = (float) (paperW / (double) width);
            System.out.println("width=" + width + ";" + "paperW=" + paperW
                    + ";" + "scale=" + scale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            orgbitmap = Bitmap.createBitmap(orgbitmap, 0, 0, width, height,
                    matrix, true);
            width = orgbitmap.getWidth();
            height = orgbitmap.getHeight();
        }

        // Rows are padded to a multiple of 8 pixels and packed 8 per byte, row-major, as in
        // DSZPLPrintTextLine.
        int temp = width;
        if (temp % 8 != 0) {
            temp = (temp / 8 + 1) * 8;
        }

        // 位图像素数组
        int datalen = temp * height / 8;
        byte[] data = new byte[datalen];
        int result = 0;
        int k = 0;
        int b0 = 0x00;
        int b1 = 0x00;
        int b2 = 0x00;
        int b3 = 0x00;
        int b4 = 0x00;
        int b5 = 0x00;
        int b6 = 0x00;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < temp; i++) {

                if (i == temp - 8) {
                    // b1 to b6 are set to 0 for columns past the real width; b0 is updated only
                    // when column i+1 exists and otherwise keeps its last value.
                    if (i + 1 < width) {
                        b0 = ((int) (((orgbitmap.getPixel(i + 1, j) & 0x00ff0000) >> 16) * 0.3
                                + ((orgbitmap.getPixel(i + 1, j) & 0x0000ff00) >> 8)
                                * 0.59 + (orgbitmap.getPixel(i + 1, j) & 0x000000ff)
                                * 0.11) < picThread ? 1 : 0);
                    }
                    b1 = i + 2 < width ? ((int) (((orgbitmap.getPixel(i + 2, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 2, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 2, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;
                    b2 = i + 3 < width ? ((int) (((orgbitmap.getPixel(i + 3, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 3, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 3, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;
                    b3 = i + 4 < width ? ((int) (((orgbitmap.getPixel(i + 4, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 4, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 4, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;
                    b4 = i + 5 < width ? ((int) (((orgbitmap.getPixel(i + 5, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 5, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 5, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;
                    b5 = i + 6 < width ? ((int) (((orgbitmap.getPixel(i + 6, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 6, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 6, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;
                    b6 = i + 7 < width ? ((int) (((orgbitmap.getPixel(i + 7, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 7, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 7, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) : 0x00;

                    // Unlike DSZPLPrintTextLine, a fully transparent pixel has RGB 0, gray 0, and
                    // so becomes a 1 bit here; white stays 0 and black becomes 1.
                    result = ((int) (((orgbitmap.getPixel(i, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i, j) & 0x0000ff00) >> 8) * 0.59 + (orgbitmap
                            .getPixel(i, j) & 0x000000ff) * 0.11) < picThread ? 1 : 0) << 7 | b0 << 6 | b1
                            << 5 | b2 << 4 | b3 << 3 | b4 << 2 | b5 << 1 | b6;
                } else {
                    result = ((int) (((orgbitmap.getPixel(i, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i, j) & 0x0000ff00) >> 8) * 0.59 + (orgbitmap
                            .getPixel(i, j) & 0x000000ff) * 0.11) < picThread ? 1 : 0) << 7
                            | ((int) (((orgbitmap.getPixel(i + 1, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 1, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 1, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 6
                            | ((int) (((orgbitmap.getPixel(i + 2, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 2, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 2, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 5
                            | ((int) (((orgbitmap.getPixel(i + 3, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 3, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 3, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 4
                            | ((int) (((orgbitmap.getPixel(i + 4, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 4, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 4, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 3
                            | ((int) (((orgbitmap.getPixel(i + 5, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 5, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 5, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 2
                            | ((int) (((orgbitmap.getPixel(i + 6, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 6, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 6, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0) << 1
                            | ((int) (((orgbitmap.getPixel(i + 7, j) & 0x00ff0000) >> 16) * 0.3
                            + ((orgbitmap.getPixel(i + 7, j) & 0x0000ff00) >> 8)
                            * 0.59 + (orgbitmap.getPixel(i + 7, j) & 0x000000ff)
                            * 0.11) < picThread ? 1 : 0);
                }
                data[k++] = (byte) result;
                // Together with the loop increment this steps 8 columns per byte, so k ends at
                // datalen.
                i += 7;
            }
        }
        // The header carries the byte count and bytes per row, followed by the encoded data and
        // then the position in dots.
        String hd = "" + datalen + "," + (temp / 8) + ",";
        String posLine = "" + bitmapx + "," + bitmapy + "";

        boolean hstatus = Print_Send(hd.getBytes());
        boolean dstatus = false;
        try {
            dstatus = Print_Send(Z64coder.encode(data, 0, data.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean posstatus = Print_Send(posLine.getBytes());
        // All three sends are attempted; the result is true only if each succeeded.
        return hstatus && dstatus && posstatus;
    }

    public boolean DSDMSetLineSpacing(double spacing) {
        // Spacing is capped at 1.77 inches so that 1.77 * 144 = 254 stays within one byte and
        // setLineSpace never returns null from here.
        if (spacing > 1.77) {
            return false;
        }
        return Print_Send(setLineSpace(spacing));
    }

    public boolean DSDMSetAlignment(int align) {
        // Only values above 2 are rejected; setAlign sends a carriage return before the alignment
        // command.
        if (align > 2) {
            return false;
        }
        return Print_Send(setAlign(align));
    }

    public boolean DSDMAdvanceLine(int num) {
        // Zero or negative counts send nothing and return true; a failed line stops the loop.
        for (int i = 0; i < num; i++) {
            if (!Print_Send(advanceOneLine())) {
                return false;
            }
        }
        return true;
    }

    public boolean DSDMAdvancePosition(double advanceLen) {
        // Distance is counted at 144 dots per inch and split into whole inches plus remaining
        // dots; 2.5 inches gives 360, sent as 2 whole-inch commands and a 72-dot step.
        int dotLen = (int) (advanceLen * 144);
        int num = dotLen / 144;
        int dot = dotLen % 144;
        for (int i = 0; i < num; i++) {
            if (!Print_Send(advanceInch())) {
                return false;
            }
        }
        return Print_Send(advanceSmallInch(dot));
    }

    public boolean DSDMEnableCutter(boolean isEnable) {
        return Print_Send(setCutter(isEnable));
    }

    public boolean DSDMCutPaper(int cutType) {
        // Only types 0 and 1 are accepted; halfCut maps 0 to second byte 0x6d and 1 to 0x69.
        if (cutType < 0 || cutType > 1) {
            return false;
        }
        return Print_Send(halfCut(cutType));
    }

    public boolean DSDMSetFontStyle(boolean isVDouble, boolean isHDouble) {
        return Print_Send(HVdouble(isVDouble, isHDouble));
    }

    public boolean DSDMEnableBlackMark(boolean isEnable) {
        return Print_Send(enableBlack(isEnable));
    }

    public boolean DSDMSetBlackMarkOffset(int type, double offset) {
        // Type must be 1 or 2 and offset 0 to 299; Setoffset repeats the same check and would
        // return null otherwise.
        if ((type > 2 || type < 1) || (offset > 299) || (offset < 0)) {
            return false;
        }
        return Print_Send(Setoffset(type, offset));
    }

    public boolean DSDMFeedBlackMarkPosition() {
        // Always uses mode 2 of feedPos.
        return Print_Send(feedPos(2));
    }

    private byte[] setLineSpace(double spacing) {

        // Converts at 144 dots per inch and returns null above 255 dots; the value sent is the
        // truncated dot count, so 0.125 inch gives 18.
        int dotLen = (int) (spacing * 144);
        if (dotLen > 255) {
            return null;
        }
        return new byte[]{0x1b, 0x33, (byte) dotLen};
    }

    private byte[] setAlign(int align) {

        if (align > 2) {
            return null;
        }
        return new byte[]{0x0d, 0x1b, 0x61, (byte) align};
    }

    private byte[] advanceOneLine() {

        return new byte[]{};
    }

    private byte[] advanceInch() {

        return new byte[]{};
    }

    private byte[] advanceSmallInch(int dotLen) {
        return new byte[]{0x1b, 0x4a, (byte) dotLen};
    }

    private byte[] setCutter(boolean enable) {

        return new byte[]{};
    }

    private byte[] halfCut(int cutType) {
        byte[] temp = new byte[2];
        temp[0] = 0x1b;
        if (cutType == 0) {
            temp[1] = 0x6d;
        } else {
            temp[1] = 0x69;
        }
        return temp;
    }

    private byte[] HVdouble(boolean isVDouble, boolean isHDouble) {
        // Two command groups in one array; vertical doubling sets 0x20 in byte 4 and 0x04 in byte
        // 7, horizontal doubling ORs in 0x10 and 0x08, so both give 0x30 and 0x0C and neither
        // leaves both bytes zero.
        byte[] temp = new byte[8];
        temp[0] = 0x1c;
        temp[1] = 0x26;
        temp[2] = 0x1b;
        temp[3] = 0x21;
        if (isVDouble) {
            temp[4] = 0x20;
            temp[7] = 0x04;
        }
        if (isHDouble) {
            temp[4] = (byte) (temp[4] | 0x10);
            temp[7] = (byte) (temp[7] | 0x08);
        }
        temp[5] = 0x1c;
        temp[6] = 0x21;

        return temp;
    }

    private byte[] enableBlack(boolean isEnable) {
        return new byte[]{};
    }

    private byte[] Setoffset(int type, double offset) {
        if ((type > 2 || type < 1) || (offset > 299) || (offset < 0)) {
            return null;
        }
        // The offset is divided by 0.176 and truncated, then sent low byte first after the fixed
        // prefix and type; 10 gives 56 (0x38, 0x00) and 299 gives 1698 (0xA2, 0x06).
        int offset2 = (int) (offset / 0.176);
        return new byte[]{0x1d, 0x28, 0x46, 0x04, 0x00, (byte) type, 0x00,
                (byte) (offset2 % 256), (byte) (offset2 / 256)};
    }

    private byte[] feedPos(int mode) {
        // Mode 1 and mode 2 build different commands, and any other mode yields null.
        if (mode == 1) {
            return new byte[]{0x1d, 0x0c};
        } else if (mode == 2) {
            return new byte[]{};
        } else {
            return null;
        }

    }

    public boolean DSZPLLabelStart() {
        return Print_Send("".getBytes());
    }

    public boolean DSDrawBegin(int width, int height) {
        // Starts a drawing session with a blank, fully transparent ARGB canvas; calling it again
        // replaces any session in progress without printing it.
        bitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        return true;
    }

    public int DSGetDrawTextWidth(int size, String str) {
        // A size-based estimate that does not measure glyphs: 5 characters at size 24 give 130. It
        // works without an open session.
        return str.length() * size + 10;
    }

    public boolean DSSetDrawTextStyle(int size, boolean isbold, boolean isitalic) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        // The four bold and italic combinations each pick one style of the default typeface, which
        // stays on the shared Paint for later text.
        if (!isbold && !isitalic) {
            font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (isbold && !isitalic) {
            font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!isbold && isitalic) {
            font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        }

        paint.setTextSize(size);
        paint.setTypeface(font);
        return true;
    }

    public boolean DSDrawText(int x, int y, String text) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        // Adding the text size makes y the top of the text instead of its baseline.
        canvas.drawText(text, x, y + paint.getTextSize(), paint);
        return true;
    }

    public boolean DSDrawLine(int startx, int starty, int endx, int endy,
                              int lineSize) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        // The stroke width stays set on the shared Paint after this call.
        paint.setStrokeWidth(lineSize);
        canvas.drawLine(startx, starty, endx, endy, paint);
        return true;
    }

    public boolean DSDrawImage(int x, int y, Bitmap bitmap2) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        // Works on a mutable ARGB copy, so the caller's bitmap is not modified.
        Bitmap argbBitmap = bitmap2.copy(Bitmap.Config.ARGB_8888, true);
        int pixel = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixel = argbBitmap.getPixel(i, j);
                // Reduces the image to two values: weighted gray above 150 becomes fully
                // transparent, anything else opaque black. White (255) clears, mid-gray 128 turns
                // black, and a transparent pixel with RGB 0 also turns black, since alpha is
                // ignored.
                argbBitmap
                        .setPixel(
                                i,
                                j,
                                (int) ((float) ((pixel & 0x00ff0000) >> 16) * 0.3
                                        + (float) ((pixel & 0x0000ff00) >> 8)
                                        * 0.59 + (float) (pixel & 0x000000ff)
                                        * 0.11) > 150 ? 0x00000000 : 0xff000000);
            }
        }
        canvas.drawBitmap(argbBitmap, x, y, paint);
        return true;
    }

    public boolean DSDrawCode128(int x, int y, int moduleWidth, int height,
                                 String text) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        Bitmap bitmapTemp = EncodingHandler.createCode128(moduleWidth, height,
                text);
        // A null result from the Code 128 encoder draws nothing and returns false.
        if (bitmapTemp != null) {
            canvas.drawBitmap(bitmapTemp, x, y, paint);
        }
        return (bitmapTemp != null);
    }

    public boolean DSDrawQRCode(int x, int y, int widthhigh, String text) {
        if (bitmap == null || canvas == null || paint == null) {
            return false;
        }
        try {
            Bitmap bitmapTemp = EncodingHandler.createQRCode(text, widthhigh);
            canvas.drawBitmap(bitmapTemp, x, y, paint);
            return true;
        } catch (WriterException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Bitmap DSDrawEnd() {
        if (bitmap == null || canvas == null || paint == null) {
            return null;
        }
        // The save and restore pair has no drawing between them and leaves the canvas as drawn.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Hands back the finished bitmap and clears the session, so later draw calls return false
        // until DSDrawBegin runs again.
        Bitmap bitmap2 = bitmap;
        bitmap = null;
        canvas = null;
        paint = null;
        return bitmap2;
    }

    public boolean DSPrintDrawImage(double xoffset, double yoffset,
                                    Bitmap srcBitmap) {
        // Rotates by the current direction before slicing, so DSSetDirection or
        // DSPrintTemplateImage must run first to affect orientation.
        Bitmap bitmap = createMatrixImage(srcBitmap, direction * 90);// 对图片进行旋转
        byte[] buf = {};
        // The vertical offset becomes yoffset * 10 repeated sends; a failed one returns false
        // before any image data.
        int ypos = (int) (yoffset * 10);
        for (int i = 0; i < ypos; i++) {
            if (!Print_Send(buf)) {
                return false;
            }
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int zoomImageHeight = imageHeight;
        // Height is padded up to a multiple of 24; 50 becomes 72.
        if (imageHeight % 24 != 0) {
            zoomImageHeight = imageHeight + (24 - imageHeight % 24);
        }
        int eachLinePixBytes;
        int offset = 0;
        int nbrDataBytes = 0;
        int it = 0;
        // The pixel array is sized for the padded height, and getPixels fills only the real rows,
        // so the padding rows stay 0 and print blank.
        int imageData[] = new int[imageWidth * zoomImageHeight];
        byte[] bitImageData = new byte[imageWidth * 3];

        byte[] sendData = null;
        eachLinePixBytes = 3;

        byte[] LF = {};

        byte[] tmpCon;

        tmpCon = new byte[5];
        tmpCon[0] = 0x0d;
        tmpCon[1] = 0x1b;
        tmpCon[2] = 0x24;
        // The horizontal position is measured at 60 dots per inch, after a leading carriage
        // return; xoffset 5 gives 300, sent as 44 and 1.
        xoffset = (int) (xoffset * 60);
        tmpCon[3] = (byte) (xoffset % 256);
        tmpCon[4] = (byte) (xoffset / 256);

        byte[] LF_Bitmap = new byte[4];

        LF_Bitmap[0] = 0x1B;
        LF_Bitmap[1] = 0x5C;

        /*
         * Copy the bitmap image into an array
         */
        bitmap.getPixels(imageData, 0, imageWidth, 0, 0, imageWidth, bitmap.getHeight());

        int byte1, byte2, byte3, byte4, byte5, byte6, byte7, byte8;
        int byte1x, byte2x, byte3x;

        // Each pass handles one 24-row band and builds 3 bytes per column, top row in the highest
        // bit of the first byte.
        for (int U24Lines = 0; U24Lines < zoomImageHeight / 24; U24Lines++) {
            int hasData = 0;
            int image_ptr = 0;
            int imageDatas_ptr = 0;
            for (int PixCol = 0; PixCol < imageWidth; PixCol++) {
                offset = U24Lines * 24 * imageWidth;
                // Each mask tests a different bit of the alpha byte, so the packed bit matches the
                // pixel being drawn exactly for alpha 0x00 or 0xFF, which is what DSDrawImage
                // produces.
                byte1 = imageData[offset + (0 * imageWidth) + PixCol] >> 24 & 0x80;
                byte2 = imageData[offset + (1 * imageWidth) + PixCol] >> 24 & 0x40;
                byte3 = imageData[offset + (2 * imageWidth) + PixCol] >> 24 & 0x20;
                byte4 = imageData[offset + (3 * imageWidth) + PixCol] >> 24 & 0x10;
                byte5 = imageData[offset + (4 * imageWidth) + PixCol] >> 24 & 0x08;
                byte6 = imageData[offset + (5 * imageWidth) + PixCol] >> 24 & 0x04;
                byte7 = imageData[offset + (6 * imageWidth) + PixCol] >> 24 & 0x02;
                byte8 = imageData[offset + (7 * imageWidth) + PixCol] >> 24 & 0x01;

                byte1x = byte1 | byte2 | byte3 | byte4 | byte5 | byte6 | byte7
                        | byte8;

                byte1 = imageData[offset + (8 * imageWidth) + PixCol] >> 24 & 0x80;
                byte2 = imageData[offset + (9 * imageWidth) + PixCol] >> 24 & 0x40;
                byte3 = imageData[offset + (10 * imageWidth) + PixCol] >> 24 & 0x20;
                byte4 = imageData[offset + (11 * imageWidth) + PixCol] >> 24 & 0x10;
                byte5 = imageData[offset + (12 * imageWidth) + PixCol] >> 24 & 0x08;
                byte6 = imageData[offset + (13 * imageWidth) + PixCol] >> 24 & 0x04;
                byte7 = imageData[offset + (14 * imageWidth) + PixCol] >> 24 & 0x02;
                byte8 = imageData[offset + (15 * imageWidth) + PixCol] >> 24 & 0x01;

                byte2x = byte1 | byte2 | byte3 | byte4 | byte5 | byte6 | byte7
                        | byte8;

                byte1 = imageData[offset + (16 * imageWidth) + PixCol] >> 24 & 0x80;
                byte2 = imageData[offset + (17 * imageWidth) + PixCol] >> 24 & 0x40;
                byte3 = imageData[offset + (18 * imageWidth) + PixCol] >> 24 & 0x20;
                byte4 = imageData[offset + (19 * imageWidth) + PixCol] >> 24 & 0x10;
                byte5 = imageData[offset + (20 * imageWidth) + PixCol] >> 24 & 0x08;
                byte6 = imageData[offset + (21 * imageWidth) + PixCol] >> 24 & 0x04;
                byte7 = imageData[offset + (22 * imageWidth) + PixCol] >> 24 & 0x02;
                byte8 = imageData[offset + (23 * imageWidth) + PixCol] >> 24 & 0x01;

                byte3x = byte1 | byte2 | byte3 | byte4 | byte5 | byte6 | byte7
                        | byte8;
                bitImageData[image_ptr++] = (byte) (byte1x);
                bitImageData[image_ptr++] = (byte) (byte2x);
                bitImageData[image_ptr++] = (byte) (byte3x);

                // Records the byte position just after the first column that has any ink; blank
                // bands leave hasData at 0 and only get the line feed below.
                if (hasData == 0) {
                    if ((bitImageData[image_ptr - 1] != 0)
                            || (bitImageData[image_ptr - 2] != 0)
                            || (bitImageData[image_ptr - 3] != 0)) {
                        hasData = 1;
                        if (imageDatas_ptr == 0) {
                            imageDatas_ptr = image_ptr;
                        }
                    }
                }

            }

            if (hasData != 0) {
                // Send control codes (except the line feed)
                Print_Send(tmpCon);

                // Skips the blank columns before the first inked one; the count is 1 less than
                // imageDatas_ptr / 3, so ink first at column 10 skips 10 columns.
                int blank_data = (imageDatas_ptr / eachLinePixBytes) - 1;
                // Skips of more than 900 columns are split into 900 followed by the rest, for
                // example 1000 becomes 900 then 100.
                if (blank_data > 900) {
                    LF_Bitmap[2] = (byte) (900 % 256);
                    LF_Bitmap[3] = (byte) (900 / 256);
                    Print_Send(LF_Bitmap);
                    blank_data = blank_data - 900;
                    LF_Bitmap[2] = (byte) (blank_data % 256);
                    LF_Bitmap[3] = (byte) (blank_data / 256);
                    Print_Send(LF_Bitmap);
                } else {

                    LF_Bitmap[2] = (byte) (blank_data % 256);
                    LF_Bitmap[3] = (byte) (blank_data / 256);
                    Print_Send(LF_Bitmap);
                }

                int pos = 0, end_pos = 0;
                // Finds the last non-zero data byte so trailing blank columns are not sent;
                // end_pos is the 1-based index of that column.
                for (int i = bitImageData.length - 1; i > 0; i--) {
                    if (bitImageData[i] != 0) {
                        pos = i;
                        break;
                    }
                }
                end_pos = (pos / eachLinePixBytes) + 1;
                // When the first and last inked columns coincide, a one-column image is sent with
                // count 1.
                if (end_pos == ((imageDatas_ptr / eachLinePixBytes))) {
                    byte[] buf_data = new byte[5 + eachLinePixBytes];

                    sendData = buf_data;
                    sendData[0] = 0x1b;
                    sendData[1] = 0x2a;
                    sendData[2] = 0x27;
                    sendData[3] = 0x01;

                    int index = imageDatas_ptr - eachLinePixBytes;

                    sendData[4] = 0;
                    for (int i = 1; i < eachLinePixBytes + 1; i++) {
                        sendData[i + 4] = bitImageData[index++];
                    }

                } else {
                    // Otherwise the columns from the first to the last inked one are sent; with
                    // ink in columns 10 to 49, imageDatas_ptr is 33, end_pos 50, and nbrDataBytes
                    // (50 - 11 + 1) * 3 = 120, a count of 40 columns.
                    it = imageDatas_ptr - eachLinePixBytes;
                    nbrDataBytes = (end_pos - (imageDatas_ptr / eachLinePixBytes) + 1)
                            * eachLinePixBytes;
                    sendData = new byte[5 + nbrDataBytes];
                    sendData[0] = 0x1b;
                    sendData[1] = 0x2a;
                    sendData[2] = 0x27;
                    sendData[3] = (byte) ((nbrDataBytes / 3) % 256);
                    sendData[4] = (byte) ((nbrDataBytes / 3) / 256);

                    int tmp_i = it;
                    int tmp_j = 5;
                    for (int i = 0; i < nbrDataBytes; i++) {
                        sendData[tmp_j++] = bitImageData[tmp_i++];
                    }
                }

                // Send image data
                Print_Send(sendData);
            }

            // Every band, blank or not, ends with this send, and it is the only send in the loop
            // whose result is checked.
            if (!Print_Send(LF)) {
                return false;
            }

        }

        return true;
    }

    public boolean DSZPLPrintDrawImage(int xOffset, int yOffest, Bitmap bitmap) {
        // Rotates by the current direction, then packs rows padded to a multiple of 8 pixels; a
        // width of 30 gives temp 32, 4 bytes per row.
        bitmap = createMatrixImage(bitmap, direction * 90);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int temp = width;
        if (temp % 8 != 0) {
            temp = (temp / 8 + 1) * 8;
        }
        // 位图像素数组
        int datalen = temp * height / 8;
        byte[] data = new byte[datalen];
        int k = 0;
        System.out.println("");
        int[] pix = new int[temp * height];
        // getPixels uses temp as the row stride, so each row starts at j * temp and the padding
        // columns stay 0.
        bitmap.getPixels(pix, 0, temp, 0, 0, bitmap.getWidth(), height);
        System.out.println();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < bitmap.getWidth(); i += 8) {
                int index = j * temp + i;
                // Bits come from the alpha byte with a different mask per pixel, so the result is
                // exact for alpha 0x00 or 0xFF, as produced by DSDrawImage.
                data[k++] = (byte) ((pix[index + 0] >> 24 & 0x80)
                        | (pix[index + 1] >> 24 & 0x40)
                        | (pix[index + 2] >> 24 & 0x20)
                        | (pix[index + 3] >> 24 & 0x10)
                        | (pix[index + 4] >> 24 & 0x08)
                        | (pix[index + 5] >> 24 & 0x04)
                        | (pix[index + 6] >> 24 & 0x02)
                        | (pix[index + 7] >> 24 & 0x01));
            }

        }
        System.out.println("");
        // The header carries the byte count and bytes per row; the position is sent as the given
        // dot values without any inch conversion.
        String hd = "" + datalen + "," + (temp / 8) + ",";
        String posLine = "" + xOffset + "," + yOffest + "";

        boolean hstatus = Print_Send(hd.getBytes());
        boolean dstatus = false;
        try {
            dstatus = Print_Send(Z64coder.encode(data, 0, data.length));
            // Encodes the data two more times just to log the encoded size and its ratio to the
            // raw size.
            System.out.println("压缩前字节数:" + data.length + ";压缩后字节数:"
                    + Z64coder.encode(data, 0, data.length).length);
            System.out.println(""
                    + (double) Z64coder.encode(data, 0, data.length).length
                    / data.length);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        boolean posstatus = Print_Send(posLine.getBytes());
        return hstatus && dstatus && posstatus;
    }

    public boolean DSZPLLabelEnd() {
        return Print_Send("".getBytes());
    }

    public boolean DSZPLLabelPrintBegin() {
        // Opens a fresh printdata.txt for a label batch; the Ex methods append to it and
        // DSZPLLabelPrintEnd sends it and deletes it.
        File file = new File(Environment.getExternalStorageDirectory()
                + "/printdata.txt");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean DSZPLPrintDrawImageEx(int xOffset, int yOffset,
                                         Bitmap bitmap) {
        // Packs the bitmap like DSZPLPrintDrawImage but without rotation, and writes to the open
        // file instead of the printer.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String hd = "", posLine = "";
        int temp = width;
        if (temp % 8 != 0) {
            temp = (temp / 8 + 1) * 8;
        }
        // 位图像素数组
        int datalen = temp * height / 8;
        byte[] data = new byte[datalen];
        int k = 0;
        System.out.println("图片解析开始");
        int[] pix = new int[temp * height];
        bitmap.getPixels(pix, 0, temp, 0, 0, bitmap.getWidth(), height);
        System.out.println();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < bitmap.getWidth(); i += 8) {
                int index = i + j * temp;
                int data0 = (((pix[index + 0] & 0xff000000) >> 24) & 0x80)
                        | (((pix[index + 1] & 0xff000000) >> 24) & 0x40)
                        | (((pix[index + 2] & 0xff000000) >> 24) & 0x20)
                        | (((pix[index + 3] & 0xff000000) >> 24) & 0x10)
                        | (((pix[index + 4] & 0xff000000) >> 24) & 0x08)
                        | (((pix[index + 5] & 0xff000000) >> 24) & 0x04)
                        | (((pix[index + 6] & 0xff000000) >> 24) & 0x02)
                        | (((pix[index + 7] & 0xff000000) >> 24) & 0x01);

                data[k++] = (byte) data0;
            }
        }
        System.out.println("图片解析完成");
        hd = "" + datalen + "," + (temp / 8) + ",";
        posLine = "" + xOffset + "," + yOffset + "";

        // Any exception, including a NullPointerException when no file session is open, returns
        // false, and part of the output may already be written.
        try {
            bos.write(hd.getBytes());
            bos.write(Z64coder.encode(data, 0, data.length));
            bos.write(posLine.getBytes());

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    public boolean DSZPLLabelStartEx() {

        try {
            // Writes to the open file session, so DSZPLLabelPrintBegin or initFile must have run
            // first.
            bos.write("".getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean DSZPLLabelEndEx() {
        try {
            bos.write("".getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean DSZPLPrintCode128Ex(int orientation, double x, double y, double barcodeHeight, int moduleWidth,
                                       int wideBarToNarrowBarRatio, boolean printTextInterpretationLine, boolean uccSegment,
                                       String data) {

        String temp = "";
        // Here the orientation argument fills the two-digit field that charCount fills in
        // PrintCode128, so 3 becomes "03"; the other fields follow the same ranges and order.
        if (orientation >= 0 && orientation <= 9) {
            temp = "0" + orientation;
        } else if (orientation >= 10 && orientation <= 30) {
            temp = orientation + "";
        } else
            return false;
        int checkx = (int) (x * 203.0);
        if (checkx < 0 || checkx > 32000) {
            return false;
        }
        int checky = (int) (y * 203.0);
        if (checky < 0 || checky > 32000) {
            return false;
        }
        String X = checkx + "";
        String Y = checky + "";
        if (moduleWidth < 10 || moduleWidth > 32000) {
            return false;
        }
        if (wideBarToNarrowBarRatio < 10 || wideBarToNarrowBarRatio > 32000) {
            return false;
        }
        String codeWide = moduleWidth + "";
        String codeNarrow = wideBarToNarrowBarRatio + "";

        int checkBarHeight = (int) (barcodeHeight * 203.0);
        if (checkBarHeight < 1 || checkBarHeight > 32000) {
            return false;
        }
        String barHeight = checkBarHeight + "";

        String opLine = "", opCheck = "";
        if (printTextInterpretationLine)
            opLine = "";
        else {
            if (printTextInterpretationLine)
                return false;
            opLine = "";
        }
        if (uccSegment)
            opCheck = "";
        else {
            if (uccSegment)
                return false;
            opCheck = "";
        }
        String result = "" + temp + "" + X + "," + Y + ""
                + codeWide + "," + codeNarrow + "" + barHeight + ","
                + opLine + "," + opCheck + "" + data + "";
        try {
            // Written with the default charset to the open file, not sent to the printer.
            bos.write(result.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public int DSZPLLabelPrintEnd() {
        try {
            // Closes the session before reading the file back; it must follow DSZPLLabelPrintBegin
            // or initFile, since bos.close is called without a null check.
            bos.close();
            os.close();
            bos = null;
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(Environment.getExternalStorageDirectory()
                + "/printdata.txt");
        // Return codes: -1 file missing, -2 too large for one array, 0 short read or a failed
        // send, 1 success, -3 any other exception.
        if (!file.exists()) {
            return -1;
        }
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            return -2;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) (fileSize)];
            int offset = 0;
            // Reads until the buffer is full or the stream ends; a short read returns 0 with the
            // file left in place.
            while (offset < buffer.length) {
                int len = fis.read(buffer, offset, buffer.length - offset);
                if (len < 0) {
                    break;
                }
                offset += len;
            }
            try {
                fis.close();
            } catch (Exception e) {
                System.out.println("关闭发生异常");
            }
            if (offset != buffer.length) {
                System.out.println("");
                return 0;
            }

            // Sends in 16 KiB chunks followed by the remainder; 40000 bytes go out as 16384, 16384
            // and 7232. When the size is an exact multiple, an empty remainder is still sent.
            int pkgNum = buffer.length / (16 * 1024);
            int leftNum = buffer.length % (16 * 1024);
            byte[] pkgSendBuf = new byte[16 * 1024];
            byte[] leftSendBuf = new byte[leftNum];
            int off = 0;
            for (int i = 0; i < pkgNum; i++) {
                System.arraycopy(buffer, off, pkgSendBuf, 0, 16 * 1024);
                off += 16 * 1024;

                if (!Print_Send(pkgSendBuf)) {
                    return 0;
                }
            }
            System.arraycopy(buffer, off, leftSendBuf, 0, leftNum);

            if (!Print_Send(leftSendBuf)) {
                return 0;
            }
            // The file is deleted only after every chunk was sent successfully.
            if (file.exists()) {
                file.delete();
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }

    }

    public String getVersion() {
        // Returns a fixed library version string.
        return "fendario1.27.jar";
    }

}
