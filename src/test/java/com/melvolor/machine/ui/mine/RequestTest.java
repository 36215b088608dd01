/*
 * Checks the detail screen shared by buy and rent requests. It is opened from the request lists,
 * shows the stored fields and deletes a request only when it belongs to the logged-in account. A
 * delete is checked both on screen, by the activity finishing, and in the store.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.RentingActivity;
import com.melvolor.machine.ui.mine.second.BuyingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A buy request and a rent request: opened from their lists, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /**
     * Reads a text view of the detail screen by id.
     */
    private static String text(BuyOrRentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void buyRequestIsShownAndDeleted() {
        long id = Rows.buying(Rows.me());
        BuyingActivity list = Robolectric.buildActivity(BuyingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(list) == 1);
        Rows.row(list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        BuyOrRentActivity activity = Robolectric.buildActivity(BuyOrRentActivity.class, intent).setup().get();
        // The base block loads asynchronously, so the test waits for the request type before
        // asserting the rest.
        Backend.waitFor(() -> text(activity, R.id.br_base).contains("旋挖钻机"));
        // The range joins the stored mini and high, 40 and 60, as 40万—60万.
        assertTrue(text(activity, R.id.br_base).contains("价格区间：40万—60万"));
        assertTrue(text(activity, R.id.br_user).startsWith("联系人：王工"));
        // The description is the third line of the detail block.
        assertEquals("求购一台旋挖钻机", text(activity, R.id.br_detail).split("\n")[2]);
        // Rows.buying stores one attachment, so the attachment list has one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_attachment)).getAdapter().getItemCount());

        activity.findViewById(R.id.br_delete).performClick();
        // A successful delete finishes the screen and removes the stored row.
        Backend.waitFor(activity::isFinishing);
        assertNull(Backend.store().find("buying", id));
    }

    @Test
    public void rentRequestIsShownAndDeletedOnlyByItsOwner() {
        long id = Rows.renting(Rows.me());
        long others = Rows.renting(Rows.account("13900000002", "赵师傅", "赵六"));
        RentingActivity list = Robolectric.buildActivity(RentingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(list) == 1);
        Rows.row(list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        BuyOrRentActivity activity = Robolectric.buildActivity(BuyOrRentActivity.class, intent).setup().get();
        Backend.waitFor(() -> text(activity, R.id.br_base).contains("起重机"));
        assertTrue(text(activity, R.id.br_base).contains("进场时间：2023-09-01"));
        activity.findViewById(R.id.br_delete).performClick();
        Backend.waitFor(activity::isFinishing);
        assertNull(Backend.store().find("renting", id));

        // another account's request
        BuyOrRentActivity other = Robolectric.buildActivity(BuyOrRentActivity.class,
                new Intent().putExtra("actionToClass", true).putExtra("rent_purchase_details_id", others)).setup().get();
        // The other account's request is opened directly with actionToClass true and its id as
        // rent_purchase_details_id.
        Backend.waitFor(() -> text(other, R.id.br_base).contains("ZTC250"));
        other.findViewById(R.id.br_delete).performClick();
        // Deleting another account's request shows 记录不存在, leaves the screen open and keeps the
        // stored row.
        Backend.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        assertNotNull(Backend.store().find("renting", others));
    }
}
