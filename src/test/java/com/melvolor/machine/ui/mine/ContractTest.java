/*
 * Checks that contract screens show their images and that an unsold device has none. setUp creates
 * a second account that owns the listings. The first test rents one listing and buys one device
 * from that account. It opens each contract from the first row of the rent and buy lists, then
 * waits for the expected count of image children. The second test opens the contract of a device
 * with no sale directly and expects a toast and no images.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.mine.rent.RentActivity;
import com.melvolor.machine.ui.mine.second.BuyActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A contract's images, for the lessee of a rental and the buyer of a device. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /**
     * Id of the second account, which owns the listings this account rents or buys.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    /**
     * Each contract image is one child of rl_contract, so the child count is the number of pages
     * shown.
     */
    private static int pages(Activity contract) {
        return ((ViewGroup) contract.findViewById(R.id.rl_contract)).getChildCount();
    }

    /**
     * The list only records the intent it starts, so the contract screen is built by hand from
     * that intent after its target is checked.
     */
    private static ContractActivity open(Activity list, int button) {
        Rows.row(list, 0).findViewById(button).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContractActivity.class, intent).setup().get();
    }

    @Test
    public void rentalAndPurchaseContractsShowTheirImages() {
        long me = Rows.me();
        // One rental of the other account's listing and one purchase of its device, both for this
        // account.
        Rows.rental(Rows.lease(mOther, "在租的旋挖", 1, 1), me, 1);
        Rows.sale(Rows.device(mOther, "柳工挖掘机", 1, 1), me);
        RentActivity rent = Robolectric.buildActivity(RentActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(rent) == 1);
        ContractActivity lease = open(rent, R.id.item_btn2);
        // A rental contract has one image and a purchase contract has two; both load
        // asynchronously, hence the waits.
        Backend.waitFor(() -> pages(lease) == 1);

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(buy) == 1);
        ContractActivity device = open(buy, R.id.item_btn4);
        Backend.waitFor(() -> pages(device) == 2);
    }

    @Test
    public void deviceWithoutAnOrderHasNoContract() {
        long me = Rows.me();
        // The device is passed -1 as its third argument, as used here for a device with no sale.
        long id = Rows.device(me, "未售的旋挖", -1, 1);
        DeviceGoods goods = new com.google.gson.Gson().fromJson(Backend.store().find("device", id), DeviceGoods.class);
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class,
                new Intent().putExtra("actionEntity", goods)).setup().get();
        // The toast comes from the asynchronous load, so it is awaited before the empty page count
        // is asserted.
        Backend.waitFor(() -> "暂无合同资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pages(contract));
    }
}
