// Stand-in for haibin CalendarView 3.5+ (not served by any registry): the members this app calls.
package com.haibin.calendarview;

import java.io.Serializable;

/** One day of the calendar. */
public class Calendar implements Serializable {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    /**
     * Package-private here, unlike haibin's public constructor and setters.
     */
    Calendar(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
