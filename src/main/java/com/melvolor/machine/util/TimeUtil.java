/*
 * Formats the current date, or a date shifted by days or months, using SimpleDateFormat patterns
 * with the China locale. A new formatter is built on every call, so no formatter is shared between
 * threads.
 */
package com.melvolor.machine.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String dateYearFormat = "yyyy";
    public static final String dateMonthFormat = "MM";
    public static final String dateDayFormat = "dd";
    public static final String dateHHFormat = "HH";
    public static final String datemmFormat = "mm";

    private static final String DAY = "yyyy-MM-dd";

    public static String getCurrentDate(String pattern) {
        return format(pattern, new Date());
    }

    /** 今天，yyyy-MM-dd */
    public static String getCurrentDay() {
        return format(DAY, new Date());
    }

    /** 现在，yyyy-MM-dd HH:mm:ss */
    public static String getCurrentDay3() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** 今天加 days 天（负数为之前），yyyy-MM-dd */
    public static String getOldDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls over month and year ends: adding 1 to the last day of a month gives the
        // first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DAY, calendar.getTime());
    }

    /** 本月加 months 月（负数为之前），yyyy-MM */
    public static String getOldDateMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Starting from the 1st means the shifted day always exists, so the month shown is simply
        // the current month plus months; -1 in any month gives the month before.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return format("yyyy-MM", calendar.getTime());
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
