package com.draratra.eshangle.app;

import android.os.Environment;

/**
 * Server addresses and local folders. Every address derives from HOST, the one setting: the
 * system property "eshangle.host", by default the back-end on this machine. setHOST switches
 * the server and every address with it.
 */
public class Config {

    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    public static String HOST;
    /** The free-trial accounts' server (system property "eshangle.trial.host"), by default this machine. */
    public static String TRIAL_HOST = System.getProperty("eshangle.trial.host", DEFAULT_HOST);
    /** The gateway that every api code is posted to. */
    public static String HTTP_URL;
    /** The report (BI) pages. */
    public static String BI;
    /** Goods page; arguments: goods id, store id, user id. */
    public static String GOODS_DETAIL_URL;
    /** Shared article; arguments: article id, organisation id. */
    public static String E_SHARE_URL;
    public static String E_SHARE_URL_ACTIVITY;
    /** Member analysis; arguments: member source ("0" this app, "1" cloud), member id, token. */
    public static String MEMBERDETAILSHUJUFENX_URL;
    /** Invitation to join, completed with "&userId=..&orgId=..". */
    public static String LEAGUE_ENCONDING;
    public static String USER_AGREEMENT;
    public static String PRIVACY_POLICY;
    public static String REGISTRATION_AGREEMENT;

    public static final String SDCARD_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/eshangle/";
    public static final String WEB_CACHE_FOLDER = SDCARD_FOLDER + "webcache/";

    static {
        setHOST(System.getProperty("eshangle.host", DEFAULT_HOST));
    }

    public static void setHOST(String host) {
        HOST = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        HTTP_URL = HOST + "/gateway.json";
        BI = HOST + "/bi";
        GOODS_DETAIL_URL = HOST + "/goods-detail.html?goodsId=%s&storeId=%s&userId=%s";
        E_SHARE_URL = HOST + "/eshare.html?pkId=%s&orgId=%s";
        E_SHARE_URL_ACTIVITY = HOST + "/eshare-activity.html?pkId=%s&orgId=%s";
        MEMBERDETAILSHUJUFENX_URL = HOST + "/member-analysis.html?memberType=%s&memberId=%s&token=%s";
        LEAGUE_ENCONDING = HOST + "/league.html?action=join";
        USER_AGREEMENT = HOST + "/user-agreement.html";
        PRIVACY_POLICY = HOST + "/privacy-policy.html";
        REGISTRATION_AGREEMENT = HOST + "/registration-agreement.html";
    }
}
