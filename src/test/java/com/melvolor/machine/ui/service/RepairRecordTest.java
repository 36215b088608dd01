/*
 * Drives the repair-record screens of one lease under Robolectric: the record list opened for a
 * lease, the details screen of a record, and the form that adds a record. Each step builds the
 * next screen from the Intent the previous one started, so the lease and record ids travel as
 * extras just as they do between real screens. Results are checked on screen and against the rows
 * in Backend.store().
 */
package com.melvolor.machine.ui.service;

import static com.melvolor.machine.ui.service.Screens.loginAs;
import static com.melvolor.machine.ui.service.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.mine.other.NewRepairRecordActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordActivity;
import com.melvolor.machine.ui.mine.other.RepairRecordDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairRecordTest {

    /**
     * Every test starts after Backend.newProcess() with account 1 logged in through
     * Screens.loginAs, which also sets App's current account.
     */
    @Before
    public void setUp() {
        Backend.newProcess();
        loginAs(1);
    }

    /**
     * Opens the list with the lease as a long extra named "lease". setup() takes the activity
     * through create, start and resume before it is returned.
     */
    private static Activity records(long lease) {
        return Robolectric.buildActivity(RepairRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairRecordActivity.class).putExtra("lease", lease))
                .setup().get();
    }

    @Test
    public void leaseRepairRecords() {
        // Copies record 1 onto lease 2 and drops its id so the copy does not carry record 1's id.
        // The list for lease 1 must still hold exactly one row, which shows that it filters by
        // lease.
        JsonObject other = Backend.store().find("repairRecord", 1).deepCopy();
        other.remove("id");
        other.addProperty("lease", 2);
        Backend.store().insert("repairRecord", other);
        Activity activity = records(1);
        RecyclerView list = Screens.list(activity.getWindow().getDecorView());
        // Waits for the item count before reading any child row, because rows exist only once the
        // adapter holds the loaded data.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("更换液压油管", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the Intent the row click started. The id must be put as a
        // long: getLongExtra returns the default 0 for an extra that is missing or of another
        // type.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1L, next.getLongExtra("id", 0));
        Activity details = Robolectric.buildActivity(RepairRecordDetailsActivity.class, next).setup().get();
        // The description is awaited because the details arrive asynchronously. The service name
        // is then checked on the same loaded screen without waiting.
        Backend.waitFor(() -> shows(details, "动力头高压油管破裂，已更换"));
        assertTrue(shows(details, "宏达机械服务"));
    }

    @Test
    public void addRecord() {
        Activity list = records(1);
        // On this screen the bar's text view acts as the add button, and the form it starts must
        // receive the list's lease as a long extra.
        list.findViewById(R.id.android_bar_text1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewRepairRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("lease", 0));

        Activity activity = Robolectric.buildActivity(NewRepairRecordActivity.class, next).setup().get();
        // Submitting with both fields empty must stop at the title check and show its toast
        // synchronously, before the fields are filled for the real submit.
        activity.findViewById(R.id.item_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_record_title)).setText("更换滤芯");
        ((EditText) activity.findViewById(R.id.et_record_describe)).setText("保养时更换三滤");
        activity.findViewById(R.id.item_submit).performClick();
        Backend.waitFor(activity::isFinishing);
        // The new row is found by its title. The description is stored under the key "descrip",
        // and the name field gets a value that the form never typed.
        JsonObject record = Backend.store().findBy("repairRecord", "title", "更换滤芯");
        assertEquals(1, record.get("lease").getAsLong());
        assertEquals("保养时更换三滤", record.get("descrip").getAsString());
        assertEquals("张工", record.get("name").getAsString());
    }
}
