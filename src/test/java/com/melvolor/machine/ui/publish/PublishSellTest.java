/*
 * Publishes a used machine for sale and edits offers through the same PublishSellActivity,
 * checking the device rows it writes. An edit starts from a DeviceGoods passed as the actionEntity
 * extra. That object is either built here from the stored row with Gson, or taken from the intent
 * my sales starts. Submitting an edit updates that row in place rather than adding one. The second
 * test reuses one intent for two edits to check whether the payment field keeps the seeded value
 * or changes it.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvinia.android.ui.RecyclerFragment;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishSellTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /**
     * D1: a used machine with two photos is offered for sale and waits for review; reopened for
     * editing (as 重新编辑 in my sales does) with a new price, it is sent again with its photos.
     */
    @Test
    public void publishAndEditSell() throws Exception {
        Form.login("13800000001");
        Form form = new Form(PublishSellActivity.class, null);
        form.type(1, "三一旋挖钻机转让").pick(2, 0).pick(3, 0).pick(4, 1).pick(5, 2)
                .type(6, "3200").type(7, "85").place(8, 1, 0, 3).type(20, "航头镇").type(10, "30")
                .attachment(11, "12").describe(12, "手续齐全").type(13, "张伟").type(14, "13800000001")
                .images(2).agree(15).submit(15);
        form.closed();
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());

        JsonObject row = Form.newest("device");
        assertEquals(1, row.get("accountId").getAsInt());
        assertEquals("SR205", row.get("model").getAsString());
        assertEquals("上海-上海市-浦东新区-航头镇", row.get("address2").getAsString());
        assertEquals(85f, row.get("price").getAsFloat(), 0);
        assertEquals("钻杆", row.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
        // A new offer's seller record is in state 0.
        assertEquals(0, row.getAsJsonObject("seller").get("state").getAsInt());
        assertEquals(2, row.getAsJsonArray("images").size());
        // Kept so the test can later show that the edit sends the photos again under new paths.
        String photo = row.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString();

        // Row count before the edit. An unchanged count afterwards shows the edit updated the row
        // rather than inserting one.
        int offers = Backend.store().all("device").size();
        // Gson maps the stored JSON onto the app's DeviceGoods model, which the screen accepts as
        // actionEntity.
        DeviceGoods goods = new Gson().fromJson(row, DeviceGoods.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSellActivity.class).putExtra("actionEntity", goods);
        Form edit = new Form(PublishSellActivity.class, intent);
        edit.type(7, "80").row(11); // scrolled past on the way to the button
        edit.agree(15).submit(15);
        edit.closed();

        assertEquals(offers, Backend.store().all("device").size());
        // row is asserted again without being fetched, so it must be the object held by the store
        // and edited in place.
        assertEquals(80f, row.get("price").getAsFloat(), 0);
        assertEquals("三一旋挖钻机转让", row.get("title").getAsString());
        assertEquals(2, row.getAsJsonArray("images").size());
        // The first photo's path differs after the edit, so the photos were sent again rather than
        // kept as they were.
        assertNotEquals(photo, row.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString());
    }

    /**
     * 我的出售 › 重新编辑 on a seeded offer paid by instalments (付款方式 1): the screen opens filled in,
     * and sent untouched the offer keeps pay 1; a tap on 现款 sends pay 0.
     */
    @Test
    public void editSeededOfferFromMySales() {
        Form.login("13800000001");
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        @SuppressWarnings("unchecked")
        RecyclerFragment<DeviceGoods> published = (RecyclerFragment<DeviceGoods>) sale.getSupportFragmentManager().getFragments().get(0);
        Backend.waitFor(() -> published.mAdapter.getItemCount() == 2);
        // The two published offers may load in either order. If the first item has id 3 its
        // position is 0, otherwise seeded offer 3 is at 1.
        int position = published.mAdapter.getData().get(0).getId() == 3 ? 0 : 1;
        RecyclerView list = (RecyclerView) ((ViewGroup) published.findViewById(R.id.android_container)).getChildAt(0);
        // Scrolling and idling first make sure the holder at that position exists before its
        // button is clicked.
        list.scrollToPosition(position);
        Form.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_btn3).performClick();
        Intent intent = shadowOf(sale).getNextStartedActivity();

        Form edit = new Form(PublishSellActivity.class, intent);
        // Row 20 opens filled with the seeded offer's street.
        assertEquals("木渎镇", ((EditText) edit.row(20).findViewById(R.id.item_edit)).getText().toString());
        edit.type(7, "95").row(11);
        edit.agree(15).submit(15);
        edit.closed();
        JsonObject row = Backend.store().find("device", 3);
        assertEquals(95f, row.get("price").getAsFloat(), 0);
        // Only the price was changed, so the seeded instalment payment 1 must come back unchanged.
        assertEquals(1, row.get("pay").getAsInt());
        assertEquals("江苏省-苏州市-吴中区-木渎镇", row.get("address2").getAsString());
        assertEquals(0, row.getAsJsonObject("seller").get("state").getAsInt());

        // A fresh form from the same intent starts again from the DeviceGoods in its extras, not
        // from the previous edit's screen.
        edit = new Form(PublishSellActivity.class, intent);
        // Tapping the left option of row 9 is the only change, and it makes the next submit store
        // pay 0.
        edit.row(9).findViewById(R.id.item_text_l).performClick();
        edit.row(11);
        edit.agree(15).submit(15);
        edit.closed();
        assertEquals(0, Backend.store().find("device", 3).get("pay").getAsInt());
    }
}
