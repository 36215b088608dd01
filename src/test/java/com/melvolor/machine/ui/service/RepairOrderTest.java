/*
 * Follows repair and logistics quotes through RepairInfoActivity from both sides. Provider account
 * 3 quotes and assigns a master. Customer account 1 refuses, accepts, confirms, cancels or asks
 * for a refund. open builds the screen with actionFlag choosing the side, and each test logs in as
 * the matching account before opening. busin reads an order's first nested business record, which
 * holds pricestate, the master and userok. accepted puts seeded repair 2 into its accepted-offline
 * state without the screens. Each step is checked on screen by waiting for a status text, and in
 * the store.
 */
package com.melvolor.machine.ui.service;

import static com.melvolor.machine.ui.service.Screens.click;
import static com.melvolor.machine.ui.service.Screens.loginAs;
import static com.melvolor.machine.ui.service.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.Start;
import com.melvolor.machine.ui.mine.other.LogisticsActivity;
import com.melvolor.machine.ui.mine.other.LogisticsDetailsInterfaceActivity;
import com.melvolor.machine.ui.mine.other.RepairInfoActivity;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairOrderTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        // a tall screen: the order's lines and quotes all lie on it
        RuntimeEnvironment.setQualifiers("h2000dp");
    }

    /** RepairInfoActivity as the messages open it: customer (17) or provider 3 (18). */
    static ActivityController<RepairInfoActivity> open(String id, int flag, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairInfoActivity.class)
                .putExtra("id", id).putExtra("actionFlag", flag).putExtra("type", type);
        // Only the provider side carries the logistic extra, fixed to 3.
        if (flag == 18) {
            intent.putExtra("logistic", 3);
        }
        return Robolectric.buildActivity(RepairInfoActivity.class, intent).setup();
    }

    static JsonObject busin(String table, long id) {
        // Takes the first entry of the order's busin array, so the order must have at least one.
        return Backend.store().find(table, id).getAsJsonArray("busin").get(0).getAsJsonObject();
    }

    /** Repair 2's quote accepted offline (price 0), optionally with a master. */
    static void accepted(String master) {
        // State 4, price 0 and pricestate 1 match what customerAcceptsAndPaysOffline stores, so
        // later tests start where that one ends.
        JsonObject row = Backend.store().find("repair", 2);
        row.addProperty("state", 4);
        row.addProperty("price", 0);
        busin("repair", 2).addProperty("pricestate", 1);
        // With null the order awaits a master for providerAssignsMaster. With a name and phone it
        // is ready for completion or cancel.
        if (master != null) {
            busin("repair", 2).addProperty("ename", master);
            busin("repair", 2).addProperty("etel", "13900000009");
        }
    }

    @Test
    public void providerQuotesAndCustomerRefuses() {
        loginAs(3);
        RepairInfoActivity provider = open("1", 18, 0x21).get();
        click(provider, "立即报价");
        // The quote dialog's view is a single EditText that takes the amount.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("900");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> shows(provider, "已报价，待接受(￥900.0)"));
        // After the quote, repair 1 reads state 12 and busin records the quoting provider as
        // logistic 3.
        assertEquals(12, Backend.store().find("repair", 1).get("state").getAsInt());
        assertEquals(3, busin("repair", 1).get("logistic").getAsInt());
        // The customer's notice is found by its text, which contains the quoted 900. It goes to
        // account 1 with type 3.
        JsonObject message = Backend.store().findBy("message", "checks", "宏达机械服务对您的订单报价900元");
        assertEquals(1, message.get("accountId").getAsInt());
        assertEquals(3, message.get("type").getAsInt());

        loginAs(1);
        RepairInfoActivity customer = open("1", 17, 0x21).get();
        // The customer sees the same quote, written as 900.0元.
        Backend.waitFor(() -> shows(customer, "900.0元"));
        click(customer, "拒绝");
        Backend.waitFor(() -> shows(customer, "已拒绝"));
        // Refusal stores pricestate 2, and the agree button is then gone.
        assertEquals(2, busin("repair", 1).get("pricestate").getAsInt());
        assertFalse(shows(customer, "同意"));
    }

    @Test
    public void customerAcceptsAndPaysOffline() {
        loginAs(1);
        RepairInfoActivity customer = open("2", 17, 0x21).get();
        click(customer, "同意");
        Dialog payWay = ShadowDialog.getLatestDialog();
        // Next with no pay way chosen leaves the dialog open.
        payWay.findViewById(R.id.btn_pay_way_next).performClick();
        assertTrue(payWay.isShowing());
        payWay.findViewById(R.id.rb_select_pw_offline).performClick();
        payWay.findViewById(R.id.btn_pay_way_next).performClick();
        Backend.waitFor(() -> shows(customer, "已接单"));
        JsonObject row = Backend.store().find("repair", 2);
        assertEquals(4, row.get("state").getAsInt());
        assertEquals(0, row.get("price").getAsDouble(), 0);
        assertEquals(1, busin("repair", 2).get("pricestate").getAsInt());
        // Acceptance tells the provider with a type 5 message.
        assertEquals(5, Backend.store().findBy("message", "checks", "您的报价已被接受，请指派师傅").get("type").getAsInt());
    }

    @Test
    public void providerAssignsMaster() {
        accepted(null);
        // a group of the provider's staff
        long zu = Backend.store().insert("staffGroup", (JsonObject) new JsonParser().parse("{accountId: 3, name: '维修组'}")).get("id").getAsLong();
        Backend.store().insert("staff", (JsonObject) new JsonParser().parse("{accountId: 3, employee: 0, name: '赵师傅',"
                + " phone: '13900000009', sign: 0, zu: '" + zu + "'}"));
        loginAs(3);
        ActivityController<RepairInfoActivity> controller = open("2", 18, 0x21);
        RepairInfoActivity provider = controller.get();
        click(provider, "指派维修师傅");
        Intent staff = shadowOf(provider).getNextStartedActivity();
        assertEquals(StaffActivity.class.getName(), staff.getComponent().getClassName());
        // pick the master in a group and confirm, then back to this screen
        StaffActivity groups = Robolectric.buildActivity(StaffActivity.class, staff).setup().get();
        // Each screen in the pick is waited on until its list shows the entry, since the lists
        // load asynchronously.
        Backend.waitFor(() -> shows(groups, "维修组"));
        Start.click(groups.getWindow().getDecorView(), "维修组");
        Intent next = shadowOf(groups).getNextStartedActivity();
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, next).setup().get();
        Backend.waitFor(() -> shows(group, "赵师傅"));
        Start.click(group.getWindow().getDecorView(), "赵师傅");
        // Idled so the chosen master is registered before 确定 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Start.click(group.getWindow().getDecorView(), "确定");
        Backend.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming goes back by starting RepairInfoActivity.
        assertEquals(RepairInfoActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        // The provider screen is cycled through restart so it shows the assigned master and the
        // completion button.
        controller.pause().stop().restart().start().resume();
        Backend.waitFor(() -> shows(provider, "确认完成"));
        assertTrue(shows(provider, "维修师傅:赵师傅"));
        assertEquals("赵师傅", busin("repair", 2).get("ename").getAsString());
    }

    @Test
    public void bothConfirmCompletion() {
        accepted("赵师傅");
        loginAs(3);
        RepairInfoActivity provider = open("2", 18, 0x21).get();
        click(provider, "确认完成");
        // The provider's confirmation sets state 5.
        Backend.waitFor(() -> shows(provider, "已完成"));
        assertEquals(5, Backend.store().find("repair", 2).get("state").getAsInt());

        loginAs(1);
        RepairInfoActivity customer = open("2", 17, 0x21).get();
        // At state 5 the customer still sees cancel. The customer's own confirmation is then
        // stored as userok 2 in busin.
        Backend.waitFor(() -> shows(customer, "取消订单"));
        click(customer, "确认完成");
        Backend.waitFor(() -> shows(customer, "已完成"));
        assertEquals(2, busin("repair", 2).get("userok").getAsInt());
    }

    @Test
    public void cancelUnpaidAndRefundPaid() {
        accepted("赵师傅");
        // State 5 with price 0, accepted offline, is the case where the customer may cancel.
        // Cancelling sets state 8.
        Backend.store().find("repair", 2).addProperty("state", 5);
        loginAs(1);
        RepairInfoActivity repair = open("2", 17, 0x21).get();
        click(repair, "取消订单");
        Backend.waitFor(() -> shows(repair, "已取消"));
        assertEquals(8, Backend.store().find("repair", 2).get("state").getAsInt());

        // a logistics quote paid online (1100 through the platform), finished by the provider
        JsonObject logistics = Backend.store().find("logistics", 1);
        logistics.addProperty("state", 5);
        logistics.addProperty("price", 1100.0);
        busin("logistics", 1).addProperty("pricestate", 1);
        // Type 0x22 opens logistics order 1 on the same screen, headed 物流详情.
        RepairInfoActivity order = open("1", 17, 0x22).get();
        assertTrue(shows(order, "物流详情"));
        // With a paid price of 1100, refund is offered. Applying for it sets the order's state to
        // 6.
        click(order, "申请退款");
        Backend.waitFor(() -> shows(order, "退款中"));
        assertEquals(6, logistics.get("state").getAsInt());
    }

    @Test
    public void contactsMaskedUntilQuoteAccepted() {
        loginAs(3);
        RepairInfoActivity provider = open("2", 18, 0x21).get();
        // Before acceptance, the provider sees the customer's name as its first character plus xx,
        // and the phone as its first three and last four digits.
        Backend.waitFor(() -> shows(provider, "已报价，待接受(￥800.0)"));
        assertTrue(shows(provider, "张xx"));
        assertTrue(shows(provider, "138xxx0001"));
        assertFalse(shows(provider, "13800000001"));
        loginAs(1);
        RepairInfoActivity customer = open("2", 17, 0x21).get();
        // The customer sees the provider masked the same way.
        Backend.waitFor(() -> shows(customer, "宏xx"));
        assertTrue(shows(customer, "138xxx0003"));

        // Accepting the quote with a master lifts the masking on both sides.
        accepted("赵师傅");
        loginAs(3);
        RepairInfoActivity provider2 = open("2", 18, 0x21).get();
        Backend.waitFor(() -> shows(provider2, "13800000001"));
        assertTrue(shows(provider2, "张伟"));
        loginAs(1);
        RepairInfoActivity customer2 = open("2", 17, 0x21).get();
        Backend.waitFor(() -> shows(customer2, "宏达机械服务"));
        assertTrue(shows(customer2, "13800000003"));
        assertTrue(shows(customer2, "赵师傅"));
    }

    /** 我的物流 › a quoted order › 拒绝 and 同意 lead to its quote, refused or agreed to offline. */
    @Test
    public void myLogisticsOrderRefusesOrAgreesToItsQuote() {
        loginAs(1);
        Activity mine = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        RecyclerView list = Screens.list(mine.getWindow().getDecorView());
        // Account 1's list holds one order, seeded logistics 1, which carries a quote.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.getChildAt(0).performClick();
        Activity details = Robolectric.buildActivity(LogisticsDetailsInterfaceActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The details screen's refuse and agree buttons each open RepairInfoActivity on that
        // order, and the tap there does the action.
        details.findViewById(R.id.logistics_details_refuse).performClick();
        RepairInfoActivity refuse = Robolectric.buildActivity(RepairInfoActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        click(refuse, "拒绝");
        Backend.waitFor(() -> shows(refuse, "已拒绝"));
        assertEquals(2, busin("logistics", 1).get("pricestate").getAsInt());

        busin("logistics", 1).addProperty("pricestate", 3); // quoted anew
        // The same details screen, still open, is used to agree after the refusal.
        details.findViewById(R.id.logistics_details_agree).performClick();
        RepairInfoActivity agree = Robolectric.buildActivity(RepairInfoActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        click(agree, "同意");
        Dialog payWay = ShadowDialog.getLatestDialog();
        payWay.findViewById(R.id.rb_select_pw_offline).performClick();
        payWay.findViewById(R.id.btn_pay_way_next).performClick();
        // Offline agreement stores pricestate 1 and moves the logistics order to state 4, as
        // acceptance does for repair 2.
        Backend.waitFor(() -> busin("logistics", 1).get("pricestate").getAsInt() == 1);
        assertEquals(4, Backend.store().find("logistics", 1).get("state").getAsInt());
    }
}
