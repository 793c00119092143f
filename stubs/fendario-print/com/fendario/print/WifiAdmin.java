package com.fendario.print;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Wi-Fi link of the document printer (SmartPrint device 2). No Wi-Fi printer can
 * be reached here: it never links, and sending fails, as the driver answers without a printer.
 */
public class WifiAdmin {

    public WifiAdmin(Activity activity, Handler handler) {
    }

    public void WFOpen() {
    }

    public void WIFILink(String printerAddress) {
    }

    public boolean WIFIState() {
        return false;
    }

    public void WIFIClose() {
    }

    public void WFClose() {
    }

    public boolean WFSend(byte[] data) {
        return false;
    }

    public int readMessageLength() {
        return 0;
    }

    public String ReadStat() {
        return "";
    }

    public String _WFGetStatus() {
        return "";
    }

    public String _WFGetPrID() {
        return "";
    }
}
