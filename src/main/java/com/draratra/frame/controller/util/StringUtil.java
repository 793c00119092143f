package com.draratra.frame.controller.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;

/**
 * String checks and number texts for display.
 */
public class StringUtil {

    /**
     * Empty is null, blank, or the text "null" that a missing JSON value turns into.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Length in bytes as the server stores it (GBK: a Chinese character counts 2).
     */
    public static int getBytesCount(String str) {
        if (str == null) {
            return 0;
        }
        return str.getBytes(Charset.forName("GBK")).length;
    }

    /**
     * Number of characters, a Chinese character counting as one.
     */
    public static int getWordCount(String str) {
        if (str == null) {
            return 0;
        }
        return str.codePointCount(0, str.length());
    }

    /**
     * Two decimals, rounded half up: 12.345 gives "12.35".
     */
    public static String decimal(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Counts of ten thousand and more are shown in 万 with one decimal: 12345 gives "1.2万".
     */
    public static String unitTenThousand(double value) {
        if (Math.abs(value) < 10000) {
            return new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.HALF_UP).toPlainString();
        }
        return new BigDecimal(Double.toString(value / 10000)).setScale(1, RoundingMode.HALF_UP).toPlainString() + "万";
    }
}
