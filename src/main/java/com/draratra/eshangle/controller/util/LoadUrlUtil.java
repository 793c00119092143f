package com.draratra.eshangle.controller.util;

/**
 * The page that draws the reports' charts: it asks the screen's "Android" bridge for the chart
 * options and draws them.
 */
public class LoadUrlUtil {

    public static final String HTML_PATH = "file:///android_asset/chart.html";

    public static String getHtmlPath() {
        return HTML_PATH;
    }
}
