package com.draratra.frame.controller.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommUtil {

    /**
     * A share as a percentage with two decimals: 0.12345 gives "12.35%". A share that is not a
     * number (0 of 0) shows as "0.00%".
     */
    public static String formatPercentage(double ratio) {
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            ratio = 0;
        }
        return new BigDecimal(Double.toString(ratio * 100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }
}
