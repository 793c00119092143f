package com.draratra.eshangle.view.activity.manage.printerym;

import android.content.Context;

import com.jolimark.printerlib.RemotePrinter;
import com.jolimark.printerlib.VAR;

import org.greenrobot.eventbus.EventBus;

/**
 * The one Jolimark (映美) printer the app prints to, set up on the Bluetooth settings screen. It
 * reports on EventBus with Event codes: 291 connected, 292 connection failed, 293 already
 * connected, 294 no printer set up, 295 sent, 296 sending failed, 325 connecting, 324 connected
 * before a send.
 */
public class PrinterManager {
    public static final int MSG_CONNECT_OK = 291;
    public static final int MSG_CONNECT_FAIL = 292;
    public static final int MSG_CONNECT_EXIST = 293;
    public static final int MSG_CONFIG_NULL = 294;
    public static final int MSG_SEND_SUCCESS = 295;
    public static final int MSG_SEND_FAIL = 296;
    public static final int MSG_CONNECTED = 324;
    public static final int MSG_CONNECTING = 325;

    private static final PrinterManager instance = new PrinterManager();
    private RemotePrinter remotePrinter;
    private VAR.PrinterType printerType;
    private boolean openTwoWayFlag;

    public static PrinterManager getInstance() {
        return instance;
    }

    /**
     * Sets up the printer to use; connect opens it.
     */
    public synchronized void initRemotePrinter(VAR.TransType transType, String address) {
        if (remotePrinter != null) {
            remotePrinter.close();
        }
        remotePrinter = new RemotePrinter(transType, address);
    }

    public synchronized void connect() {
        if (remotePrinter == null) {
            EventBus.getDefault().post(new Event(MSG_CONFIG_NULL));
        } else if (remotePrinter.isConnected()) {
            EventBus.getDefault().post(new Event(MSG_CONNECT_EXIST));
        } else if (remotePrinter.open()) {
            printerType = remotePrinter.getPrinterType();
            EventBus.getDefault().post(new Event(MSG_CONNECT_OK));
        } else {
            EventBus.getDefault().post(new Event(MSG_CONNECT_FAIL));
        }
    }

    /**
     * Sends print data, connecting first when the link was lost.
     */
    public synchronized void sendData(byte[] data, Context context) {
        if (remotePrinter == null) {
            EventBus.getDefault().post(new Event(MSG_CONFIG_NULL));
            return;
        }
        if (!remotePrinter.isConnected()) {
            EventBus.getDefault().post(new Event(MSG_CONNECTING));
            if (!remotePrinter.open()) {
                EventBus.getDefault().post(new Event(MSG_CONNECT_FAIL));
                return;
            }
            printerType = remotePrinter.getPrinterType();
            EventBus.getDefault().post(new Event(MSG_CONNECTED));
        }
        EventBus.getDefault().post(new Event(remotePrinter.send(data) ? MSG_SEND_SUCCESS : MSG_SEND_FAIL));
    }

    /**
     * Forgets the printer.
     */
    public synchronized void resetConfig() {
        if (remotePrinter != null) {
            remotePrinter.close();
        }
        remotePrinter = null;
    }

    public boolean isPrinterReady() {
        return remotePrinter != null;
    }

    public boolean isConnected() {
        return remotePrinter != null && remotePrinter.isConnected();
    }

    public VAR.TransType getTransType() {
        return remotePrinter == null ? null : remotePrinter.getTransType();
    }

    public String getAddress() {
        return remotePrinter == null ? null : remotePrinter.getAddress();
    }

    /**
     * The type the printer reported when it was last connected; it decides how images are sent.
     */
    public VAR.PrinterType getPrinterType() {
        return printerType;
    }

    /**
     * Whether the printer's answers are read back while printing (off for the Bluetooth link).
     */
    public void setOpenTwoWayFlag(boolean openTwoWayFlag) {
        this.openTwoWayFlag = openTwoWayFlag;
    }
}
