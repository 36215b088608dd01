package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void staffMemberIsBoundAsSiteManagerThenCalledAndUnbound() {
        JsonObject device = new Gson().fromJson("{id: 7, flag: 1, accountId: 1, title: '旋挖钻机转让',"
                + " type: '旋挖钻机', brand: '三一', model: 'SR155', isEmp: 0}", JsonObject.class);
        Backend.store().insert("device", device);
        Backend.login("13800000001", "123456");

        // picker mode, as my listings open it for a machine without a manager
        StaffActivity staff = Robolectric.buildActivity(StaffActivity.class, new Intent()
                .putExtra("actionFlag", 1).putExtra("actionDeviceId", "7")
                .putExtra("actionToClass", LeaseActivity.class)).setup().get();
        Backend.waitFor(() -> staff.getLineById(0) != null);
        Ui.clickLine(staff, 0);
        GroupActivity group = Ui.next(staff, GroupActivity.class);
        Backend.waitFor(() -> Ui.hasText(group.getWindow().getDecorView(), "13800000009"));
        Ui.click(group.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        assertEquals("请先选择机手", Ui.toast());
        Ui.click(Ui.row(group.getWindow().getDecorView(), 0));
        Ui.click(group.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        Backend.waitFor(() -> "绑定成功".equals(Ui.toast()));
        assertEquals(LeaseActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6, device.get("isEmp").getAsInt());

        DeviceGoods goods = new Gson().fromJson(device, DeviceGoods.class);
        SceneActivity scene = Robolectric.buildActivity(SceneActivity.class,
                new Intent().putExtra("actionEntity", goods)).setup().get();
        Backend.waitFor(() -> "王师傅".equals(((TextView) scene.findViewById(R.id.scene_name)).getText().toString()));
        assertEquals("旋挖钻机三一-SR155", ((TextView) scene.findViewById(R.id.scene_device)).getText().toString());
        Ui.click(scene.findViewById(R.id.scene_dial));
        Intent dial = shadowOf(scene).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());

        Ui.click(scene.findViewById(R.id.scene_submit));
        Backend.waitFor(scene::isFinishing);
        assertEquals("解除关系成功", Ui.toast());
        assertFalse(device.has("manager"));
    }
}
