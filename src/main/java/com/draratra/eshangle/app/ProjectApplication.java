package com.draratra.eshangle.app;

import android.content.Context;

import com.draratra.eshangle.view.activity.manage.printerym.PrinterManager;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.HttpClientUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application: keeps the running instance and sets up, at start, what the screens use without
 * setting it up themselves: the HTTP client of the form requests and the image loader.
 */
public class ProjectApplication extends BaseApplication {

    private static ProjectApplication instance;

    /** Height of the status bar in pixels, measured by the welcome screen. */
    public static int statusBarHeight;
    /** Bluetooth addresses of the connected printers (01 dot-matrix, 02 receipt), null when none. */
    public static String printerMac01;
    public static String printerMac02;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static ProjectApplication instance() {
        return instance;
    }

    public static ProjectApplication getInstance() {
        return instance;
    }

    /** The dot-matrix (Jolimark) printer that order screens print to. */
    public PrinterManager getPrinterManager() {
        return PrinterManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpClientUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
