/*
 * Checks the message screen reached from the Mine message entries for a seeded account. It covers
 * the activated indicator, which tab holds announcements and which holds order messages, and the
 * screens a message opens. It also checks that a tab loads its rows only the first time it is
 * selected. Ui helpers drive the clicks and search the decor view for text.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.home.MessageActivity;
import com.melvolor.machine.ui.mine.other.RepairInfoActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** Clicks the tab at this position of a tab screen. */
    static void tab(MessageActivity screen, int position) {
        // The tab strip is the first child of the android_tab view from the com.ixvinia.android R
        // class; its children are the tabs in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(com.ixvinia.android.R.id.android_tab)).getChildAt(0);
        Ui.click(tabs.getChildAt(position));
    }

    @Test
    public void announcementsAndMessagesOpenTheRelatedOrder() {
        MainActivity main = Ui.mine("13800000001");
        // The entry must become activated after loading and lose that state once clicked.
        Backend.waitFor(() -> main.findViewById(R.id.mine_msg1).isActivated());
        Ui.click(main.findViewById(R.id.mine_msg1));
        assertFalse(main.findViewById(R.id.mine_msg1).isActivated());
        MessageActivity messages = Ui.next(main, MessageActivity.class);

        // Tab 0 must show the announcement and not the order message; tab 1 shows the reverse.
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "维护通知"));
        assertFalse(Ui.hasText(messages.getWindow().getDecorView(), "您的维修订单已被接单"));
        tab(messages, 1);
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "您的维修订单已被接单"));
        assertFalse(Ui.hasText(messages.getWindow().getDecorView(), "维护通知"));

        // Opening a message records its intent. RepairInfoActivity gets id as a String, while
        // RepairRecordDetailsActivity below gets it as a long.
        Ui.click(Ui.row(messages.getWindow().getDecorView(), 0).findViewById(R.id.item_goto_look));
        Intent repair = shadowOf(messages).getNextStartedActivity();
        assertEquals(RepairInfoActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("1", repair.getStringExtra("id"));
        assertEquals(17, repair.getIntExtra("actionFlag", 0));
        assertEquals(0x21, repair.getIntExtra("type", 0));
        // Opening the message also sets its stored state to 2, after which the row shows 已查看.
        Backend.waitFor(() -> Backend.store().find("message", 3).get("state").getAsInt() == 2);
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "已查看"));

        Ui.click(Ui.row(messages.getWindow().getDecorView(), 1).findViewById(R.id.item_goto_look));
        Intent record = shadowOf(messages).getNextStartedActivity();
        assertEquals(RepairRecordDetailsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(1L, record.getLongExtra("id", 0));
        assertTrue(record.hasExtra("id"));
    }

    @Test
    public void eachTabLoadsOnItsFirstSelectionOnly() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_msg2));
        MessageActivity messages = Ui.next(main, MessageActivity.class);
        tab(messages, 1);
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "您有一条新的维修记录"));

        // A new box-2 message for account 1 is stored after tab 1 has already loaded.
        JsonObject later = new JsonObject();
        later.addProperty("box", 2);
        later.addProperty("accountId", 1);
        later.addProperty("checks", "后来的消息");
        later.addProperty("state", 1);
        later.addProperty("type", 2);
        Backend.store().insert("message", later);
        tab(messages, 0);
        // Reselecting tab 1 must keep the first load: the old record stays and the later message
        // never appears.
        tab(messages, 1);
        Backend.waitFor(() -> Ui.hasText(messages.getWindow().getDecorView(), "您有一条新的维修记录"));
        assertFalse(Ui.hasText(messages.getWindow().getDecorView(), "后来的消息"));
    }
}
