package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK 2.x's entry point (no registry serves ShareSDK). */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
