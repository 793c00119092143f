package com.draratra.frame.controller.net.app;

import android.os.Handler;
import android.os.Looper;

/**
 * What the network layer shares: the handler of the main thread, where replies are handed on.
 */
public class Latte {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
