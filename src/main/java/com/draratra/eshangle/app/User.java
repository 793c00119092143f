package com.draratra.eshangle.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user, kept in static fields: the login answer (001001) fills them and every
 * screen reads them. authorizes holds the permission tags that decide which tabs and menus show;
 * msgAmount holds the unread counts per menu title that the push receiver keeps.
 */
public class User {

    public static boolean isLogin = false;
    public static boolean isFirstLogin = false;
    public static boolean isSwitchFirstPage = false;
    public static boolean isHasSaleAuth = false;

    public static String userId;
    public static String userName;
    public static String userForName;
    public static String userType;
    public static String userTypeName;
    public static String token;
    public static String orgId;
    public static String orgName;
    public static String storeId;
    public static String storeName;
    public static String storeLogo;
    public static String avatar;
    public static String activation;
    public static String accountTypeName;
    public static String versionType;
    public static String isMgr;
    public static String userSig;
    public static String timsId;
    /** "0" when the shop may not sell goods out of stock (the zeroOrder setting). */
    public static String mIsAddMore;

    public static String[] authorizes;

    public static Map<String, Integer> msgAmount = new HashMap<>();
}
