package com.wang.avi;

/**
 * Stand-in for the R class that the AVLoadingIndicatorView library (not served) would carry: the
 * code names only its string app_name, which is the app's own.
 */
public final class R {
    public static final class string {
        public static final int app_name = com.draratra.ey.app.R.string.app_name;
    }
}
