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

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void saleListsPublishedAndSoldOffers() {
        Rows.device(1, "三一旋挖出售", -1, 1);
        Rows.device(1, "徐工旋挖已售", 1, 1);
        Rows.device(2, "别人的设备", -1, 1);
        Backend.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rows.tab(main, 2);
        main.findViewById(R.id.mine_sale).performClick();
        assertEquals(SaleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("三一旋挖出售", Rows.text(activity, 0, R.id.item_title));
        assertEquals("已发布", Rows.text(activity, 0, R.id.item_status));
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已出售".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("徐工旋挖已售", Rows.text(activity, 0, R.id.item_title));
    }

    @Test
    public void buyListsThePurchasesOfTheAccount() {
        Rows.sale(Rows.device(2, "柳工挖掘机", 1, 1), 1);
        Rows.sale(Rows.device(1, "卖给别人的", 1, 1), 2);
        Backend.login("13800000001", "123456");
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("订单号：SO1", Rows.text(activity, 0, R.id.item_order));
        assertEquals("2023年05月", Rows.text(activity, 0, R.id.item_time));
    }

    @Test
    public void buyingListsTheBuyRequestsOfTheAccount() {
        Backend.login("13800000002", "123456");
        BuyingActivity activity = Robolectric.buildActivity(BuyingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("挖掘机", Rows.text(activity, 0, R.id.item_title));
        assertEquals("审核状态：待审核", Rows.text(activity, 0, R.id.item_location));
    }

    @Test
    public void rentingListsTheRentRequestsOfTheAccount() {
        Backend.login("13800000001", "123456");
        RentingActivity activity = Robolectric.buildActivity(RentingActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("起重机", Rows.text(activity, 0, R.id.item_title));
        assertEquals("审核状态：审核通过", Rows.text(activity, 0, R.id.item_state));
    }

    @Test
    public void rentListsCurrentAndReturnedRentalsOfTheLessee() {
        Rows.rental(Rows.lease(2, "在租的旋挖", 1, 1), 1, 1);
        Rows.rental(Rows.lease(2, "还掉的旋挖", 2, 1), 1, 2);
        Rows.rental(Rows.lease(1, "租给别人的", 1, 1), 2, 1);
        Backend.login("13800000001", "123456");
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
        Rows.lease(1, "待租的旋挖", -1, 1);
        Rows.rental(Rows.lease(1, "租出的旋挖", 1, 1), 2, 1);
        Rows.rental(Rows.lease(1, "归还的旋挖", 2, 1), 2, 2);
        Rows.lease(2, "别人的出租", -1, 1);
        Backend.login("13800000001", "123456");
        LeaseActivity activity = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("待租的旋挖", Rows.text(activity, 0, R.id.item_title));
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已出租".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("租出的旋挖", Rows.text(activity, 0, R.id.item_title));
        assertEquals("承租：李师傅", Rows.text(activity, 0, R.id.item_name));
        Rows.tab(activity, 2);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已归还".equals(Rows.text(activity, 0, R.id.item_status)));
        assertEquals("归还的旋挖", Rows.text(activity, 0, R.id.item_title));
    }
}
