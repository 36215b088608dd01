/*
 * Opens ManHourDetailsActivity and ResidueOilLevelActivity for device 1 and checks their day
 * figures, their 7-day and 7-month bar charts, their gauges and the day timeline. Each test first
 * waits until both charts have seven labels and a gauge has its text. Only then does it read
 * values, since the figures fill in after setup. The gauges and the timeline keep what they draw
 * in private fields, which field() reads by reflection.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Man-hours and fuel of a machine, as the popup's and the box list's figures open them. */
@RunWith(RobolectricTestRunner.class)
public class CloudStatsTest {

    /**
     * Each test starts after Backend.newProcess() and the same login.
     */
    @Before
    public void setUp() {
        Backend.newProcess();
        Backend.login("13800000001", "123456");
    }

    @Test
    public void manHoursFor7DaysAnd7Months() {
        Activity activity = open(ManHourDetailsActivity.class);
        BarChart week = activity.findViewById(R.id.chart_week);
        BarChart month = activity.findViewById(R.id.chart_month);
        // The temperature gauge's text is part of the wait, so the gauge values are set before
        // they are read.
        Backend.waitFor(() -> week.getXLabels().size() == 7 && month.getXLabels().size() == 7
                && "82.0℃".equals(field(activity.findViewById(R.id.pb_sw), "mText")));
        // today 150 minutes of load and 45 idle, in hours
        assertEquals("3.25时", text(activity, R.id.tv_now_day_total_time));
        assertEquals("2.50时", text(activity, R.id.tv_now_day_load_time));
        assertEquals("0.75时", text(activity, R.id.tv_now_day_idling_time));
        LocalDate today = LocalDate.now();
        // The week runs from six days back through today, giving seven labels; label 6 is today in
        // MM-dd form.
        assertEquals(today.minusDays(6) + "至" + today, text(activity, R.id.tv_details_week_date));
        DateTimeFormatter yearMonth = DateTimeFormatter.ofPattern("yyyy-MM");
        assertEquals(today.minusMonths(6).format(yearMonth) + "至" + today.format(yearMonth), text(activity, R.id.tv_details_month_date));
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM-dd")), week.getXLabels().get(6));
        // Each week bar holds load hours and then idle hours. Index 6 is today, 2.5 + 0.75 = 3.25
        // h; index 5 is yesterday; index 3 is a day with no records.
        assertArrayEquals(new float[]{2.5f, 0.75f}, week.getValues().get(6), 0.001f);
        assertArrayEquals(new float[]{5f, 1f}, week.getValues().get(5), 0.001f);
        assertArrayEquals(new float[]{0f, 0f}, week.getValues().get(3), 0.001f);
        // this month: the seeded days that fall in it
        float load = 0;
        // Each pair is days ago and minutes of load; only days in the current month add up. If
        // today is the 3rd, days 0, 1 and 2 count: 150 + 300 + 240 = 690 minutes, 11.50 hours.
        int[][] seeded = {{0, 150}, {1, 300}, {2, 240}, {5, 420}, {8, 360}, {40, 480}};
        for (int[] day : seeded) {
            load += today.minusDays(day[0]).getMonth() == today.getMonth() ? day[1] : 0;
        }
        // The last month label is the current month number followed by 月, without zero padding.
        assertEquals(today.getMonthValue() + "月", month.getXLabels().get(6));
        assertEquals(load / 60, month.getValues().get(6)[0], 0.001f);
        assertEquals(String.format("%.2f时", load / 60), text(activity, R.id.tv_now_month_load_time));
        // today's work records merge into 08:00-08:15 and 10:00-10:10, and the last one stands alone
        assertArrayEquals(new int[]{480, 600, 840}, (int[]) field(activity.findViewById(R.id.tsv_one_day), "startMinutes"));
        assertArrayEquals(new int[]{495, 610, 845}, (int[]) field(activity.findViewById(R.id.tsv_one_day), "endMinutes"));
        // The fuel and engine-speed gauges keep their text with one decimal place and a unit.
        assertEquals("68.0%", field(activity.findViewById(R.id.pb_ryw), "mText"));
        assertEquals("1800.0rpm", field(activity.findViewById(R.id.pb_fdjzs), "mText"));
    }

    @Test
    public void fuelLevelAndConsumption() {
        Activity activity = open(ResidueOilLevelActivity.class);
        BarChart week = activity.findViewById(R.id.chart_week);
        BarChart month = activity.findViewById(R.id.chart_month);
        Backend.waitFor(() -> week.getXLabels().size() == 7 && month.getXLabels().size() == 7
                && "68%".equals(field(activity.findViewById(R.id.pb_oil_level), "mText")));
        // Load and idle fuel add up to the total: 30.50 + 4.50 = 35.00 L.
        assertEquals("35.00L", text(activity, R.id.tv_now_day_total_oil));
        assertEquals("30.50L", text(activity, R.id.tv_now_day_load_oil));
        assertEquals("4.50L", text(activity, R.id.tv_now_day_idling_oil));
        // 35 litres in 195 minutes
        assertEquals("10.77L/h", text(activity, R.id.tv_now_day_oil_rate));
        // Yesterday's bar holds 52 L of load fuel and 6 L of idle fuel.
        assertArrayEquals(new float[]{52f, 6f}, week.getValues().get(5), 0.001f);
        assertEquals(LocalDate.now().getMonthValue() + "月", month.getXLabels().get(6));
    }

    private static Activity open(Class<? extends Activity> screen) {
        // Both statistics screens read the machine from the deviceId extra, here 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", 1);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A private field of one of the app's views (its gauges and timeline keep what they draw). */
    static Object field(Object object, String name) {
        // getDeclaredField searches only the object's own class, not its superclasses. Any
        // reflection failure becomes an AssertionError, so a renamed field fails the test.
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
