/*
 * Checks the logged-in account's box-order list and a paid order's detail screen. The list test
 * waits for four seeded orders, newest first. It checks each row's status and button. Clicking the
 * button pays the fresh unpaid order; the expired order does nothing. On the paid order, an SN is
 * entered through a dialog that validates empty input and saves the SN to the store. On the fitted
 * order, tapping the SN finishes the list and reveals the Cloud tab. The detail test builds an
 * order from the stored row and checks its text and the map launch. The view helpers delegate to
 * CloudShopTest and are imported by other tests.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Order;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.cloud.CloudFragment;
import com.melvolor.machine.ui.cloud.CloudPayOkActivity;
import com.melvolor.machine.ui.mine.cloud.OrderActivity;
import com.melvolor.machine.ui.mine.cloud.OrderInfoActivity;
import com.melvolor.machine.ui.mine.rent.LocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoxOrderTest {

    @Before
    public void setUp() {
        // A fresh store plus a login, because the order list and its queries belong to the
        // logged-in account.
        Backend.newProcess();
        Backend.login("13800000001", "123456");
    }

    /**
     * My box orders, newest first: an unpaid one inside its 30 minutes can be paid, an older
     * unpaid one has expired, a paid one takes an SN, and a fitted box's SN leads to the Cloud tab.
     */
    @Test
    public void boxOrdersPayExpiredAndSn() {
        // MainActivity is built first, so that the fitted row's SN click can be checked against a
        // live main screen whose Cloud fragment gets shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = recycler(activity);
        // Rows 0 to 3 are, in order: unpaid within its window, unpaid and expired, paid without an
        // SN, and fitted with an SN.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 4);

        View fresh = row(list, 0);
        assertEquals("未付款", text(fresh, R.id.item_status));
        // For an unpaid order, item_location acts as the pay button.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.item_location).getVisibility());
        fresh.findViewById(R.id.item_location).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudPayOkActivity.class.getName(), pay.getComponent().getClassName());
        // The whole order travels to the pay screen as the serializable "actionEntity" extra.
        assertEquals("BX202405080001", ((Order) pay.getSerializableExtra("actionEntity")).getNum());

        View expired = row(list, 1);
        assertEquals("已过期", text(expired, R.id.item_status));
        // The expired row's button is INVISIBLE, and clicking the row starts no screen at all.
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.item_location).getVisibility());
        expired.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        View paid = row(list, 2);
        assertEquals("已付款", text(paid, R.id.item_status));
        assertEquals("添加sn号", text(paid, R.id.item_location_add_sn));
        // Drains queued main-thread work so the row is settled before its SN button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        paid.findViewById(R.id.item_location_add_sn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with an empty field only shows a toast; the same dialog is reused afterwards,
        // so it is still usable.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入sn号", ShadowToast.getTextOfLatestToast());
        ((EditText) shadowOf(dialog).getView()).setText("YH20240009");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The saved SN lands on store row 3 and redraws the row with an "SN:" prefix, which the
        // wait polls for.
        Backend.waitFor(() -> "SN:YH20240009".equals(text(row(list, 2), R.id.tv_sn_id)));
        assertEquals("YH20240009", Backend.store().find("boxOrder", 3).get("sn").getAsString());
        // Once the order has an SN, clicking the row opens its detail.
        row(list, 2).performClick();
        assertEquals(OrderInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View fitted = row(list, 3);
        assertEquals("SN:YH20240001", text(fitted, R.id.tv_sn_id));
        assertEquals("SN号:YH20240001", text(fitted, R.id.item_location_add_sn));
        // Tapping the fitted row's SN finishes the list screen and shows fragment 1 of
        // MainActivity.
        fitted.findViewById(R.id.tv_sn_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        CloudFragment cloud = (CloudFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertFalse(cloud.isHidden());
    }

    /** A paid order's detail, whose 查看位置 opens the map at its address. */
    @Test
    public void orderDetail() {
        // Gson maps store row 3 straight onto Order, the same object the list passes as
        // "actionEntity".
        Order order = new com.google.gson.Gson().fromJson(Backend.store().find("boxOrder", 3), Order.class);
        Activity activity = Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("actionEntity", order)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("云机械智能云盒 标准版", text(root, R.id.info_title));
        assertEquals("共2件商品", text(root, R.id.info_num));
        assertEquals("合计¥3960.0", text(root, R.id.info_total));
        assertEquals("订单号：BX202405060003\n付款方式：微信支付\n收货人：张伟 13800000001\n收货地址：浙江省杭州市西湖区",
                text(root, R.id.info_detail));
        // The location button is visible for this paid order, so the map can be opened.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_location).getVisibility());
        activity.findViewById(R.id.info_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the shipping address as "actionFlag".
        assertEquals("浙江省杭州市西湖区", map.getStringExtra("actionFlag"));
    }

    /**
     * Finds the screen's RecyclerView from its decor view through CloudShopTest's helper.
     */
    static RecyclerView recycler(Activity activity) {
        return com.melvolor.machine.ui.cloud.CloudShopTest.recycler(activity.getWindow().getDecorView());
    }

    static View row(RecyclerView list, int position) {
        return com.melvolor.machine.ui.cloud.CloudShopTest.row(list, position);
    }

    static String text(View root, int id) {
        return com.melvolor.machine.ui.cloud.CloudShopTest.text(root, id);
    }
}
