/*
 * Publishes a rent request and checks the stored renting row, including an entry date picked in a
 * dialog three days ahead. Before filling the form, it taps the agreement link on the submit row.
 * The link must start AgreementActivity with the rent agreement's title as an extra.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PublishRentingTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** D4: a rent request (添加求租, no extras) with an entry date; its agreement link opens the agreement. */
    @Test
    public void publishRenting() {
        Form.login("13800000001");
        Form form = new Form(PublishRentingActivity.class, null);
        form.row(15).findViewById(R.id.item_protocol).performClick();
        Intent agreement = shadowOf(form.activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("桩基宝求租协议", agreement.getStringExtra("agreement_title_key"));

        form.pick(2, 2).pick(3, 3).pick(4, 1).pick(5, 1).type(6, "800");
        // Tapping row 7's text opens a DatePickerDialog, which the lines below fetch as the latest
        // dialog.
        form.row(7).findViewById(R.id.item_text).performClick();
        Calendar day = Calendar.getInstance();
        // A date relative to today, so the expected string is computed at run time rather than
        // fixed.
        day.add(Calendar.DAY_OF_MONTH, 3);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // updateDate only moves the picker. Pressing the positive button confirms the date and
        // hands it to the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.attachment(11, "20").describe(12, "租期三个月").type(13, "张伟").type(14, "13800000001")
                .agree(15).submit(15);
        form.closed();
        assertEquals("发布成功，后台审核中", ShadowToast.getTextOfLatestToast());

        JsonObject row = Form.newest("renting");
        assertEquals(1, row.get("accountId").getAsInt());
        assertEquals("起重机", row.get("type").getAsString());
        assertEquals("ZTC550", row.get("model").getAsString());
        // Calendar months start at 0, so one is added. The expected string has no zero padding, so
        // day 5 is written 5, not 05.
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
                row.get("beginTime").getAsString());
        // A new rent request starts with leaseInfor state 0.
        assertEquals(0, row.getAsJsonObject("leaseInfor").get("state").getAsInt());
    }
}
