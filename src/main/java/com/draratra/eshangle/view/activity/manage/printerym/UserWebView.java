/*
 * WebView whose two getters make View's protected scroll-range calculations public. Callers can
 * then read the full height and width of the loaded content rather than only the visible area.
 */
package com.draratra.eshangle.view.activity.manage.printerym;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that exposes the size of its scrollable page.
 */
public class UserWebView extends WebView {

    public UserWebView(Context context) {
        super(context);
    }

    public UserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPageHeight() {
        return this.computeVerticalScrollRange();
    }

    public int getPageWidth() {
        return this.computeHorizontalScrollRange();
    }
}
