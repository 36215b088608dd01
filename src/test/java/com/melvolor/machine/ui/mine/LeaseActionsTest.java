/*
 * Checks two lessor actions on the lease list. The first sets the expected re-listing days of a
 * leased machine through a dialog with a range bar. Confirming without a choice is refused, and
 * choosing 30 days stores 30. The second republishes a returned lease from its order detail, which
 * marks the listing unsold. A second republish is refused because the machine is no longer in the
 * returned state.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lessor sets the expected re-listing of a leased machine and republishes a returned one. */
@RunWith(RobolectricTestRunner.class)
public class LeaseActionsTest {

    /**
     * Id of the second account, which acts as the lessee.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    /**
     * Results of these actions arrive asynchronously, so the helper waits for the toast instead of
     * reading it once.
     */
    private static void toast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags the days bar of the open dialog to a value (0..100) and confirms. */
    private static void appoint(int days) {
        // Lays the bar out at a fixed 1000 by 100 so a day count maps to a known x: 0 gives 10, 30
        // gives 304, and 100 gives 990.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.item_range1);
        bar.layout(0, 0, 1000, 100);
        float x = 10 + days * 9.8f; // thumb radius 10, track 980 wide
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no moves, act as a tap at that
        // position.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        dialog.findViewById(R.id.item_ok).performClick();
    }

    @Test
    public void expectedReListingDaysAreStored() {
        long me = Rows.me();
        long lease = Rows.lease(me, "租出的旋挖", 1, 1);
        Rows.rental(lease, mOther, 1);
        LeaseActivity activity = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "预计发布".equals(Rows.text(activity, 0, R.id.item_btn4)));
        Rows.row(activity, 0).findViewById(R.id.item_btn4).performClick();
        // Confirming the dialog untouched shows the toast asking for a day count.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_ok).performClick();
        toast("请选择预计发布的天数");

        // Drains queued main-thread work from the first dialog before the row's button is clicked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        Rows.row(activity, 0).findViewById(R.id.item_btn4).performClick();
        appoint(30);
        toast("预计发布成功");
        // The chosen days are stored as "day" on the lease row.
        assertEquals(30, Backend.store().find("lease", lease).get("day").getAsInt());
    }

    @Test
    public void returnedLeaseIsRepublishedOnce() {
        long me = Rows.me();
        // Status 2 on both the lease and the rental makes the row appear under tab 2 as returned.
        long lease = Rows.lease(me, "归还的旋挖", 2, 1);
        Rows.rental(lease, mOther, 2);
        LeaseActivity activity = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(activity, 2);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已归还".equals(Rows.text(activity, 0, R.id.item_status)));
        Rows.row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        View republish = order.findViewById(R.id.order_menu3);
        assertEquals("重新发布", ((android.widget.TextView) republish).getText().toString());
        republish.performClick();
        toast("重新发布成功");
        // After republishing, the nested leaseInfor object's sold is -1.
        assertEquals(-1, Backend.store().find("lease", lease).getAsJsonObject("leaseInfor").get("sold").getAsInt());

        shadowOf(Looper.getMainLooper()).idle();
        // The same button clicked again is refused, since the lease is no longer returned.
        republish.performClick();
        toast("设备未归还，不能重新发布");
    }
}
