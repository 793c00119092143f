/*
 * Message posted through EventBus to BlueToothSettingFragment.onEventMainThread, which switches on
 * msg. The fields message and code keep their defaults, null and 0, unless the longer constructors
 * set them.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

public class Event {
    public int msg;
    public String message;
    public int code;

    public Event(int msg) {
        this.msg = msg;
    }

    public Event(int msg, String message) {
        this.msg = msg;
        this.message = message;
    }

    public Event(int msg, String message, int code) {
        this.msg = msg;
        this.message = message;
        this.code = code;
    }
}
