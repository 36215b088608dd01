/*
 * Wraps a Calendar and offers chained setters and adders, field getters and formatted output.
 * Every set or add call changes the calendar and then calls resetTime, which copies the calendar's
 * fields into cached ints that the getters return. This keeps the cached values matching the
 * calendar after each change made through this class. Month and weekday names come from
 * SimpleDateFormat in fixed English or Chinese locales, except the short Chinese weekday, which is
 * taken from a lookup table.
 */
package com.ixvinia.java.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 *
 */
public class Time {

    public static Time newInstance() {
        return new Time(Calendar.getInstance());
    }

    public static Time newInstance(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return new Time(calendar);
    }

    public static Time newInstance(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new Time(calendar);
    }

    /**
     * The given Calendar is stored as it is, not copied, so outside changes to it do not reach the
     * cached fields until the next set or add call.
     */
    public static Time newInstance(Calendar calendar) {
        return new Time(calendar);
    }

    /**
     * If parsing fails, the stack trace is printed and the current time from new Date() is used
     * instead.
     */
    public static Time newInstance(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date1 = new Date();
        try {
            date1 = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newInstance(date1);
    }

    private Calendar calendar;

    private Time(Calendar calendar) {
        this.calendar = calendar;
        resetTime();
    }

    public Time setYear(int n) {
        calendar.set(Calendar.YEAR, n);
        resetTime();
        return this;
    }

    public Time setMonth(int n) {
        calendar.set(Calendar.MONTH, n);
        resetTime();
        return this;
    }

    public Time setDay(int n) {
        calendar.set(Calendar.DATE, n);
        resetTime();
        return this;
    }

    /**
     * HOUR is the 12-hour field, 0 to 11, and the AM/PM half is left unchanged.
     */
    public Time setHour(int n) {
        calendar.set(Calendar.HOUR, n);
        resetTime();
        return this;
    }

    public Time setMinute(int n) {
        calendar.set(Calendar.MINUTE, n);
        resetTime();
        return this;
    }

    public Time setSecond(int n) {
        calendar.set(Calendar.SECOND, n);
        resetTime();
        return this;
    }

    public Time setMillisecond(int n) {
        calendar.set(Calendar.MILLISECOND, n);
        resetTime();
        return this;
    }

    public Time addYear(int n) {
        calendar.add(Calendar.YEAR, n);
        resetTime();
        return this;
    }

    /**
     * add carries into larger fields and clamps the day, so addMonth(1) on 31 January gives the
     * last day of February.
     */
    public Time addMonth(int n) {
        calendar.add(Calendar.MONTH, n);
        resetTime();
        return this;
    }

    public Time addDay(int n) {
        calendar.add(Calendar.DATE, n);
        resetTime();
        return this;
    }

    public Time addHour(int n) {
        calendar.add(Calendar.HOUR, n);
        resetTime();
        return this;
    }

    public Time addMinute(int n) {
        calendar.add(Calendar.MINUTE, n);
        resetTime();
        return this;
    }

    public Time addSecond(int n) {
        calendar.add(Calendar.SECOND, n);
        resetTime();
        return this;
    }

    public Time addMillis(int n) {
        calendar.add(Calendar.MILLISECOND, n);
        resetTime();
        return this;
    }

    public int getYear() {
        return year;
    }

    /**
     * Zero-based, as in Calendar: January is 0 and December is 11.
     */
    public int getMonth() {
        return month;
    }

    public String getMonthEn() {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime());
    }

    public String getMonthLongEn() {
        return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calendar.getTime());
    }

    public String getMonthCn() {
        return new SimpleDateFormat("MMM", Locale.CHINESE).format(calendar.getTime());
    }

    public String getWeekEn() {
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar.getTime());
    }

    public String getWeekLongEn() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
    }

    public String getWeekCn() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into WEEK. For example, Wednesday is 4, which gives WEEK[3].
        int n = week - 1;
        if (n < 0) n = 0;
        return WEEK[n];
    }

    public String getWeekLongCn() {
        return new SimpleDateFormat("EEEE", Locale.CHINESE).format(calendar.getTime());
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMillis() {
        return millis;
    }

    public long toLong() {
        return calendar.getTimeInMillis();
    }

    public Date toDate() {
        return calendar.getTime();
    }

    /**
     * Returns the live calendar, and changing it directly skips resetTime, so the int getters keep
     * their old values.
     */
    public Calendar toCalender() {
        return calendar;
    }

    @Override
    public String toString() {
        // Uses a 24-hour HH field, unlike the 12-hour value held in the hour field.
        return toString("yyyy年MM月dd日 E HH:mm:ss", Locale.getDefault());
    }

    public String toString(String pattern) {
        return toString(pattern, Locale.getDefault());
    }

    public String toString(Locale locale) {
        return toString("yyyy年MM月dd日 E HH:mm:ss",locale);
    }

    public String toString(String pattern, Locale locale) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern,locale).format(calendar.getTime());
    }

    /**
     * Cached copies of calendar fields, refreshed by resetTime. hour is 12-hour and month is
     * zero-based.
     */
    private int year, month, day;
    private int hour, minute, second,millis;
    private int week;

    /**
     * Must run after every change to calendar, because the getters read only these copies.
     */
    private void resetTime() {
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        millis = calendar.get(Calendar.MILLISECOND);
        month = calendar.get(Calendar.MONTH);
        week = calendar.get(Calendar.DAY_OF_WEEK);
    }

    // 周数据
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

}
