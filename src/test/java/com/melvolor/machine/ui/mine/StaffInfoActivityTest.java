/*
 * Checks the member screen's one action menu: make a member group leader, refuse deleting a
 * leader, remove the leader role, then delete the member. Each step opens a fresh member screen
 * through firstMember, the way GroupActivity hands it on. It asserts both the toast and the staff
 * row's sign field (1 for leader, 0 otherwise) and finally checks that the row is gone.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.StaffGroup;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaffInfoActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** The seeded group 施工一组 as StaffActivity hands it on, then its first member's screen. */
    private static StaffInfoActivity firstMember() {
        // The stored group row is turned into a StaffGroup with Gson, so it can be passed as the
        // actionEntity extra, together with actionFlag 0.
        StaffGroup group = new com.google.gson.Gson().fromJson(
                Backend.store().find("staffGroup", 1), StaffGroup.class);
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class,
                new Intent().putExtra("actionEntity", group).putExtra("actionFlag", 0)).setup().get();
        // Waits until the group's member with phone 13800000009 is listed, then opens row 0.
        Backend.waitFor(() -> Ui.hasText(screen.getWindow().getDecorView(), "13800000009"));
        Ui.click(Ui.row(screen.getWindow().getDecorView(), 0));
        return Ui.next(screen, StaffInfoActivity.class);
    }

    /**
     * Taps submit, picks an item from the latest dialog and waits until the member screen closes;
     * only a successful action closes it.
     */
    private static void choose(StaffInfoActivity info, int item) {
        Ui.click(info.findViewById(R.id.staff_submit));
        Ui.pick(item);
        Backend.waitFor(info::isFinishing);
    }

    /**
     * sign of staff row 1: 1 after the leader is set and 0 after the role is removed.
     */
    private static int sign() {
        return Backend.store().find("staff", 1).get("sign").getAsInt();
    }

    @Test
    public void leaderIsSetAndRemovedAndOnlyThenDeleted() {
        Backend.login("13800000001", "123456");
        choose(firstMember(), 0);
        assertEquals("组长设置成功", Ui.toast());
        assertEquals(1, sign());

        StaffInfoActivity leader = firstMember();
        assertEquals("王师傅", ((android.widget.TextView) leader.findViewById(R.id.staff_name)).getText().toString());
        // On a leader, item 1 (delete) is refused with a toast and the screen stays open. pick(0)
        // then uses the latest dialog to remove the leader role.
        Ui.click(leader.findViewById(R.id.staff_submit));
        Ui.pick(1);
        assertEquals("请先解除组长", Ui.toast());
        Ui.pick(0);
        Backend.waitFor(leader::isFinishing);
        assertEquals("解除组长成功", Ui.toast());
        assertEquals(0, sign());

        // A fresh member screen after the role is removed: item 1 now deletes the member, and
        // staff row 1 is removed from the store.
        choose(firstMember(), 1);
        assertEquals("删除员工成功", Ui.toast());
        assertNull(Backend.store().find("staff", 1));
    }
}
