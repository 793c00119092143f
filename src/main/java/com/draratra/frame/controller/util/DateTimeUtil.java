package com.draratra.frame.controller.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Times travel between screens and to the server as "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {

    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String TIME_FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";

    public static long getCurrentTimeLong() {
        return System.currentTimeMillis();
    }

    /** Today as "yyyy-MM-dd", the form TimePopupWindow gives. */
    public static String getCurrentTimeString() {
        return getCurrentTimeString(DATE_FORMAT_DATE);
    }

    public static String getCurrentTimeString(String format) {
        return getTime(getCurrentTimeLong(), format);
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, TIME_FORMAT_DATE);
    }

    public static String getTime(long timeInMillis, String format) {
        return getTime(timeInMillis, new SimpleDateFormat(format, Locale.CHINA));
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String getTime(Date date) {
        return date2String(date, TIME_FORMAT_DATE);
    }

    public static String date2String(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" time; null when it is neither.
     */
    static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        for (String format : new String[]{TIME_FORMAT_DATE, DATE_FORMAT_DATE}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * The time, given in milliseconds or as a date text, in another format: ("2020-03-05 10:20:30",
     * "MM月dd日") gives "03月05日". A text that is no time comes back unchanged.
     */
    public static String convertTimeToFormat(String time, String format) {
        if (time != null && time.trim().matches("\\d+")) {
            return getTime(Long.parseLong(time.trim()), format);
        }
        Date date = parse(time);
        return date == null ? time : date2String(date, format);
    }

    public static String formatDate(String time, String format) {
        return convertTimeToFormat(time, format);
    }

    /** A time the server gives as milliseconds or as a date text, in the given format. */
    public static String getTime(String time, String format) {
        return convertTimeToFormat(time, format);
    }

    /**
     * The same time one month earlier, as "yyyy-MM-dd HH:mm:ss"; March 31 gives the last day of
     * February.
     */
    public static String getBfMonthTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        return getTime(calendar.getTime());
    }

    /**
     * The current time to the minute, "yyyyMMddHHmm", used as a fresh style number.
     */
    public static String getMinute() {
        return getCurrentTimeString("yyyyMMddHHmm");
    }
}
