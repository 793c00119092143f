package com.draratra.frame.base;

import android.app.Application;

/**
 * The Application base of the frame library: keeps the running instance so that utilities
 * reach the application context through getInstance().
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
