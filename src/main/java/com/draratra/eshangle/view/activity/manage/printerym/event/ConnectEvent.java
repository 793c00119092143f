/*
 * Event object carrying one int code in the public field msg, set by its constructor.
 */
package com.draratra.eshangle.view.activity.manage.printerym.event;

/**
 *  打印机连接状态通知消息体
 */

public class ConnectEvent {

    private static final String TAG = "ConnectEvent";

    public int msg;
    public ConnectEvent(int msg) {
        this.msg = msg;
    }
}
