/*
 * Checks that PublishBuyActivity publishes a new buy request and edits an existing one. The first
 * test fills every row by item id through Form, submits, and reads the stored buying row. The
 * second test opens the editor from 我的求购 with the intent BuyingActivity starts, and uses that
 * intent twice. This shows that pay keeps its stored value unless row 9 is tapped.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.second.BuyingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishBuyTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** D2: a buy request (添加求购, no extras) with a price range and an attachment waits for review. */
    @Test
    public void publishBuy() {
        Form.login("13800000001");
        Form form = new Form(PublishBuyActivity.class, null);
        // Rows are addressed by item id from 0 to 15. Rows 7 and 8 take the price range stored as
        // mini 40 and high 60, row 11 gets one attachment of size 8, and row 15 both agrees and
        // submits.
        form.pick(0, 1).pick(1, 2).pick(2, 0).pick(3, 4).type(5, "1500").type(7, "40").type(8, "60")
                .type(10, "20").attachment(11, "8").describe(12, "要求车况好").type(13, "张伟")
                .type(14, "13800000001").agree(15).submit(15);
        form.closed();
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());

        // The new row belongs to account 1. It has seller state 0 and consignee id 1.
        JsonObject row = Form.newest("buying");
        assertEquals(1, row.get("accountId").getAsInt());
        assertEquals("挖掘机", row.get("type").getAsString());
        assertEquals("柳工", row.get("brand").getAsString());
        assertEquals("CLG922E", row.get("model").getAsString());
        assertEquals(40f, row.get("mini").getAsFloat(), 0);
        assertEquals(60f, row.get("high").getAsFloat(), 0);
        assertEquals("8", row.getAsJsonArray("attachments").get(0).getAsJsonObject().get("size").getAsString());
        assertEquals(0, row.getAsJsonObject("seller").get("state").getAsInt());
        assertEquals(1, row.getAsJsonObject("consignee").get("id").getAsInt());
    }

    /**
     * 我的求购 › 重新编辑 on a request paid by instalments (付款方式 1): sent without touching the choice
     * it keeps pay 1; a tap on 面议 sends pay 2.
     */
    @Test
    public void editBuyRequestKeepsItsPay() {
        Form.login("13800000001");
        // Row 1 is set to pay 1 before the list loads, so the edit intent starts from that value.
        Backend.store().find("buying", 1).addProperty("pay", 1);
        BuyingActivity buying = Robolectric.buildActivity(BuyingActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) buying.findViewById(R.id.android_container)).getChildAt(0);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The idle lays out the loaded list, so a view holder exists for position 0.
        Form.idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_btn).performClick();
        Intent intent = shadowOf(buying).getNextStartedActivity();

        Form edit = new Form(PublishBuyActivity.class, intent);
        // row(11) only scrolls to row 11 and changes nothing, so row 9 keeps the stored pay.
        edit.type(7, "20").type(8, "35").row(11);
        edit.agree(15).submit(15);
        edit.closed();
        JsonObject row = Backend.store().find("buying", 1);
        assertEquals(35f, row.get("high").getAsFloat(), 0);
        assertEquals(1, row.get("pay").getAsInt());

        // The editor is reopened from the same saved intent. This time row 9's text is tapped, and
        // the stored pay becomes 2.
        edit = new Form(PublishBuyActivity.class, intent);
        edit.type(7, "20").type(8, "35").row(9).findViewById(R.id.item_text).performClick();
        edit.row(11);
        edit.agree(15).submit(15);
        edit.closed();
        assertEquals(2, Backend.store().find("buying", 1).get("pay").getAsInt());
    }
}
