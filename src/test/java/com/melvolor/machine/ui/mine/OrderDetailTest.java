package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;
import com.melvolor.machine.ui.mine.second.ContractActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A trade or lease order's detail, opened from its list row, with its menus. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** Clicks the first row of the list and returns the screen it started. */
    static Intent openRow(Activity list) {
        Rows.row(list, 0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void leaseOrderShowsLesseeDealAndMenus() {
        Rows.rental(Rows.lease(1, "租出的旋挖", 1, 1), 2, 1);
        Backend.store().update("account", 2, new com.google.gson.JsonParser()
                .parse("{\"realName\":\"李明\",\"iDNum\":\"110101199101010011\"}").getAsJsonObject());
        Backend.login("13800000001", "123456");
        LeaseActivity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        Rows.tab(lease, 1);
        Backend.waitFor(() -> Rows.count(lease) == 1 && "已出租".equals(Rows.text(lease, 0, R.id.item_status)));
        Intent intent = openRow(lease);
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        Backend.waitFor(() -> Rows.count(order) == 10);
        assertEquals("承租方信息", Rows.text(order, 0, R.id.item_title));
        assertEquals("姓名：李明\n身份证：110101199101010011", Rows.text(order, 0, R.id.item_content));
        assertEquals("订单号：LO1\n交易时间：2023-09-01\n成交价格：3.2万/月\n租赁时间：6个月\n设备使用地点：北京市朝阳区",
                Rows.text(order, 1, R.id.item_content));
        String[] menus = {"查看合同", "查看报修", "未绑定", "预计发布"};
        int[] ids = {R.id.order_menu1, R.id.order_menu2, R.id.order_menu3, R.id.order_menu4};
        for (int i = 0; i < 4; i++) {
            assertEquals(menus[i], ((android.widget.TextView) order.findViewById(ids[i])).getText().toString());
        }
        order.findViewById(R.id.order_menu1).performClick();
        assertEquals(ContractActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        Backend.waitFor(() -> true);
        // 查看报修 needs a bound site manager
        order.findViewById(R.id.order_menu2).performClick();
        assertEquals("未添加现场管理人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soldDeviceOrderShowsBuyerAndContractMenu() {
        Rows.sale(Rows.device(1, "徐工旋挖已售", 1, 1), 2);
        Backend.login("13800000001", "123456");
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Rows.tab(sale, 1);
        Backend.waitFor(() -> Rows.count(sale) == 1 && "已出售".equals(Rows.text(sale, 0, R.id.item_status)));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, openRow(sale)).setup().get();
        Backend.waitFor(() -> Rows.count(order) == 10);
        assertEquals("购买方信息", Rows.text(order, 0, R.id.item_title));
        assertEquals("订单号：SO1\n交易时间：2023-05-12\n成交价格：44万\n支付方式：现款", Rows.text(order, 1, R.id.item_content));
        assertEquals("查看合同", ((android.widget.TextView) order.findViewById(R.id.order_menu1)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.order_menu2).getVisibility());
    }
}
