/*
 * Drives the lease publish screen as a logged-in account and checks the row it writes to the lease
 * table. The first test fills a new offer and reads back the newest lease row. The second marks
 * seeded lease 1 as returned, reaches it through the returned tab of my leases, and follows its
 * republish button. The edit it submits overwrites that same row. Both tests address screen rows
 * by position through Form and read results straight from the Backend store.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvinia.android.ui.RecyclerFragment;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishLeaseTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** D3: a lease offer (发布出租, no extras) with two photos, a monthly rent and a place waits for review. */
    @Test
    public void publishLease() throws Exception {
        Form.login("13800000001");
        Form form = new Form(PublishLeaseActivity.class, null);
        form.type(1, "徐工旋挖钻机出租").pick(2, 0).pick(3, 1).pick(4, 0).pick(5, 3).type(6, "2000")
                .type(7, "6.5").place(8, 2, 1, 0).type(9, "工业园区").attachment(11, "15")
                .describe(12, "可带机手").type(13, "张伟").type(14, "13800000001")
                .images(2).agree(15).submit(15);
        form.closed();
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());

        // Fetched as the newest lease row, so it must be the one this submit stored.
        JsonObject row = Form.newest("lease");
        assertEquals(1, row.get("accountId").getAsInt());
        assertEquals("XR180", row.get("model").getAsString());
        assertEquals(6.5f, row.get("price").getAsFloat(), 0);
        // address2 joins the three place levels chosen on row 8 and the street typed on row 9 with
        // dashes.
        assertEquals("江苏省-苏州市-姑苏区-工业园区", row.get("address2").getAsString());
        assertEquals(2, row.getAsJsonArray("images").size());
        assertEquals("张伟", row.getAsJsonObject("leaseInfor").get("lessor").getAsString());
        // The nested leaseInfor record carries the same id as the lease row it belongs to.
        assertEquals(row.get("id"), row.getAsJsonObject("leaseInfor").get("id"));
    }

    /** 我的出租 › 已归还 › 重新发布 on a seeded lease (returned): the screen opens filled in and the edit is stored. */
    @Test
    public void republishReturnedSeededLease() {
        Form.login("13800000001");
        // sold is set to 2 so that seeded lease 1 shows in the returned tab, which the wait below
        // expects to hold exactly one item.
        Backend.store().find("lease", 1).getAsJsonObject("leaseInfor").addProperty("sold", 2);
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) lease.findViewById(R.id.android_tab)).getChildAt(0)).getChildAt(2).performClick();
        // Fragment index 2 belongs to the third tab, clicked on the line above.
        RecyclerFragment<?> returned = (RecyclerFragment<?>) lease.getSupportFragmentManager().getFragments().get(2);
        // The tab's list loads asynchronously, so the test waits for the single returned lease
        // before reaching its view holder.
        Backend.waitFor(() -> returned.mAdapter.getItemCount() == 1);
        RecyclerView list = (RecyclerView) ((ViewGroup) returned.findViewById(R.id.android_container)).getChildAt(0);
        // Lets layout run so the view holder at position 0 exists before it is clicked.
        Form.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_btn4).performClick();
        Intent intent = shadowOf(lease).getNextStartedActivity();

        Form edit = new Form(PublishLeaseActivity.class, intent);
        // The edit screen opens filled from the seeded row, and row 9 holds its street.
        assertEquals("转塘街道", ((EditText) edit.row(9).findViewById(R.id.item_edit)).getText().toString());
        // Only the price changes. Row 11 is reached on the way down to the agreement and submit
        // row, and the seeded address must survive untouched.
        edit.type(7, "7").row(11);
        edit.agree(15).submit(15);
        edit.closed();
        JsonObject row = Backend.store().find("lease", 1);
        assertEquals(7f, row.get("price").getAsFloat(), 0);
        assertEquals("浙江省-杭州市-西湖区-转塘街道", row.get("address2").getAsString());
        // Republishing leaves leaseInfor in state 0, while price and address keep the edited and
        // seeded values.
        assertEquals(0, row.getAsJsonObject("leaseInfor").get("state").getAsInt());
    }
}
