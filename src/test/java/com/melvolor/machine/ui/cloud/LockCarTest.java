/*
 * Verifies the lock-car countdown ring by reading its private mText and mProgress fields through
 * CloudStatsTest.field. The main looper's clock is advanced in place of waiting in real time, so
 * 419 seconds of ticks run at once.
 */
package com.melvolor.machine.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockCarTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** The ring counts down the 7 of 10 minutes left, a second a tick, and stops at 0. */
    @Test
    public void lockCountdown() {
        // The lifecycle stops after postCreate, so the starting 7分钟0秒 is read before resume can
        // run any tick.
        ActivityController<LockCarActivity> controller = Robolectric.buildActivity(LockCarActivity.class).create().start().postCreate(null);
        Object ring = controller.get().findViewById(R.id.pb_djs);
        assertEquals("7分钟0秒", CloudStatsTest.field(ring, "mText"));
        // showing the screen runs the ring's one-second animation, and the first tick with it
        controller.resume().visible();
        assertEquals("6分钟59秒", CloudStatsTest.field(ring, "mText"));
        // After one tick 419 of 600 seconds remain, about 69.8 percent, and the ring holds exactly
        // 69.
        assertEquals(69f, (float) CloudStatsTest.field(ring, "mProgress"), 0f);
        // 419 more one-second ticks take 6:59 down to 0, leaving both text and progress at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(419));
        assertEquals("0秒", CloudStatsTest.field(ring, "mText"));
        assertEquals(0f, (float) CloudStatsTest.field(ring, "mProgress"), 0f);
        // Three more seconds show that the countdown stays at 0秒 and goes no lower.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0秒", CloudStatsTest.field(ring, "mText"));
    }
}
