/*
 * Prints the current time formatted in several ways through Time, then prints the result of
 * Util.isEmpty on null and the name of a nested class.
 */
package com.ixvinia.java;

import com.ixvinia.java.util.Time;
import com.ixvinia.java.util.Util;

public class Test {

    private static final class A {

    }

    public static void main(String[] args) {

        Time time = Time.newInstance();

        // hh is the 12-hour hour field.
        System.out.println(time.toString("yyyy-MM-dd hh:mm:ss MMM EEE"));
        System.out.println(time.toString("yyyy-MM-dd hh:mm:ss MMMM EEEE"));
        System.out.println(time.getWeekEn());
        System.out.println(time.getWeekCn());
        System.out.println(time.getWeekLongEn());
        System.out.println(time.getWeekLongCn());
        System.out.println(time.getMonthCn());
        System.out.println(time.getMonthEn());
        System.out.println(time.getMonthLongEn());
        // Null has size 0, so this prints true.
        System.out.println(Util.isEmpty(null));
        System.out.println(A.class);
    }
}
