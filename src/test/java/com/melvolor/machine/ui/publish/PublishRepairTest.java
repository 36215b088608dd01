package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishRepairTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** D6: a repair request with two photos, machine, repair type and place is stored as the user's. */
    @Test
    public void publishRepair() throws Exception {
        Form.login("13800000002");
        Form form = new Form(PublishRepairActivity.class, null);
        form.images(2).type(7, "李师傅").type(8, "13800000002")
                .pick(9, 0).pick(10, 1).pick(11, 1).pick(15, 1).place(14, 0, 0, 2)
                .describe(12, "液压油管漏油");
        form.submit(13);
        form.closed();

        List<JsonObject> rows = Backend.store().all("repair");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0);
        assertEquals(2, row.get("accountId").getAsInt());
        assertEquals("旋挖钻机", row.get("baseType").getAsString());
        assertEquals("徐工", row.get("brand").getAsString());
        assertEquals("XR280", row.get("model").getAsString());
        assertEquals("液压系统", row.get("type").getAsString());
        assertEquals("北京-北京市-朝阳区", row.get("address").getAsString());
        assertEquals("液压油管漏油", row.get("describ").getAsString());
        assertEquals(2, row.getAsJsonArray("imgs").size());
        assertTrue(row.getAsJsonArray("imgs").get(0).getAsJsonObject().get("imgpath").getAsString().startsWith("http://"));
    }
}
