/*
 * Tests the used-device list screen. It waits for the three rows in their default order, reorders
 * and then filters them through two tab pickers, and checks that a row, the search action and the
 * sell action each start the right screen with the right extras. One ShadowActivity is read after
 * each click, so every getNextStartedActivity takes the intent started by the click just before
 * it.
 */
package com.melvolor.machine.ui.home;

import static com.melvolor.machine.ui.home.RentActivityTest.pick;
import static com.melvolor.machine.ui.home.RentActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.publish.PublishSellActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Before
    public void setUp() {
        // The three device titles awaited below come from the fixture that this call sets up.
        Backend.newProcess();
    }

    @Test
    public void browseUsedDevices() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView list = activity.findViewById(R.id.footer_translation);
        waitForRows(list, "三一SR205旋挖钻机 2016年 车况好|徐工XR180旋挖钻机 2018年|三一SR155旋挖钻机 2019年 低小时|");
        // The sort pick changes only the order: the same three rows come back, with the 2018
        // device moved to the end.
        pick(activity, R.id.rent_tab1, R.id.item_recycler1, 1); // 价格最低
        waitForRows(list, "三一SR205旋挖钻机 2016年 车况好|三一SR155旋挖钻机 2019年 低小时|徐工XR180旋挖钻机 2018年|");
        pick(activity, R.id.rent_tab2, R.id.item_recycler2, 1); // 徐工
        // After the brand pick one row is left, so position 0 is that device.
        waitForRows(list, "徐工XR180旋挖钻机 2018年|");

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row is device 2 in the store. The screen passes flag 1 with it, the same flag
        // it hands to Search2Activity below.
        assertEquals(2, ((DeviceGoods) detail.getSerializableExtra("actionEntity")).getId());
        assertEquals(1, detail.getIntExtra("actionFlag", 0));

        activity.findViewById(R.id.android_bar_action1).performClick();
        Intent search = shadow.getNextStartedActivity();
        assertEquals(Search2Activity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("actionFlag", 0));

        activity.findViewById(R.id.rent_lease).performClick();
        Intent sell = shadow.getNextStartedActivity();
        assertEquals(PublishSellActivity.class.getName(), sell.getComponent().getClassName());
        // No entity is passed, so the sell screen starts without a post to edit.
        assertNull(sell.getSerializableExtra("actionEntity"));
    }
}
