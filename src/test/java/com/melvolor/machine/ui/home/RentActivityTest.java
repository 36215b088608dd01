/*
 * Tests the rental list's sort, filters and paging, and holds helpers that the other home tests
 * reuse. idle drains the main looper. pick opens a popup tab and clicks a row of its list, and
 * click taps an adapter position between two idles. titles renders the rows as a pipe-ended
 * string, which waitForRows polls until it matches. Rows without a bound holder show as "?", so a
 * mismatch shows in the string instead of failing on null.
 */
package com.melvolor.machine.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.lease.LeaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RentActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void sortAndBrandChangeTheRows() {
        RentActivity activity = Robolectric.buildActivity(RentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.footer_translation);
        // Default order of the three seeded leases.
        waitForRows(list, "三一SR285旋挖钻机出租 带机手|徐工XR280旋挖钻机出租|柳工CLG922E挖掘机出租|");

        // Position 2 of the sort popup puts the highest price first, moving the second lease to
        // the top.
        pick(activity, R.id.rent_tab1, R.id.item_recycler1, 2); // 价格最高
        waitForRows(list, "徐工XR280旋挖钻机出租|三一SR285旋挖钻机出租 带机手|柳工CLG922E挖掘机出租|");
        // Position 0 of the brand popup keeps a single lease.
        pick(activity, R.id.rent_tab2, R.id.item_recycler2, 0); // 三一
        waitForRows(list, "三一SR285旋挖钻机出租 带机手|");

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((LeaseInfo) next.getSerializableExtra("actionEntity")).getId());
        // Lease rows open DetailActivity with the LeaseInfo as actionEntity and actionFlag 2.
        assertEquals(2, next.getIntExtra("actionFlag", 0));
    }

    @Test
    public void termLocationAndTypeFilterTheRows() {
        RentActivity activity = Robolectric.buildActivity(RentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.footer_translation);
        waitForRows(list, "三一SR285旋挖钻机出租 带机手|徐工XR280旋挖钻机出租|柳工CLG922E挖掘机出租|");

        // 租期: the left thumb to the middle (50 days) leaves the leases whose term fits
        activity.findViewById(R.id.rent_tab4).performClick();
        idle();
        View range = activity.findViewById(R.id.item_range1);
        long now = SystemClock.uptimeMillis();
        // The tap lands at half the range view's current width; an unlaid view of width 0 would
        // put it at x 0 instead.
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, range.getWidth() / 2f, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, range.getWidth() / 2f, 10, 0));
        activity.findViewById(R.id.item_ok).performClick();
        waitForRows(list, "三一SR285旋挖钻机出租 带机手|柳工CLG922E挖掘机出租|");

        // 地区: 江苏省, then 南京市 (province-city)
        activity.findViewById(R.id.rent_tab3).performClick();
        idle();
        // The place list is the second child of item_tab's parent.
        RecyclerView places = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.item_tab).getParent()).getChildAt(1);
        // Position 2 picks the province and position 0 the city in the list that follows, which
        // leaves only the lease in that city.
        click(places, 2);
        click(places, 0);
        waitForRows(list, "柳工CLG922E挖掘机出租|");

        // 筛选: type 旋挖钻机 as well leaves none
        pick(activity, R.id.rent_tab5, R.id.item_recycler3, 0);
        activity.findViewById(R.id.item_submit).performClick();
        // An empty string means the adapter has no rows at all.
        waitForRows(list, "");
        // the publish bar that the filter popup hid is back
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_bottom).getVisibility());
    }

    @Test
    public void loadingMoreAppendsTheNextPage() {
        JsonObject row = Backend.store().find("lease", 3);
        for (int i = 0; i < 22; i++) {
            // Each copy of lease 3 drops its id so the store gives it a new one: 3 + 22 = 25 rows,
            // a first page of 20, then 5 more once position 19 is reached.
            JsonObject copy = row.deepCopy();
            copy.remove("id");
            Backend.store().insert("lease", copy);
        }
        RentActivity activity = Robolectric.buildActivity(RentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.footer_translation);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a popup tab and picks a row of the list it shows. */
    static void pick(android.app.Activity activity, int tab, int recycler, int position) {
        // Idling first lets pending layout and animations finish, so the tab and its popup list
        // can be found.
        idle();
        activity.findViewById(tab).performClick();
        idle();
        click((RecyclerView) activity.findViewById(recycler), position);
    }

    static void click(RecyclerView list, int position) {
        idle();
        // A position that is not laid out gives a null holder and a NullPointerException; callers
        // scroll or idle first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void waitForRows(RecyclerView list, String titles) {
        Backend.waitFor(() -> titles(list).equals(titles));
    }

    static String titles(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // "?" marks a row in the adapter whose holder is not bound, so it never matches a real
            // title.
            b.append(holder == null ? "?" : ((TextView) holder.itemView.findViewById(R.id.item_title)).getText()).append('|');
        }
        return b.toString();
    }
}
