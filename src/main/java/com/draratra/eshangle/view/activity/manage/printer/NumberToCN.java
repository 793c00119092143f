/*
 * Splits the amount into yuan, jiao and fen. The yuan go through integerPart, which cuts them into
 * four-digit groups marked with 万, 亿 and 兆, and group, which writes each group; the jiao and fen
 * follow, or 整 when there is no fen.
 */
package com.draratra.eshangle.view.activity.manage.printer;

/**
 * Writes an amount of money in Chinese capital numerals for the printed documents
 * (1234.5 gives "壹仟贰佰叁拾肆元伍角整"), rounded to the fen.
 */
public class NumberToCN {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] PLACES = {"", "拾", "佰", "仟"};
    private static final String[] GROUPS = {"", "万", "亿", "兆"};

    public static String number2CNMontrayUnit(double money) {
        // Works in whole fen of the absolute value, and 负 adds the sign. An amount that rounds to
        // 0 fen, of either sign, gives 零元整.
        long fen = Math.round(Math.abs(money) * 100);
        if (fen == 0) {
            return "零元整";
        }
        StringBuilder result = new StringBuilder(money < 0 ? "负" : "");
        // For 123450 fen this gives yuan 1234, jiao 5 and cent 0.
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            result.append(integerPart(yuan)).append("元");
        }
        if (jiao > 0) {
            result.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0 && cent > 0) {
            result.append("零");
        }
        if (cent > 0) {
            result.append(DIGITS[cent]).append("分");
        } else {
            result.append("整");
        }
        return result.toString();
    }

    private static String integerPart(long value) {
        // Four groups of four digits, lowest first: 100010000 gives 0, 1, 1, 0.
        int[] groups = new int[GROUPS.length];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = (int) (value % 10000);
            value /= 10000;
        }
        StringBuilder result = new StringBuilder();
        boolean zeroPending = false;
        for (int i = groups.length - 1; i >= 0; i--) {
            if (groups[i] == 0) {
                // An empty group calls for 零 only after a higher group has been written, so
                // leading empty groups add nothing.
                zeroPending = result.length() > 0;
                continue;
            }
            // 零 goes before a group below 1000 or after a group ending in zero: 100010000 gives
            // 壹亿零壹万, and 10001000 gives 壹仟万零壹仟.
            if (result.length() > 0 && (zeroPending || groups[i] < 1000)) {
                result.append("零");
            }
            result.append(group(groups[i])).append(GROUPS[i]);
            zeroPending = groups[i] % 10 == 0;
        }
        return result.toString();
    }

    /**
     * 1 to 9999 with a single 零 for each run of zeros inside it.
     */
    private static String group(int value) {
        StringBuilder result = new StringBuilder();
        boolean zero = false;
        for (int place = 3; place >= 0; place--) {
            int digit = (int) (value / Math.pow(10, place)) % 10;
            // A zero marks a gap only after a digit has been written, so 12 gives 壹拾贰 and 1005
            // gives 壹仟零伍.
            if (digit == 0) {
                zero = result.length() > 0;
            } else {
                if (zero) {
                    result.append("零");
                }
                result.append(DIGITS[digit]).append(PLACES[place]);
                zero = false;
            }
        }
        return result.toString();
    }
}
