/*
 * Shows Android toast messages using the application context from BaseApplication, so callers need
 * no Activity. Each call builds and shows a new Toast.
 */
package com.draratra.frame.controller.util;

import android.widget.Toast;

import com.draratra.frame.base.BaseApplication;

public class ToastUtil {

    private static Toast mToast;

    /**
     * 普通
     */
    public static void showToast(String message) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param resId    资源id
     * @param duration 时间LENGTH_SHORT
     */
    public static void showToast(int resId, int duration) {
        // The resource id is resolved to text through the same application context before the
        // toast is built.
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId), duration).show();
    }

    /**
     * @param text    显示内容
     * @param duration 时间LENGTH_SHORT
     */
    public static void showToast(String text, int duration) {
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), text, duration).show();
    }

}
