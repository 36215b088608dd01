/*
 * Walks a repair request from account 2's repair list through the publish screen and checks three
 * results: the stored order, the notice sent to the provider, and the refreshed list. The list
 * activity is kept as a controller so it can be paused and resumed after publishing. Only after
 * that cycle does the new order appear in its list.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.other.RepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishRepairTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /**
     * D6: from my repair orders (马上报修), a request with two photos, machine, repair type and
     * place is stored as the user's open order, approved repair providers get a message of it,
     * and it is listed on return.
     */
    @Test
    public void publishRepair() throws Exception {
        Form.login("13800000002");
        ActivityController<RepairActivity> mine = Robolectric.buildActivity(RepairActivity.class).setup();
        mine.get().findViewById(R.id.item_submit).performClick();
        // The publish screen is built from the intent the list's submit button started, so it
        // receives whatever extras the list passes.
        Form form = new Form(PublishRepairActivity.class, shadowOf(mine.get()).getNextStartedActivity());
        form.type(7, "李师傅").type(8, "13800000002").pick(9, 0).pick(10, 1).pick(11, 1).pick(15, 1)
                .place(14, 0, 0, 2).describe(12, "液压油管漏油").images(2).submit(13);
        form.closed();

        JsonObject row = Form.newest("repair");
        assertEquals(2, row.get("accountId").getAsInt());
        // A new repair order is stored with state 2.
        assertEquals(2, row.get("state").getAsInt());
        assertEquals("旋挖钻机", row.get("baseType").getAsString());
        assertEquals("徐工", row.get("brand").getAsString());
        assertEquals("XR280", row.get("model").getAsString());
        assertEquals("液压维修", row.get("type").getAsString());
        assertEquals("北京-北京市-朝阳区", row.get("address").getAsString());
        assertEquals(2, row.getAsJsonArray("imgs").size());
        // Uploaded photos are stored under imgs with an imgpath that is an http URL.
        assertTrue(row.getAsJsonArray("imgs").get(0).getAsJsonObject().get("imgpath").getAsString().startsWith("http://"));
        // the approved repair provider (account 3) is told, and opens it from the message
        List<JsonObject> messages = Backend.store().all("message");
        // The notice is taken as the last message in the store, so it must be the newest message
        // the publish wrote.
        JsonObject told = messages.get(messages.size() - 1);
        assertEquals(3, told.get("accountId").getAsInt());
        assertEquals(5, told.get("type").getAsInt());
        assertEquals(row.get("id"), told.get("orderid"));
        // logistic 3 on the notice names the provider account. RepairOrderTest passes the same
        // value as an extra when it opens an order as provider.
        assertEquals(3, told.get("logistic").getAsInt());

        // Cycling the list through pause and resume makes it show the new order as its single
        // entry.
        mine.pause().stop().start().resume();
        RecyclerView list = (RecyclerView) ((ViewGroup) mine.get().findViewById(R.id.android_container)).getChildAt(0);
        Backend.waitFor(() -> list.getChildCount() == 1);
        assertEquals("液压油管漏油", ((TextView) list.getChildAt(0).findViewById(R.id.item_content)).getText().toString());
    }
}
