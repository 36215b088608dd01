/*
 * Checks the order detail screens reached from the lease, sale and purchase lists. Each test seeds
 * rows through Rows, with setUp adding a second account that plays the other party. It then builds
 * the list activity, switches tab where needed, and waits until the first row shows the expected
 * status. It clicks that row and builds the detail activity from the captured Intent. The detail
 * is read once its list holds 10 rows: row 0 names the other party, row 1 carries the deal, and
 * the order_menu views are checked by text, visibility or the screen they start.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.LocationActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.mine.rent.PurchaseOrderDetailsActivity;
import com.melvolor.machine.ui.mine.second.BuyActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A trade or lease order's detail, opened from its list row: the other party, the deal, the menus. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Id of the account created in setUp; tests pass it as the lessee or buyer, or as the device
     * owner when the current account buys.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    /** Clicks the first row of the list and returns the screen it started. */
    private static Intent openRow(Activity list) {
        // Only row 0 is clicked, so each caller first waits until the list holds the one row it
        // seeded.
        Rows.row(list, 0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Reads the text of the view with this id, which must be a TextView.
     */
    private static String menu(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leaseOrderShowsLesseeDealAndMenus() {
        long me = Rows.me();
        long lease = Rows.lease(me, "租出的旋挖", 1, 1);
        Rows.rental(lease, mOther, 1);
        LeaseActivity list = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(list, 1);
        // The wait also requires the status text, so the row is not clicked before it has been
        // filled in.
        Backend.waitFor(() -> Rows.count(list) == 1 && "已出租".equals(Rows.text(list, 0, R.id.item_status)));
        Intent intent = openRow(list);
        // A lease row opens OrderActivity, the same screen a sold device opens below.
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Ten rows mark the detail as loaded before any text is read.
        Backend.waitFor(() -> Rows.count(order) == 10);
        assertEquals("承租方信息", Rows.text(order, 0, R.id.item_title));
        assertEquals("姓名：赵六\n身份证：110101199001010002", Rows.text(order, 0, R.id.item_content));
        // The order number is LO followed by the lease id, so it follows whatever id the seeded
        // lease got.
        assertEquals("订单号：LO" + lease + "\n交易时间：2023-09-01\n成交价格：3.2万/月\n租赁时间：6个月\n设备使用地点：北京市朝阳区",
                Rows.text(order, 1, R.id.item_content));
        String[] menus = {"查看合同", "查看报修", "未绑定", "预计发布"};
        int[] ids = {R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4};
        // Labels and ids are paired by index.
        for (int i = 0; i < 4; i++) {
            assertEquals(menus[i], menu(order, ids[i]));
        }
        order.findViewById(R.id.order_menu1).performClick();
        assertEquals(ContractActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // Runs the main looper's pending work from the first click before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        // 查看报修 needs a bound site manager
        order.findViewById(R.id.order_menu2).performClick();
        assertEquals("未添加现场管理人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soldDeviceOrderShowsBuyerAndContractMenu() {
        long me = Rows.me();
        long device = Rows.device(me, "徐工旋挖已售", 1, 1);
        Rows.sale(device, mOther);
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Rows.tab(sale, 1);
        Backend.waitFor(() -> Rows.count(sale) == 1 && "已出售".equals(Rows.text(sale, 0, R.id.item_status)));
        // The row's Intent goes straight into the detail activity without a separate check of its
        // target.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, openRow(sale)).setup().get();
        Backend.waitFor(() -> Rows.count(order) == 10);
        assertEquals("购买方信息", Rows.text(order, 0, R.id.item_title));
        // Sale orders use SO followed by the device id.
        assertEquals("订单号：SO" + device + "\n交易时间：2023-05-12\n成交价格：44万\n支付方式：现款", Rows.text(order, 1, R.id.item_content));
        assertEquals("查看合同", menu(order, R.id.order_menu1));
        // Unlike the lease order, this sale order hides the second menu.
        assertEquals(View.GONE, order.findViewById(R.id.order_menu2).getVisibility());

        // pay code 1 is 分期付款, as the publish form and the purchase order name it
        Backend.store().find("device", device).addProperty("pay", 1);
        // The change lands only in the store, so a new list and a new detail are built to load it
        // again.
        SaleActivity again = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Rows.tab(again, 1);
        Backend.waitFor(() -> Rows.count(again) == 1 && "已出售".equals(Rows.text(again, 0, R.id.item_status)));
        OrderActivity paid = Robolectric.buildActivity(OrderActivity.class, openRow(again)).setup().get();
        Backend.waitFor(() -> Rows.count(paid) == 10);
        assertEquals("订单号：SO" + device + "\n交易时间：2023-05-12\n成交价格：44万\n支付方式：分期付款", Rows.text(paid, 1, R.id.item_content));
    }

    @Test
    public void purchaseOrderShowsSellerDealAndMenus() {
        long me = Rows.me();
        long device = Rows.device(mOther, "柳工挖掘机", 1, 1);
        // The roles swap here: the other account owns the device and the current account buys it.
        Rows.sale(device, me);
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // The buy list needs no tab switch; its one row is the purchase.
        Backend.waitFor(() -> Rows.count(buy) == 1);
        Intent intent = openRow(buy);
        assertEquals(PurchaseOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());

        PurchaseOrderDetailsActivity order = Robolectric.buildActivity(PurchaseOrderDetailsActivity.class, intent).setup().get();
        Backend.waitFor(() -> Rows.count(order) == 10);
        assertEquals("出售方信息", Rows.text(order, 0, R.id.item_title));
        assertEquals("姓名：赵六\n身份证：110101199001010002", Rows.text(order, 0, R.id.item_content));
        // The deal matches the sale test, but this screen shows the price as 44万/台 where the sale
        // screen shows 44万.
        assertEquals("订单号：SO" + device + "\n交易时间：2023-05-12\n成交价格：44万/台\n支付方式：现款", Rows.text(order, 1, R.id.item_content));
        assertEquals("查看合同", menu(order, R.id.order_menu1));
        order.findViewById(R.id.order_menu2).performClick();
        // Here the second menu starts LocationActivity and passes the location text in the
        // actionFlag extra.
        Intent location = shadowOf(order).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals("北京市朝阳区", location.getStringExtra("actionFlag"));
    }
}
