package com.draratra.frame.controller.util;

import java.util.regex.Pattern;

/**
 * Input checks. Each answers false for null.
 */
public class PatternUtil {

    private static boolean matches(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }

    /** Digits only, at least one. */
    public static boolean isAllNumber(String str) {
        return matches("[0-9]+", str);
    }

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO11(String str) {
        return matches("1[0-9]{10}", str);
    }

    public static boolean isEmail(String str) {
        return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", str);
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQQ(String str) {
        return matches("[1-9][0-9]{4,10}", str);
    }

    /** A plain non-negative decimal number, such as "12", "12.5" or "0.05". */
    public static boolean numberFloag(String str) {
        return matches("[0-9]+(\\.[0-9]+)?", str);
    }

    /** A barcode: letters, digits, slashes, "-" and "." only. */
    public static boolean englishNumbers(String str) {
        return matches("[A-Za-z0-9/\\\\.-]+", str);
    }

    public static boolean isContainChiness(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }
}
