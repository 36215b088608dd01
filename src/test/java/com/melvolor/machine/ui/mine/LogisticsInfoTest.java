/*
 * Checks that the order detail of a bought device opens its logistics list, that the list holds
 * only the logistics rows of that device, and that clicking a row opens the logistics detail.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.mine.other.LogisticsDetailsInterfaceActivity;
import com.melvolor.machine.ui.mine.other.LogisticsInfoActivity;
import com.melvolor.machine.ui.mine.rent.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An order's logistics tracking, from the order detail's 物流信息 menu. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoTest {

    /**
     * Id of the seller account that owns the bought device.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    @Test
    public void orderShowsTheLogisticsOfItsGoods() {
        long me = Rows.me();
        long device = Rows.device(mOther, "柳工挖掘机", 1, 1);
        Rows.sale(device, me);
        Rows.insert("logistics", "{'accountId':" + me + ",'title':'挖掘机运输','start':'湖北省武汉市','ending':'北京市朝阳区',"
                + "'describ':'一台挖掘机','tradingTime':'2023-05-20','state':3,'images':[],'device':" + device + "}");
        // A second logistics row of the same account but for device+1, which the list must leave
        // out; this shows rows are matched by device, not only by account.
        Rows.insert("logistics", "{'accountId':" + me + ",'title':'别的运输','start':'A','ending':'B','images':[],'device':" + (device + 1) + "}");
        // The order screen is built straight from the stored device row, without going through a
        // list screen.
        DeviceGoods goods = new Gson().fromJson(Backend.store().find("device", device), DeviceGoods.class);
        // A single menu code 1, with which order_menu1 starts the logistics list.
        goods.setMenus(new int[]{1});
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("actionEntity", goods)).setup().get();
        order.findViewById(R.id.order_menu1).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), intent.getComponent().getClassName());

        LogisticsInfoActivity activity = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("挖掘机运输", Rows.text(activity, 0, R.id.item_title));
        // The end line is the row's ending prefixed by 终点：.
        assertEquals("终点：北京市朝阳区", Rows.text(activity, 0, R.id.item_end));
        Rows.row(activity, 0).performClick();
        assertEquals(LogisticsDetailsInterfaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
