/*
 * Every method answers with a fixed failure value and does nothing else: false for the boolean
 * calls, -1 for the status, page-length and page-number calls, and null for the byte, text and
 * threshold answers.
 */
package com.fendario.print;

import android.app.Activity;

/**
 * Stand-in for the USB driver of the document printer (SmartPrint device 0). No USB printer can
 * be reached here: it finds none, opens none and sends nothing, answering as the driver does
 * when no printer is attached.
 */
public class DasPrint {

    public DasPrint(Activity activity) {
    }

    public boolean DSScanUsb() {
        return false;
    }

    public boolean DSOpenUsb() {
        return false;
    }

    public boolean DSHasPermission() {
        return false;
    }

    public void DSCloseUsb() {
    }

    public byte[] _getFromPrint(byte[] data) {
        return null;
    }

    public byte DSGetStatus() {
        return -1;
    }

    public byte[] DSGetDeviceStatus() {
        return null;
    }

    public String DSGetPrinterModel() {
        return null;
    }

    public String DSGetMFG() {
        return null;
    }

    public boolean DSClearCache() {
        return false;
    }

    public double DSGetPageLen() {
        return -1;
    }

    public boolean DSGetPageLenCmd() {
        return false;
    }

    public boolean DSGetPaperCutCmd() {
        return false;
    }

    public boolean DSSetUsbPortMark(String mark) {
        return false;
    }

    public String DSGetUsbPortMark() {
        return null;
    }

    public String DSGetPrID() {
        return null;
    }

    public boolean DSReboot() {
        return false;
    }

    public double[] DSGetPaperThreshold() {
        return null;
    }

    public boolean DSAutoPageLoad() {
        return false;
    }

    public boolean DSAutoPageUnload() {
        return false;
    }

    public int DSGetTotalPageNum() {
        return -1;
    }

    public int DSGetCurrentPageNum() {
        return -1;
    }

    public boolean DSIsRectifyPE() {
        return false;
    }

    public boolean DSIsRectified() {
        return false;
    }

    public boolean DSIsRectifying() {
        return false;
    }

    public boolean DSIsRectifyFail() {
        return false;
    }

    public boolean DSPrint(byte[] data, int length) {
        return false;
    }

    public boolean DSPrintData(String data, boolean isHexString) {
        return false;
    }
}
