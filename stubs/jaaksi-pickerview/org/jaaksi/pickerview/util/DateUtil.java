package org.jaaksi.pickerview.util;

import java.util.Calendar;

/**
 * Stand-in for jaaksi pickerview (not served): date helpers of the pickers.
 */
public class DateUtil {

    /**
     * How many calendar days the first time lies after the second (negative when before).
     */
    public static int getDayOffset(long time, long baseTime) {
        return (int) Math.round((startOfDay(time) - startOfDay(baseTime)) / 86400000d);
    }

    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
