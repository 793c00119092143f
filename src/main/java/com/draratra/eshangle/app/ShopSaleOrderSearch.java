package com.draratra.eshangle.app;

/**
 * The filters of the shop sale-order list, shared between the search dialog, the list screen and
 * its tab fragments: a typed search (keyword, type, dates, source) or a scanned order code.
 */
public class ShopSaleOrderSearch {

    public static String keyword;
    /** Index of the search type in the dialog's spinner (0 = order number). */
    public static int type = 0;
    public static String beginDate;
    public static String endDate;
    /** -1 all, 1 the app, 0 the online store. */
    public static int source = -1;

    public static boolean isScan = false;
    public static String scanKeyword;
    /** A scanned code is searched as an order number. */
    public static int scanType = 0;

    public static void clean() {
        keyword = null;
        type = 0;
        beginDate = null;
        endDate = null;
        source = -1;
    }

    public static void cleanScanInfo() {
        isScan = false;
        scanKeyword = null;
    }
}
