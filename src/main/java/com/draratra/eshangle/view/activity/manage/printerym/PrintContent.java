/*
 * Static builders of raw print data, each made by appending byte arrays with
 * ByteArrayUtils.twoToOne and starting from an initPrinter command. getPicByteData converts a
 * bitmap for the current PrinterManager printer type. The two short methods return fixed paper
 * moves, and getFormByteData assembles a rotated text grid.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

import android.graphics.Bitmap;

import com.jolimark.printerlib.RemotePrinter;
import com.jolimark.printerlib.VAR;
import com.jolimark.printerlib.util.ByteArrayUtils;
import com.draratra.frame.controller.util.LogUtil;

/**
 * 编写打印数据的工具类
 */
public class PrintContent {

    /**
     * Conversion runs only when both the bitmap and the printer type are present; otherwise
     * picData stays null and the log reports size 0.
     */
    public static byte[] getPicByteData(Bitmap mBitmap) {
        VAR.PrinterType printerType = PrinterManager.getInstance().getPrinterType();
        byte[] picData = null;
        if (mBitmap != null && printerType != null){
            picData = RemotePrinter.ConvertImage(printerType, mBitmap);
        }

        LogUtil.e("数据大小=="+(picData == null ? 0 : picData.length));
        return ByteArrayUtils.twoToOne(ByteArrayUtils.twoToOne(null, Command.initPrinter),
                        picData);
    }

    public static byte[] getBackByteData() {
        // The third byte is the step count; a literal above 127 would need a cast and would wrap
        // negative.
        return new byte[]{0x1B, 0x6A ,100};     // 回退100步
    }

    public static byte[] getFeedByteData() {
        return new byte[]{0x1B, 0x4A ,100};        // 走100步
    }


    /**
     * Turns rotation and Chinese mode on, prints a title and a box-drawn grid of 3 rows by 4
     * cells, then turns both modes off and reinitializes so the next job starts from the default
     * state.
     */
    public static byte[] getFormByteData() {

        byte[] space = {0x20};

        byte[] data = ByteArrayUtils.twoToOne(null, Command.initPrinter);
        data = ByteArrayUtils.twoToOne(data, Command.rotateOn);                          // 旋转90º
        data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);
        data = ByteArrayUtils.twoToOne(data, Command.chineseModeOn);
        data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte("映美"));
        data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);

        String strSend;

        strSend = "┌───┬───┬───┬───┐";
        data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte(strSend));
        data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);
        // Each pass writes one content row of four "│ 映美 " cells plus a closing "│". Separators
        // follow rows 0 and 1 only, so the grid has 7 lines: top border, 3 rows, 2 separators and
        // bottom border.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte("│"));
                data = ByteArrayUtils.twoToOne(data, space);
                data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte("映美"));
                data = ByteArrayUtils.twoToOne(data, space);
            }
            data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte("│"));
            data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);

            if (2 == i) {
                break;
            }
            strSend = "├───┼───┼───┼───┤";
            data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte(strSend));
            data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);
        }
        strSend = "└───┴───┴───┴───┘";
        data = ByteArrayUtils.twoToOne(data, ByteArrayUtils.stringToByte(strSend));
        data = ByteArrayUtils.twoToOne(data, Command.lineBreakCrlf);
        data = ByteArrayUtils.twoToOne(data, Command.chineseModeOff);
        data = ByteArrayUtils.twoToOne(data, Command.rotateOff);                             // 旋转解除
        data = ByteArrayUtils.twoToOne(data, Command.initPrinter);

        return data;
    }
}
