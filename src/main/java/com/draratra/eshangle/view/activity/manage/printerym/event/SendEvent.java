/*
 * Event object carrying one int code in the public field msg, set by its constructor.
 */
package com.draratra.eshangle.view.activity.manage.printerym.event;

/**
 *  发送信息到打印机，通知打印机打印
 */

public class SendEvent {

    private static final String TAG = "SendEvent";

    public int msg;
    public SendEvent(int msg) {
        this.msg = msg;
    }
}
