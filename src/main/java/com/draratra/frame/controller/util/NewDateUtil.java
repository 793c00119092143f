package com.draratra.frame.controller.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Start and end of the days, weeks and months that the report date choices name. A week starts
 * on Monday.
 */
public class NewDateUtil {

    public static String convertTimeToFormat(Date date, String format) {
        return DateTimeUtil.date2String(date, format);
    }

    private static Calendar dayStart(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Date endOf(Calendar dayStart) {
        return new Date(dayStart.getTimeInMillis() + 24L * 3600 * 1000 - 1);
    }

    /** Days since this week's Monday (0 on a Monday, 6 on a Sunday). */
    private static int daysSinceMonday() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static Date getDayEnd() {
        return endOf(dayStart(0));
    }

    public static Date getBeginDayOfYesterday() {
        return dayStart(-1).getTime();
    }

    public static Date getEndDayOfYesterDay() {
        return endOf(dayStart(-1));
    }

    /** The day the given number of days before the date. */
    public static Date getFrontDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    public static Date getBeginDayOfWeek() {
        return dayStart(-daysSinceMonday()).getTime();
    }

    public static Date getBeginDayOfLastWeek() {
        return dayStart(-daysSinceMonday() - 7).getTime();
    }

    public static Date getEndDayOfLastWeek() {
        return endOf(dayStart(-daysSinceMonday() - 1));
    }

    public static Date getBeginDayOfMonth() {
        Calendar calendar = dayStart(0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
