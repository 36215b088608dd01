/*
 * Covers adding an SN from three of the account's lists: sale offers, bought devices and leased
 * machines. Each test sets up its rows through Rows and opens the list screen. It then taps the
 * row's SN control, which opens an AlertDialog, and enterSn fills that dialog's EditText and
 * confirms. The stored sn field and the row's label are then checked, and tapping again once an SN
 * is set starts the look-up screen with the SN as actionFlag.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.cloud.CloudSnActivity;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.second.BuyActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The add-SN dialog of each list; once an SN is stored the row opens the SN look-up. */
@RunWith(RobolectricTestRunner.class)
public class AddSnTest {

    /**
     * Holds the id of a second account, used as the other party in sale and rental rows.
     */
    private long mOther;

    @Before
    public void setUp() {
        Backend.newProcess();
        // The second account is recreated before each test because newProcess has just reset the
        // Backend.
        mOther = Rows.account("13900000002", "赵师傅", "赵六");
    }

    /** Types the SN into the open dialog and confirms. */
    static void enterSn(String sn) {
        // This takes the most recent dialog, so it must follow the click that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // find returns the first EditText in the dialog's view tree; a dialog without one would
        // throw here.
        find(dialog.getWindow().getDecorView()).setText(sn);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm posted, such as the toast for an empty SN.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickSn(Activity activity, int id) {
        // Always row 0, since each test's list holds one row.
        Rows.row(activity, 0).findViewById(id).performClick();
    }

    @Test
    public void saleOfferGetsAnSnThenOpensTheSnLookUp() {
        long me = Rows.me();
        long device = Rows.device(me, "三一旋挖出售", -1, 1);
        SaleActivity activity = Robolectric.buildActivity(SaleActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        assertEquals("添加sn", Rows.text(activity, 0, R.id.item_other_add_sn));
        clickSn(activity, R.id.item_other_add_sn);
        enterSn("");
        // An empty SN is refused with a toast and the row is left unchanged, so the next tap opens
        // a fresh dialog.
        assertEquals("请输入sn号", ShadowToast.getTextOfLatestToast());
        clickSn(activity, R.id.item_other_add_sn);
        enterSn("YB2023001");
        // Once stored, the SN shows with a prefix on this list.
        Backend.waitFor(() -> "SN号:YB2023001".equals(Rows.text(activity, 0, R.id.item_other_add_sn)));
        assertEquals("YB2023001", Backend.store().find("device", device).get("sn").getAsString());
        clickSn(activity, R.id.item_other_add_sn);
        // With an SN set, the same control starts the look-up screen and passes the SN instead of
        // opening the dialog.
        assertEquals("YB2023001", shadowOf(activity).getNextStartedActivity().getStringExtra("actionFlag"));
    }

    @Test
    public void purchasedDeviceGetsAnSn() {
        long me = Rows.me();
        // This extra device makes the sold device's id differ from its order's id, so the store
        // check shows which of the two received the SN.
        Rows.device(mOther, "另一台", -1, 1);
        long device = Rows.device(mOther, "柳工挖掘机", 1, 1);
        // the order's id differs from its device's: the SN goes to the device
        Rows.sale(device, me);
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Backend.waitFor(() -> Rows.count(activity) == 1);
        clickSn(activity, R.id.item_tag_add_sn);
        enterSn("YB2023002");
        // The label is awaited because it changes only after the reply is handled.
        Backend.waitFor(() -> "SN号:YB2023002".equals(Rows.text(activity, 0, R.id.item_tag_add_sn)));
        assertEquals("YB2023002", Backend.store().find("device", device).get("sn").getAsString());
    }

    @Test
    public void leasedMachineGetsAnSnThenOpensTheSnLookUp() {
        long me = Rows.me();
        long lease = Rows.lease(me, "租出的旋挖", 1, 1);
        Rows.rental(lease, mOther, 1);
        LeaseActivity activity = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        // Rented machines are on tab 1, and waiting for the status as well confirms the rental is
        // shown on the row.
        Rows.tab(activity, 1);
        Backend.waitFor(() -> Rows.count(activity) == 1 && "已出租".equals(Rows.text(activity, 0, R.id.item_status)));
        clickSn(activity, R.id.item_other_add_sn);
        enterSn("YB2023003");
        // Unlike the sale and buy lists, this label shows the bare SN without a prefix.
        Backend.waitFor(() -> "YB2023003".equals(Rows.text(activity, 0, R.id.item_other_add_sn)));
        // The SN is stored on the lease row itself.
        assertEquals("YB2023003", Backend.store().find("lease", lease).get("sn").getAsString());
        clickSn(activity, R.id.item_other_add_sn);
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        // Here the started screen is checked by class as well as by the SN it carries.
        assertEquals(CloudSnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YB2023003", next.getStringExtra("actionFlag"));
    }
}
