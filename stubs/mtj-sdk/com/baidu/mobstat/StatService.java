package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Mobile Stat (mtj-sdk). The served jar's bytecode fails the JVM's verifier once
 * Robolectric has loaded it, so this plain stand-in takes its place: it sends nothing and keeps the
 * page visits it is told of, as the statistics service would record them.
 */
public class StatService {

    private static final List<String> PAGES = new ArrayList<>();

    public static void start(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String page) {
        PAGES.add(page);
    }

    public static void onPageEnd(Context context, String page) {
    }
}
