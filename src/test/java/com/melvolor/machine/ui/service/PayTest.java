/*
 * Pays through WeChat for a cloud box and for a repair quote, with WeChat's reply simulated.
 * buyBox drives the purchase up to a stored pay order. weChatAnswers delivers a PayResp to
 * WXPayEntryActivity the way the SDK does. boxOrder finds the box order that pay order points to.
 * The tests mark orders paid themselves with ServiceApi.markPaid before a success reply arrives.
 * Setup uses a tall screen and logs in as account 1.
 */
package com.melvolor.machine.ui.service;

import static com.melvolor.machine.ui.service.Screens.click;
import static com.melvolor.machine.ui.service.Screens.loginAs;
import static com.melvolor.machine.ui.service.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.cloud.Goods;
import com.melvolor.machine.ui.cloud.CloudBoxActivity;
import com.melvolor.machine.ui.cloud.CloudPayOkActivity;
import com.melvolor.machine.ui.cloud.CloudPayResultActivity;
import com.melvolor.machine.ui.mine.other.RepairInfoActivity;
import com.melvolor.machine.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServiceApi;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        // A 2000dp tall screen keeps every row laid out, so views looked up by id or text exist
        // without scrolling.
        RuntimeEnvironment.setQualifiers("h2000dp");
        loginAs(1);
    }

    private static String text(Activity activity, int id) {
        // Runs queued main-thread work first, so the text reflects the last click.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 立即购买 on the box's page, then years chosen and WeChat Pay submitted. */
    private static Activity buyBox() {
        Goods goods = new Gson().fromJson(Backend.store().find("goods", 1), Goods.class);
        Activity box = Robolectric.buildActivity(CloudBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudBoxActivity.class).putExtra("actionEntity", goods))
                .setup().get();
        click(box, "立即购买");
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(CloudPayOkActivity.class.getName(), next.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(CloudPayOkActivity.class, next).setup().get();
        // One year at the start, priced 1980.
        assertEquals("1年", text(pay, R.id.pay_time));
        assertEquals("￥1980", text(pay, R.id.pay_price));
        pay.findViewById(R.id.pay_add).performClick();
        // The looper is idled between the two adds so the first has applied before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.pay_add).performClick();
        assertEquals("3年", text(pay, R.id.pay_time));
        // Price is years times 1980: 3 years give 5940, and one minus leaves 2 years at 3960,
        // which the order must store.
        assertEquals("￥5940", text(pay, R.id.pay_price));
        pay.findViewById(R.id.pay_minus).performClick();
        assertEquals("￥3960", text(pay, R.id.pay_price));
        pay.findViewById(R.id.pay_submit).performClick();
        // Submitting is asynchronous. The purchase counts as placed once the single pay order
        // exists.
        Backend.waitFor(() -> Backend.store().all("payOrder").size() == 1);
        return pay;
    }

    /** WeChat's answer to a payment, sent to the app's entry screen as the SDK delivers it. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The args copy what WeChat sends back: the app's package and entry class as target, the
        // response in the bundle, and the SDK's token key.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts an activity on the application. Robolectric records that
        // intent, and it then builds the entry screen so the screen reads the response.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The box order the purchase placed (after the seeded ones). */
    private static JsonObject boxOrder() {
        // Pay order 1 is the one buyBox created, since its wait required exactly one pay order.
        // Its orderId leads to the box order.
        return Backend.store().find("boxOrder", Backend.store().find("payOrder", 1).get("orderId").getAsLong());
    }

    @Test
    public void buyBoxStaysUnpaid() {
        Activity pay = buyBox();
        JsonObject order = boxOrder();
        assertEquals(1, order.get("accountId").getAsInt());
        // The box order keeps the chosen 2 years and 3960 total. The box order and the pay order
        // are both in state 1 before any reply.
        assertEquals(2, order.get("year").getAsInt());
        assertEquals(3960, order.get("payment").getAsDouble(), 0);
        assertEquals(1, order.get("state").getAsInt());
        assertEquals(1, Backend.store().find("payOrder", 1).get("state").getAsInt());
        // WeChat answers that it was not paid: the pay screen says so and stays, the order unpaid
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // After a cancel, no result screen is started and the pay screen stays open.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(1, boxOrder().get("state").getAsInt());
    }

    @Test
    public void payRepairQuoteOnlineStaysUnpaid() {
        // Repair 2 opened as its customer, with flag 17 and type 0x21, as RepairOrderTest.open
        // does.
        RepairInfoActivity repair = Robolectric.buildActivity(RepairInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairInfoActivity.class)
                        .putExtra("id", "2").putExtra("actionFlag", 17).putExtra("type", 0x21)).setup().get();
        click(repair, "同意");
        Dialog payWay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Online is chosen first. The next button then leads to the final pay button, which starts
        // the pay screen.
        payWay.findViewById(R.id.rb_select_pw_online).performClick();
        payWay.findViewById(R.id.btn_pay_way_next).performClick();
        payWay.findViewById(R.id.btn_pay_way).performClick();
        Intent next = shadowOf(repair).getNextStartedActivity();
        // The quote of 400 reaches the pay screen as the payment extra.
        assertEquals(400.0, next.getDoubleExtra("payment", 0), 0);
        Activity pay = Robolectric.buildActivity(CloudPayOkActivity.class, next).setup().get();
        assertEquals("维修费用", text(pay, R.id.tv_pay_type));
        assertEquals("￥400", text(pay, R.id.pay_price));
        pay.findViewById(R.id.pay_submit).performClick();
        Backend.waitFor(() -> Backend.store().all("payOrder").size() == 1);
        JsonObject payOrder = Backend.store().find("payOrder", 1);
        assertEquals("repair", payOrder.get("table").getAsString());
        assertEquals(400, payOrder.get("payment").getAsDouble(), 0);
        assertEquals(1, payOrder.get("state").getAsInt());
        // Submitting records a repair pay order of 400 in state 1, and repair 2 reads state 12. No
        // result screen opens yet.
        assertEquals(12, Backend.store().find("repair", 2).get("state").getAsInt());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void paidOrdersShowTheirResult() {
        Activity pay = buyBox();
        // markPaid on pay order 1 moves the box order from state 1 to 2, before the ERR_OK reply
        // reaches the pay screen.
        ServiceApi.markPaid(Backend.store(), 1);
        assertEquals(2, boxOrder().get("state").getAsInt());
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(CloudPayResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CloudPayResultActivity.class, result).setup().get();
        // The result screen shows the paid 3960 with the 元 suffix and the pay method.
        assertEquals("3960元", text(shown, R.id.pay_price));
        assertEquals("微信支付", text(shown, R.id.pay_type));

        // a repair quote paid online is accepted with the paid price: refund, not cancel, is offered
        Backend.store().insert("payOrder", new Gson().fromJson("{\"accountId\": 1, \"table\": \"repair\","
                + " \"orderId\": 2, \"logistic\": 3, \"payment\": 400, \"state\": 1}", JsonObject.class));
        // A second pay order for repair 2 is inserted by hand and marked paid. The assertion below
        // shows markPaid puts its 400 into the repair's price.
        ServiceApi.markPaid(Backend.store(), 2);
        JsonObject repair = Backend.store().find("repair", 2);
        assertEquals(400, repair.get("price").getAsDouble(), 0);
        // A master and state 5 are set so the screen reaches the stage where a paid order offers
        // refund and not cancel.
        repair.getAsJsonArray("busin").get(0).getAsJsonObject().addProperty("ename", "赵师傅");
        repair.addProperty("state", 5);
        ActivityController<RepairInfoActivity> info = Robolectric.buildActivity(RepairInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairInfoActivity.class)
                        .putExtra("id", "2").putExtra("actionFlag", 17).putExtra("type", 0x21)).setup();
        Backend.waitFor(() -> shows(info.get(), "申请退款"));
        assertFalse(shows(info.get(), "取消订单"));
    }
}
