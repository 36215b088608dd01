/*
 * Checks that each list screen under Mine shows only the logged-in account's rows, filed under the
 * right tab. Each test seeds the store through Rows and builds the list activity with Robolectric.
 * It then polls with Backend.waitFor until the asynchronously loaded RecyclerView holds the
 * expected rows, and only then reads texts from row 0. After a tab switch a step waits on both the
 * row count and the status text, so a stale row from the previous tab cannot pass the check. The
 * last test uses the seeded accounts instead and reads expected titles back from the store.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.RentActivity;
import com.melvolor.machine.ui.mine.rent.RentingActivity;
import com.melvolor.machine.ui.mine.second.BuyActivity;
import com.melvolor.machine.ui.mine.second.BuyingActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each Mine list shows the account's stored items in the right tab. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Id of a second account created before each test; its rows are the ones every list must leave
     * out.
     */
    private long other;

    @Before
    public void setUp() {
        // Resets the backend before every test so rows inserted by one test never reach another;
        // the seeded accounts used by the last test are present after it.
        Backend.newProcess();
        other = Rows.account("13900000002", "赵师傅", "赵六");
    }

    @Test
    public void saleListsPublishedAndSoldOffers() {
        long me = Rows.me();
        // Sold -1 marks a published offer and 1 a sold one; the third device belongs to the other
        // account and must not be listed.
        Rows.device(me, "三一旋挖出售", -1, 1);
        Rows.device(me, "徐工旋挖已售", 1, 1);
        Rows.device(other, "别人的设备", -1, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records an intent, so the test checks its target and then builds
        // SaleActivity itself.
        Rows.tab(main, 2);
        main.findViewById(R.id.mine_sale).performClick();
        assertEquals(SaleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("三一旋挖出售", Rows.text(activity, 0, R.id.item_title));
        assertEquals("已发布", Rows.text(activity, 0, R.id.item_status));
        Rows.tab(activity, 1);
        // Waiting on the count alone would pass at once on the first tab's row, so the sold status
        // text is also required.
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已出售".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("徐工旋挖已售", Rows.text(activity, 0, R.id.item_title));
    }

    @Test
    public void buyListsThePurchasesOfTheAccount() {
        long me = Rows.me();
        long device = Rows.device(other, "柳工挖掘机", 1, 1);
        // Only this sale makes the tested account a buyer; in the next one it is the seller, so
        // that sale must be absent from the buy list.
        Rows.sale(device, me);
        Rows.sale(Rows.device(me, "卖给别人的", 1, 1), other);
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        // The order number is SO followed by the device id because Rows.sale builds num that way,
        // e.g. device 7 gives SO7.
        assertEquals("订单号：SO" + device, Rows.text(activity, 0, R.id.item_order));
        assertEquals("出售：赵六", Rows.text(activity, 0, R.id.item_buy));
        assertEquals("2023年05月", Rows.text(activity, 0, R.id.item_time));
    }

    @Test
    public void buyingListsTheBuyRequestsOfTheAccount() {
        long me = Rows.me();
        Rows.buying(me);
        Rows.buying(other);
        BuyingActivity activity = Robolectric.buildActivity(BuyingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("旋挖钻机", Rows.text(activity, 0, R.id.item_title));
        assertEquals("审核状态：待审核", Rows.text(activity, 0, R.id.item_location));
    }

    @Test
    public void rentingListsTheRentRequestsOfTheAccount() {
        long me = Rows.me();
        Rows.renting(me);
        Rows.renting(other);
        RentingActivity activity = Robolectric.buildActivity(RentingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("起重机", Rows.text(activity, 0, R.id.item_title));
        assertEquals("审核状态：审核通过", Rows.text(activity, 0, R.id.item_state));
    }

    @Test
    public void rentListsCurrentAndReturnedRentalsOfTheLessee() {
        long me = Rows.me();
        // The other account owns these leases and the tested account rents them: sold 1 is still
        // rented, sold 2 returned. The third rental swaps the roles and must not appear.
        Rows.rental(Rows.lease(other, "在租的旋挖", 1, 1), me, 1);
        Rows.rental(Rows.lease(other, "还掉的旋挖", 2, 1), me, 2);
        Rows.rental(Rows.lease(me, "租给别人的", 1, 1), other, 1);
        RentActivity activity = Robolectric.buildActivity(RentActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("在租的旋挖", Rows.text(activity, 0, R.id.item_title));
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已归还".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("还掉的旋挖", Rows.text(activity, 0, R.id.item_title));
        assertEquals("归还时间：2024-03-01", Rows.text(activity, 0, R.id.item_btn4));
    }

    @Test
    public void leaseListsPublishedLeasedAndReturnedLeasesOfTheLessor() {
        long me = Rows.me();
        // As lessor the tested account has one lease in each state: published (-1), rented out (1)
        // and returned (2). Each lease's own sold value matches its rental's.
        Rows.lease(me, "待租的旋挖", -1, 1);
        Rows.rental(Rows.lease(me, "租出的旋挖", 1, 1), other, 1);
        Rows.rental(Rows.lease(me, "归还的旋挖", 2, 1), other, 2);
        Rows.lease(other, "别人的出租", -1, 1);
        LeaseActivity activity = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("待租的旋挖", Rows.text(activity, 0, R.id.item_title));
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已出租".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("租出的旋挖", Rows.text(activity, 0, R.id.item_title));
        // The lessee line uses the renting account's realName.
        assertEquals("承租：赵六", Rows.text(activity, 0, R.id.item_name));
        Rows.tab(activity, 2);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已归还".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("归还的旋挖", Rows.text(activity, 0, R.id.item_title));
    }

    /**
     * The seed: account 1 has published leases, rents lease 4 and has returned lease 2, and bought
     * device 4; account 2 sold that device and leased that lease.
     */
    @Test
    public void seededAccountsSeeTheirTradesAndRentals() {
        Backend.login("13800000001", "123456");
        // The expected count is computed from stored leases with accountId 1 and sold -1, so the
        // assertion follows the seed rather than a fixed number.
        long published = Backend.store().all("lease").stream().filter(row -> row.get("accountId").getAsLong() == 1
                && row.getAsJsonObject("leaseInfor").get("sold").getAsInt() == -1).count();
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(lease) == published);
        assertEquals("已发布", Rows.text(lease, 0, R.id.item_status));

        RentActivity rent = Robolectric.buildActivity(RentActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(rent) == 1);
        // Titles are read from the store through title, so the assertions hold whatever titles the
        // seed gives.
        assertEquals(title("lease", 4), Rows.text(rent, 0, R.id.item_title));
        Rows.tab(rent, 1);
        Backend.waitFor(() -> Rows.count(rent) == 1 && "已归还".equals(Rows.text(rent, 0, R.id.item_status)));
        assertEquals(title("lease", 2), Rows.text(rent, 0, R.id.item_title));
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(buy) == 1);
        assertEquals("订单号：SO202404150001", Rows.text(buy, 0, R.id.item_order));

        // Switching login before building the next screens makes them load the second account's
        // sales and leases.
        Backend.login("13800000002", "123456");
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Rows.tab(sale, 1);
        Backend.waitFor(() -> Rows.count(sale) == 1 && "已出售".equals(Rows.text(sale, 0, R.id.item_status)));
        assertEquals(title("device", 4), Rows.text(sale, 0, R.id.item_title));
        LeaseActivity leased = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(leased, 1);
        Backend.waitFor(() -> Rows.count(leased) == 1 && "已出租".equals(Rows.text(leased, 0, R.id.item_status)));
        assertEquals(title("lease", 4), Rows.text(leased, 0, R.id.item_title));
    }

    /**
     * Looks up a stored row's title; for a missing id find returns null and this throws a
     * NullPointerException.
     */
    private static String title(String table, long id) {
        return Backend.store().find(table, id).get("title").getAsString();
    }
}
