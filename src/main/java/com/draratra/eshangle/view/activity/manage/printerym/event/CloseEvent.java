/*
 * Event object carrying one int code in the public field msg, set by its constructor.
 */
package com.draratra.eshangle.view.activity.manage.printerym.event;

/**
 *  连接打印机关闭状态消息体
 */

public class CloseEvent {

    private static final String TAG = "CloseEvent";

    public int msg;
    public CloseEvent(int msg) {
        this.msg = msg;
    }
}
