/*
 * Drives one machine's history screen under Robolectric. The screen opens with today's track; the
 * date dialog is then worked through raw touch events to pick a two-day range, and the redrawn
 * track and its title are checked. tap() swipes the dialog's calendar to the target month and taps
 * the day's grid cell, and touch() sends the down/up pair behind each gesture. Every check of
 * points waits first on activity.mTrack through Backend.waitFor, since the track is only read once
 * it is set.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudHistoryTest {

    /**
     * Runs before each test, so every test starts after Backend.newProcess() followed by the same
     * login; the login comes second.
     */
    @Before
    public void setUp() {
        Backend.newProcess();
        Backend.login("13800000001", "123456");
    }

    /** Today's track on opening; days picked in the date dialog show theirs. */
    @Test
    public void todaysTrackAndPickedDays() {
        // The Device handed to the screen is the store's yunDevice record 1, turned into a Device
        // by Gson so the extra has the type the screen reads.
        Device device = new Gson().fromJson(Backend.store().find("yunDevice", 1), Device.class);
        // setup() takes the activity through create, start and resume, so it has begun loading
        // today's track before the wait below.
        CloudHistoryActivity activity = Robolectric.buildActivity(CloudHistoryActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CloudHistoryActivity.class).putExtra("actionEntity", device)).setup().get();
        // mTrack stays null until a track is drawn; reading points before this wait would fail
        // with a null pointer.
        Backend.waitFor(() -> activity.mTrack != null);
        List<LatLng> points = activity.mTrack.getPoints();
        // Today's track has three points; only the first and last are checked, each to 1e-4
        // degrees.
        assertEquals(3, points.size());
        near(30.2560, 120.1250, points.get(0));
        near(30.2601, 120.1312, points.get(2));
        assertEquals("今日轨迹", text(activity.findViewById(R.id.tv_history_date)));

        // android_bar_text1 opens the date dialog; getLatestDialog picks it up, and idling the
        // main looper runs its pending work before any taps.
        activity.findViewById(R.id.android_bar_text1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The range runs from two days ago to yesterday, picked in that order and then confirmed
        // with tv_date_affirm.
        LocalDate from = LocalDate.now().minusDays(2);
        LocalDate to = LocalDate.now().minusDays(1);
        tap(dialog, from);
        tap(dialog, to);
        dialog.findViewById(R.id.tv_date_affirm).performClick();
        // the machine stood overnight where it stopped: the line runs through that point once
        Backend.waitFor(() -> activity.mTrack != null && activity.mTrack.getPoints().size() == 3
                && Math.abs(activity.mTrack.getPoints().get(0).latitude - 30.2083) < 1e-4);
        // The title joins the two dates in LocalDate's ISO text with 至 and ends in 轨迹.
        assertEquals(from + "至" + to + "轨迹", text(activity.findViewById(R.id.tv_history_date)));
        near(30.2425, 120.1692, activity.mTrack.getPoints().get(1));
        near(30.2500, 120.1500, activity.mTrack.getPoints().get(2));
    }

    /** Taps a day on the dialog's calendar, first swiping to its month as a user would. */
    private static void tap(Dialog dialog, LocalDate day) {
        View calendar = dialog.findViewById(R.id.calendarView);
        // The calendar is treated as a grid of 7 columns by 6 rows spread over its full width and
        // height.
        float w = calendar.getWidth();
        float h = calendar.getHeight();
        String month = day.getYear() + "年" + day.getMonthValue() + "月";
        // Only swipes back a month at a time, so the day must lie in the shown month or before it,
        // or this loop never ends; the header text has the form year年month月 with no zero padding.
        while (!month.equals(text(dialog.findViewById(R.id.tv_date)))) {
            // shown month later than the day's: swipe right to go back
            touch(calendar, w * 0.1f, w * 0.9f, h / 2);
        }
        // Grid cell of the day: the weekday of the 1st mod 7 (Sunday 7 becomes 0, Monday stays 1)
        // plus the day of the month minus 1. For a month starting on a Wednesday (3), the 10th is
        // cell 3 + 9 = 12: row 1, column 5.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // x is the centre of the cell's column, and the y below is the centre of its row.
        float x = (cell % 7 + 0.5f) * w / 7;
        touch(calendar, x, x, (cell / 7 + 0.5f) * h / 6);
    }

    private static void touch(View view, float downX, float upX, float y) {
        // Both events share one timestamp with metaState 0; equal downX and upX make a tap,
        // differing ones a swipe.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, upX, y, 0));
    }

    /** The map keeps a point to about 1e-5 degrees. */
    private static void near(double lat, double lng, LatLng point) {
        // Latitude and longitude are each checked to 1e-4 degrees.
        assertEquals(lat, point.latitude, 1e-4);
        assertEquals(lng, point.longitude, 1e-4);
    }

    /**
     * Assumes the view is a TextView; any other view throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
