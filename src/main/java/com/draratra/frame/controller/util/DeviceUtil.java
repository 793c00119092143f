/*
 * Reads device identity and version facts through platform APIs, each returned as a plain value;
 * lookups that fail give an empty string rather than null or an exception.
 */
package com.draratra.frame.controller.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    /** The device's Android id, which stands for the IMEI that apps may no longer read. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id comes back as "", so callers can send it without a null check.
        return id == null ? "" : id;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; "" covers the checked exception.
            return "";
        }
    }
}
