/*
 * Publishes a transport order and checks how its freight estimate follows the chosen start and
 * end. Setup logs in account 2 before each test. The estimate helper polls the estimate row until
 * its text ends in 元 and differs from the text passed in. Each call is therefore given the
 * previous figure, so it never returns a stale one. The tests then compare the stored cost and the
 * listing against that figure.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.other.LogisticsActivity;
import com.melvolor.machine.util.FreightUtilsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PublishLogisticsTest {

    @Before
    public void setUp() {
        Backend.newProcess();
        Form.login("13800000002");
    }

    /** D5: a transport order (Home tile, no extras) with two photos and its estimate is stored and listed. */
    @Test
    public void publishLogistics() throws Exception {
        Form form = new Form(PublishLogisticsActivity.class, null);
        form.type(1, "挖掘机转场").place(2, 2, 1, 0).type(3, "观前街").place(4, 2, 2, 0).type(5, "中山路");
        // Read only after both start and end are set. The empty string means any estimate shown
        // counts as new.
        int estimate = estimate(form, "");
        form.type(7, "李师傅").type(8, "13800000002").pick(9, 1).pick(10, 2).pick(11, 0)
                .describe(12, "需要平板车").images(2).agree(13).submit(13);
        form.closed();

        JsonObject row = Form.newest("logistics");
        assertEquals(2, row.get("accountId").getAsInt());
        // Unlike the lease address, start and ending join the place levels with dashes but append
        // the street with no dash.
        assertEquals("江苏省-苏州市-姑苏区观前街", row.get("start").getAsString());
        assertEquals("江苏省-无锡市-梁溪区中山路", row.get("ending").getAsString());
        // The stored cost must equal the figure the screen displayed before submit.
        assertEquals(estimate, row.get("cost").getAsInt());
        assertEquals("CLG922E", row.get("model").getAsString());
        assertEquals(2, row.getAsJsonArray("images").size());

        RecyclerView list = (RecyclerView) ((ViewGroup) Robolectric.buildActivity(LogisticsActivity.class).setup().get()
                .findViewById(R.id.android_container)).getChildAt(0);
        // The order list fills asynchronously, and the newly published order is expected to be its
        // only entry for account 2.
        Backend.waitFor(() -> list.getChildCount() == 1);
        assertEquals("挖掘机转场", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
    }

    /** The estimate is the distance of start and end times the freight table's price a km. */
    @Test
    public void freightFollowsStartAndEnd() {
        Form form = new Form(PublishLogisticsActivity.class, null);
        form.place(2, 2, 1, 0).place(4, 2, 2, 0).type(5, "中山路");
        int near = estimate(form, "");
        // Near pair at 20 a km. The tolerance is 1% of the estimate plus 1: an estimate of 500
        // passes anywhere from 494 to 506.
        assertEquals(FreightUtilsTest.kmBetween("姑苏区", "梁溪区") * 20, near, near / 100f + 1);

        // Only the end moves, to another city, and the expected rate drops to 10 a km. Passing
        // near + 元 makes the helper wait until the figure changes.
        form.place(4, 0, 0, 0).type(5, "安定门");
        int far = estimate(form, near + "元");
        assertEquals(FreightUtilsTest.kmBetween("姑苏区", "东城区") * 10, far, far / 100f + 1);

        // Now the start moves as well, showing the estimate follows both ends, not just the end.
        form.place(2, 2, 0, 0).type(5, "和平里");
        int nanjing = estimate(form, far + "元");
        assertEquals(FreightUtilsTest.kmBetween("玄武区", "东城区") * 10, nanjing, nanjing / 100f + 1);
    }

    /** Waits until the 运费估算 line shows an estimate other than before, in 元. */
    private static int estimate(Form form, String before) {
        Backend.waitFor(() -> {
            String text = ((EditText) form.row(6).findViewById(R.id.item_edit)).getText().toString();
            // Both checks are needed: without the unit suffix the text is not yet an estimate, and
            // without the comparison the previous figure would be returned at once.
            return text.endsWith("元") && !text.equals(before);
        });
        String text = ((EditText) form.row(6).findViewById(R.id.item_edit)).getText().toString();
        // Strips the unit, so 1234元 parses as 1234.
        return Integer.parseInt(text.replace("元", ""));
    }
}
