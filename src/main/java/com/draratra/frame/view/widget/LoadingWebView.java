/*
 * On request, adds a horizontal progress bar over the web content and hooks up a WebChromeClient
 * that feeds it each page's load progress, hiding the bar at 100.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView that can show a thin progress bar along its top while a page loads.
 */
public class LoadingWebView extends WebView {

    private ProgressBar progressBar;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addProgressBar() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // WebView's own LayoutParams take width, height, x and y: full width, 3dp tall (6px at
        // density 2), at the top-left corner.
        progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(progressBar);
        // Replaces any chrome client set earlier; setting another one later would stop the bar's
        // updates.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }
}
