/*
 * Static shortcuts that resolve resource ids through the application instance's Resources, so
 * callers need no Context; BaseApplication.getInstance() must be available before any call.
 */
package com.draratra.frame.controller.util;

import android.graphics.drawable.Drawable;

import com.draratra.frame.base.BaseApplication;

public class ResUtil {
    /**
     * getDimension returns the value already scaled to pixels for the current display, as a float.
     */
    public static float getDimens(int dimRes) {
        return BaseApplication.getInstance().getResources().getDimension(dimRes);
    }

    public static String getString(int strRes) {
        return BaseApplication.getInstance().getResources().getString(strRes);
    }

    public static int getColor(int colorRes) {
        return BaseApplication.getInstance().getResources().getColor(colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return BaseApplication.getInstance().getResources().getDrawable(drawableRes);
    }


}
