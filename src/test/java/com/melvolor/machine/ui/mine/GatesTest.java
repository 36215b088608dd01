/*
 * Checks two gates: listings open only after approval, and repair records open only after a site
 * manager is bound. The click helper idles the main looper around a click and returns whatever
 * screen was started. The first test seeds approved and unapproved sales and leases and expects a
 * toast for the unapproved ones. The second test walks the lessee's binding flow through
 * StaffActivity and GroupActivity. For the lessor, it writes isEmp directly with bindManager. Each
 * list is reloaded by reselecting its tab before the gate is checked again.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.home.DetailActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordActivity;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.mine.rent.RentActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Listings open only once approved; repair records only once a site manager is bound. */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {

    /**
     * Id of the second account, which acts as the other side of each rental.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    /** Clicks a view of a row (the row itself for 0) and returns the screen started, or null. */
    private static Intent click(Activity list, int position, int id) {
        // Idling before the click settles the list, and idling after it runs any posted navigation
        // or toast, so the returned intent reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        (id == 0 ? Rows.row(list, position) : Rows.row(list, position).findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getNextStartedActivity();
    }

    private static void bindManager(String table, long id, int isEmp) {
        // Writes isEmp directly into the row, as a back office would, bypassing the staff flow.
        Backend.store().update(table, id, new JsonParser().parse("{\"isEmp\":" + isEmp + "}").getAsJsonObject());
    }

    @Test
    public void unapprovedOffersDoNotOpen() {
        long me = Rows.me();
        // The last argument is the approval flag: 0 pending and 1 approved. The listing with 0
        // shows first in the list.
        Rows.device(me, "待审核的", -1, 0);
        Rows.device(me, "已审核的", -1, 1);
        Rows.lease(me, "待审核的出租", -1, 0);
        Rows.lease(me, "已审核的出租", -1, 1);
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(sale) == 2);
        assertNull(click(sale, 0, 0));
        assertEquals("审核通过后才可查看", ShadowToast.getTextOfLatestToast());
        Intent detail = click(sale, 1, 0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // An approved sale opens DetailActivity with actionFlag 1.
        assertEquals(1, detail.getIntExtra("actionFlag", 0));

        // Clears earlier toasts so the lease assertion cannot pass on the sale's toast.
        ShadowToast.reset();
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(lease) == 2);
        assertNull(click(lease, 0, 0));
        assertEquals("审核通过后才可查看", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderActivity.class.getName(), click(lease, 1, 0).getComponent().getClassName());
    }

    @Test
    public void repairRecordsNeedABoundSiteManager() {
        long me = Rows.me();
        long rented = Rows.lease(mOther, "在租的旋挖", 1, 1);
        long rental = Rows.rental(rented, me, 1);
        long leased = Rows.lease(me, "租出的旋挖", 1, 1);
        Rows.rental(leased, mOther, 1);

        RentActivity rent = Robolectric.buildActivity(RentActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(rent) == 1);
        // The lessee's repair-records button is refused with a toast while no manager is bound.
        assertNull(click(rent, 0, R.id.item_btn3));
        assertEquals("未添加现场管理人员", ShadowToast.getTextOfLatestToast());
        // the lessee binds one of his staff from 未绑定
        long group = Rows.insert("staffGroup", "{'accountId':" + me + ",'name':'一组'}").get("id").getAsLong();
        // The staff member's "zu" is the group id just inserted, which places him in that group in
        // the picker.
        Rows.insert("staff", "{'accountId':" + me + ",'employee':0,'name':'孙师傅','phone':'13900000007','sign':0,'zu':'" + group + "'}");
        // item_btn4 starts StaffActivity for this rental, and the test builds it from that intent.
        StaffActivity staff = Robolectric.buildActivity(StaffActivity.class, click(rent, 0, R.id.item_btn4)).setup().get();
        Backend.waitFor(() -> staff.getLineById(0) != null);
        Ui.clickLine(staff, 0);
        GroupActivity pick = Ui.next(staff, GroupActivity.class);
        Backend.waitFor(() -> Ui.hasText(pick.getWindow().getDecorView(), "13900000007"));
        Ui.click(Ui.row(pick.getWindow().getDecorView(), 0));
        // Selects the staff member's row and confirms with the bar's text button.
        Ui.click(pick.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        Backend.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the rental order's isEmp is 5.
        assertEquals(5, Backend.store().find("leaseOrder", rental).get("isEmp").getAsInt());
        assertEquals(RentActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        // Reselecting tab 0 reloads the rent list so it picks up the new isEmp.
        Rows.tab(rent, 0);
        Backend.waitFor(() -> "现场管理".equals(Rows.text(rent, 0, R.id.item_btn4)));
        Intent records = click(rent, 0, R.id.item_btn3);
        assertEquals(RepairRecordActivity.class.getName(), records.getComponent().getClassName());
        // Repair records receive the id of the rented listing, not the rental order, as "lease".
        assertEquals(rented, records.getLongExtra("lease", 0));

        ShadowToast.reset();
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(lease, 1);
        // Tab 1 lists the lessor's leased machines; the wait also requires the row's status to
        // show.
        Backend.waitFor(() -> Rows.count(lease) == 1 && "已出租".equals(Rows.text(lease, 0, R.id.item_status)));
        assertNull(click(lease, 0, R.id.item_btn2));
        assertEquals("未添加现场管理人员", ShadowToast.getTextOfLatestToast());
        // On the lessor's side, the gate reads isEmp from the lease row, set here to 6.
        bindManager("lease", leased, 6);
        Rows.tab(lease, 1);
        Backend.waitFor(() -> "现场管理".equals(Rows.text(lease, 0, R.id.item_btn3)));
        assertEquals(RepairRecordActivity.class.getName(), click(lease, 0, R.id.item_btn2).getComponent().getClassName());

        // the order detail reads the gate off its site-management menu
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, click(lease, 0, 0)).setup().get();
        order.findViewById(R.id.order_menu2).performClick();
        assertEquals(RepairRecordActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }
}
