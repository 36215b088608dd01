/*
 * Drives the staff screens from the Mine tab. The first test makes a new group, shows that
 * deleting a group that still has members is refused, and shows that an empty group is deleted.
 * The second test sends an invitation from one account to another by phone number; the invited
 * account then accepts it in its messages and is stored as staff of the chosen group. Results are
 * checked in the Backend store as well as in the views. The second half logs in as a different
 * account in the same test, which Ui.mine allows by waiting for that account's tel specifically.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvinia.android.ui.line.CommonLine;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.home.MessageActivity;
import com.melvolor.machine.ui.mine.staff.GroupActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.melvolor.machine.ui.mine.staff.StaffAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaffActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void groupIsMadeAndAnEmptyOneDeleted() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_staff));
        StaffActivity staff = Ui.next(main, StaffActivity.class);
        Backend.waitFor(() -> staff.getLineById(0) != null);
        // The seeded group 施工一组 is line id 0, and its hint counts one member.
        assertEquals("共1人", ((CommonLine) staff.getLineById(0)).getHint());

        // The bar's text2 opens a name dialog; after it is answered, the new group appears as line
        // id 1.
        Ui.click(staff.findViewById(com.ixvinia.android.R.id.android_bar_text2));
        Ui.answer(R.id.dialog_input, "维修二组", R.id.dialog_submit);
        Backend.waitFor(() -> staff.getLineById(1) != null);
        assertEquals("维修二组", ((CommonLine) staff.getLineById(1)).getName().toString());

        // a group with staff is kept
        Ui.clickLine(staff, 0);
        GroupActivity first = Ui.next(staff, GroupActivity.class);
        // On a group screen the bar's text1 deletes the group. For the seeded group, which has a
        // member, it only gives a toast and the group is kept.
        Ui.click(first.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        Backend.waitFor(() -> "请先删除分组内的员工".equals(Ui.toast()));
        Ui.clickLine(staff, 1);
        GroupActivity empty = Ui.next(staff, GroupActivity.class);
        Ui.click(empty.findViewById(com.ixvinia.android.R.id.android_bar_text1));
        // Deleting the empty group finishes its screen. The store then has no 维修二组 row, while 施工一组
        // is untouched.
        Backend.waitFor(empty::isFinishing);
        assertNull(Backend.store().findBy("staffGroup", "name", "维修二组"));
        assertNotNull(Backend.store().findBy("staffGroup", "name", "施工一组"));
    }

    @Test
    public void invitedAccountAcceptsFromItsMessagesAndJoinsTheGroup() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_staff));
        StaffActivity staff = Ui.next(main, StaffActivity.class);
        // The first button of the bottom bar opens the add-staff screen.
        Ui.click(((ViewGroup) staff.findViewById(com.ixvinia.android.R.id.android_bottom)).getChildAt(0));
        StaffAddActivity add = Ui.next(staff, StaffAddActivity.class);

        EditText input = add.findViewById(R.id.staff_input);
        input.setText("13800000002");
        // The search runs from the keyboard's search action on the phone field; this screen is not
        // searched by a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // container1 becomes visible once the phone matches an account, and staff_info shows that
        // account's name and phone on two lines.
        Backend.waitFor(() -> add.findViewById(R.id.staff_container1).getVisibility() == View.VISIBLE);
        assertEquals("李师傅\n13800000002", ((TextView) add.findViewById(R.id.staff_info)).getText().toString());
        Ui.click(add.findViewById(R.id.staff_container1));
        // staff_choice opens a dialog listing the groups. The test waits until 施工一组 is shown
        // before picking position 0.
        Ui.click(add.findViewById(R.id.staff_choice));
        Backend.waitFor(() -> Ui.hasText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "施工一组"));
        Ui.pick(0);
        // The add screen's first bottom button sends the invitation, then the screen finishes with
        // a toast.
        Ui.click(((ViewGroup) add.findViewById(com.ixvinia.android.R.id.android_bottom)).getChildAt(0));
        Backend.waitFor(add::isFinishing);
        assertEquals("已发送邀请", Ui.toast());

        // the invitee logs in
        MainActivity other = Ui.mine("13800000002");
        // mine_msg1 opens this account's messages, and tab 1 is where the invitation shows,
        // switched to with MessageActivityTest's helper.
        Ui.click(other.findViewById(R.id.mine_msg1));
        MessageActivity messages = Ui.next(other, MessageActivity.class);
        MessageActivityTest.tab(messages, 1);
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "张伟邀请您加入员工分组“施工一组”"));
        // While the invitation is still pending, its row shows an accept button.
        View accept = Ui.row(messages.getWindow().getDecorView(), 0).findViewById(R.id.item_btn1);
        assertEquals(View.VISIBLE, accept.getVisibility());
        Ui.click(accept);
        Backend.waitFor(() -> Backend.store().findBy("staff", "phone", "13800000002") != null);
        // After accepting, the staff row stores zu "1", which is the id of the seeded group 施工一组.
        // The row's item_container is then hidden.
        assertEquals("1", Backend.store().findBy("staff", "phone", "13800000002").get("zu").getAsString());
        Backend.waitFor(() -> Ui.row(messages.getWindow().getDecorView(), 0).findViewById(R.id.item_container)
                .getVisibility() == View.GONE);
    }
}
