/*
 * Checks the current account's lists of repair and logistics orders. Rows are read by view id, and
 * a row click must start the right details screen with the right extras. The logistics details
 * screen is then built from that Intent and its text checked. setUp inserts another account's copy
 * of repair 1, so the lists must prove they hold only account 1's orders.
 */
package com.melvolor.machine.ui.service;

import static com.melvolor.machine.ui.service.Screens.loginAs;
import static com.melvolor.machine.ui.service.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Logistics;
import com.melvolor.machine.ui.mine.other.LogisticsActivity;
import com.melvolor.machine.ui.mine.other.LogisticsDetailsInterfaceActivity;
import com.melvolor.machine.ui.mine.other.RepairActivity;
import com.melvolor.machine.ui.mine.other.RepairInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        loginAs(1);
        // another account's order, which account 1 must not see
        JsonObject other = Backend.store().find("repair", 1).deepCopy();
        // The id is removed so the copy does not carry repair 1's id. The changed description
        // gives the copy a text that would show up if it leaked into account 1's list.
        other.remove("id");
        other.addProperty("accountId", 2);
        other.addProperty("describ", "别人的订单");
        Backend.store().insert("repair", other);
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions, so a row number matches a
     * position only while every row fits on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myRepairOrders() {
        Activity activity = Robolectric.buildActivity(RepairActivity.class).setup().get();
        RecyclerView list = Screens.list(activity.getWindow().getDecorView());
        // Account 1 must see exactly two orders, so the order inserted for account 2 must not be
        // counted.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("旋挖钻机-三一-SR155", text(list, 0, R.id.item_title));
        assertEquals("已提交", text(list, 0, R.id.item_status));
        assertEquals("无法启动", text(list, 1, R.id.item_content));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairInfoActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as the string "2", not a number, because getStringExtra gives null for an
        // extra put as a number. actionFlag and type travel as ints.
        assertEquals("2", next.getStringExtra("id"));
        assertEquals(17, next.getIntExtra("actionFlag", 0));
        assertEquals(0x21, next.getIntExtra("type", 0));
    }

    @Test
    public void myLogisticsOrders() {
        Activity activity = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        RecyclerView list = Screens.list(activity.getWindow().getDecorView());
        // The logistics list must hold exactly one order.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("旋挖钻机运输", text(list, 0, R.id.item_title));
        assertEquals("起点：北京市-东城区安定门", text(list, 0, R.id.item_start));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The row passes the whole Logistics object as a Serializable extra. The details checks
        // below do not wait, so everything they check must be on screen straight after setup().
        assertEquals(1, ((Logistics) next.getSerializableExtra("actionEntity")).getId());

        Activity details = Robolectric.buildActivity(LogisticsDetailsInterfaceActivity.class, next).setup().get();
        assertTrue(shows(details, "联系人：张伟"));
        assertTrue(shows(details, "整机运输，需要低平板"));
        // Matched with endsWith, so any text before the cost on this view is allowed.
        assertTrue(((TextView) details.findViewById(R.id.logistics_details_end_freight)).getText().toString()
                .endsWith("运输费用：2400元"));
    }
}
