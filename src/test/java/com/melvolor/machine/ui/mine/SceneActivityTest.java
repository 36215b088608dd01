/*
 * Checks the whole life of one leased-out machine: a staff member is bound to it, the machine then
 * opens a site screen with a call button, and finally the binding is removed. The test drives real
 * activities under Robolectric and waits on the Backend for each asynchronous load. It reads the
 * inserted lease JsonObject directly to see how each step changes the stored row. One shared
 * LeaseActivity controller is reused throughout, so the second half depends on the lifecycle
 * replay that refreshes its list.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void staffMemberIsBoundAsSiteManagerThenCalledAndUnbound() {
        // The lease starts unbound with isEmp 0 and a leaseInfor of sold 1, state 1. The later
        // isEmp and manager checks read this same returned object, so they see what the backend
        // wrote into the row.
        JsonObject lease = Rows.insert("lease", "{'accountId':1,'title':'旋挖钻机出租','type':'旋挖钻机','brand':'三一',"
                + "'model':'SR155','price':5,'isEmp':0,'sign':0,'images':[],'leaseInfor':{'id':9,'sold':1,'state':1}}");
        Backend.login("13800000001", "123456");

        // 我的出租, 已出租: 未绑定 picks a staff member of a group
        ActivityController<LeaseActivity> controller = Robolectric.buildActivity(LeaseActivity.class).setup();
        LeaseActivity mine = controller.get();
        Rows.tab(mine, 1);
        // The list loads asynchronously, so the test waits for exactly one row whose third button
        // already reads 未绑定 before clicking it.
        Backend.waitFor(() -> Rows.count(mine) == 1 && "未绑定".equals(Rows.text(mine, 0, R.id.item_btn3)));
        Rows.row(mine, 0).findViewById(R.id.item_btn3).performClick();
        StaffActivity staff = Ui.next(mine, StaffActivity.class);
        Backend.waitFor(() -> staff.getLineById(0) != null);
        Ui.clickLine(staff, 0);
        GroupActivity group = Ui.next(staff, GroupActivity.class);
        Backend.waitFor(() -> Ui.hasText(group.getWindow().getDecorView(), "13800000009"));
        // The first tap on the bar's text1, made before any staff row is chosen, must only toast
        // 请先选择机手 and not bind anyone.
        Ui.click(group.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        assertEquals("请先选择机手", Ui.toast());
        Ui.click(Ui.row(group.getWindow().getDecorView(), 0));
        Ui.click(group.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        Backend.waitFor(() -> "绑定成功".equals(Ui.toast()));
        // A successful bind returns to LeaseActivity by starting it, and the stored isEmp is
        // asserted to go from 0 to 6.
        assertEquals(LeaseActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6, lease.get("isEmp").getAsInt());

        // back on 我的出租 (singleTask): the row now opens 现场管理
        controller.pause().stop().restart().start().resume();
        Backend.waitFor(() -> "现场管理".equals(Rows.text(mine, 0, R.id.item_btn3)));
        Rows.row(mine, 0).findViewById(R.id.item_btn3).performClick();
        SceneActivity scene = Ui.next(mine, SceneActivity.class);
        // 王师傅 is the staff member with phone 13800000009 who was bound above.
        Backend.waitFor(() -> "王师傅".equals(((TextView) scene.findViewById(R.id.scene_name)).getText().toString()));
        // The device label is type, then brand, then "-" and the model: 旋挖钻机 + 三一 + "-SR155".
        assertEquals("旋挖钻机三一-SR155", ((TextView) scene.findViewById(R.id.scene_device)).getText().toString());
        Ui.click(scene.findViewById(R.id.scene_dial));
        // The dial button only opens the dialer with an ACTION_DIAL intent holding a tel: URI of
        // the staff phone, and places no call.
        Intent dial = shadowOf(scene).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());

        // Submitting on the site screen unbinds the staff member. The screen finishes itself, the
        // manager field is removed from the lease and isEmp returns to 0.
        Ui.click(scene.findViewById(R.id.scene_submit));
        Backend.waitFor(scene::isFinishing);
        assertEquals("解除关系成功", Ui.toast());
        assertFalse(lease.has("manager"));
        assertEquals(0, lease.get("isEmp").getAsInt());
    }
}
