/*
 * Pins the behaviour of Time and Util that the screens rely on: parsing with a pattern,
 * formatting, Chinese weekday names, month and day carry-over, the fallback to the current time
 * for bad input, and how emptiness and size are counted for each kind of value.
 */
package com.ixvinia.java.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

/** The date and emptiness rules the list screens print through. */
public class TimeTest {

    @Test
    public void parsesFormatsAndCarriesOverflow() {
        Time time = Time.newInstance("2024-01-31 13:05:09", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-01-31", time.toString("yyyy-MM-dd"));
        // The month is zero-based, so January is 0.
        assertEquals(0, time.getMonth());
        // getHour gives the 12-hour clock value, so 13:05 reads as 1.
        assertEquals(1, time.getHour());
        assertEquals("周三", time.getWeekCn());
        assertEquals("2024年01月31日 周三 13:05:09", time.toString(Locale.CHINA));
        time.addMonth(1);
        // Adding a month to 31 January clamps to the last day of February, which is the 29th in
        // the leap year 2024, instead of rolling into March. Adding a day afterwards then carries
        // over into March.
        assertEquals("2024-02-29", time.toString("yyyy-MM-dd"));
        assertEquals(29, time.getDay());
        time.addDay(1);
        assertEquals("2024-03-01", time.toString("yyyy-MM-dd"));
    }

    @Test
    public void badDateFallsBackToNow() {
        long before = System.currentTimeMillis();
        Time time = Time.newInstance("not a date", "yyyy-MM-dd");
        // A string that does not match the pattern gives the current time rather than an
        // exception. The one-second margin allows for clock granularity.
        assertTrue(time.toLong() >= before - 1000);
    }

    @Test
    public void emptinessCountsEachKind() {
        assertTrue(Util.isEmpty(null));
        assertTrue(Util.isEmpty(""));
        assertFalse(Util.isEmpty("a"));
        assertTrue(Util.isEmpty(Collections.emptyList()));
        assertEquals(3, Util.size(Arrays.asList(1, 2, 3)));
        assertEquals(2, Util.size(new int[2]));
        assertEquals(1, Util.size(Collections.singletonMap("k", "v")));
        // An object of a kind Util does not recognise counts as empty.
        assertTrue(Util.isEmpty(new Object()));
    }
}
