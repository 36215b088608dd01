/*
 * Drives each of the three role applications from the Mine tab, end to end, against an in-process
 * backend. Each test reaches the application form through its own entry; the seller entry goes
 * through an introduction screen first. The shared helper then does the rest. It fills and submits
 * the form, attaches a licence image and checks the stored application row and the account's state
 * column. It then writes an approval into the account row and confirms that the entry hides and
 * that the credentials screen shows the submitted company and phone. The state and kind arguments
 * tie each role to its account column, apply row and InfoActivity line.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.mine.apply.ApplyIntroduceActivity;
import com.melvolor.machine.ui.mine.apply.ApplySellerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Applying for each role from Mine; once approved the entry hides and the credentials show. */
@RunWith(RobolectricTestRunner.class)
public class ApplySellerActivityTest {

    @Before
    public void setUp() {
        // Resets the backend store before every test, so row ids restart; the helper's lookup of
        // account 1 depends on this.
        Backend.newProcess();
    }

    @Test
    public void merchant() throws Exception {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_seller));
        ApplyIntroduceActivity intro = Ui.next(main, ApplyIntroduceActivity.class);
        Ui.click(bottom(intro));
        ApplySellerActivity apply = Ui.next(intro, ApplySellerActivity.class);
        // The account column for this role is "member", its apply kind is 1, and mine_seller is
        // the entry that must disappear once approved.
        applyAndApprove(main, apply, "member", 1, R.id.mine_seller);
    }

    @Test
    public void logisticsProvider() throws Exception {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_apply_logistics));
        applyAndApprove(main, Ui.next(main, ApplySellerActivity.class), "logistic", 2, R.id.mine_apply_logistics);
    }

    @Test
    public void repairProvider() throws Exception {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_apply_repair));
        applyAndApprove(main, Ui.next(main, ApplySellerActivity.class), "maintainer", 3, R.id.mine_apply_repair);
    }

    private static void applyAndApprove(MainActivity main, ApplySellerActivity apply, String state, int kind, int entry)
            throws Exception {
        // Submitting the empty form first shows that validation runs before anything is sent: the
        // toast concerns the first field.
        Ui.click(bottom(apply));
        assertEquals("公司名称不能为空", Ui.toast());
        String[] values = {"鑫达机械有限公司", "赵明", "江苏省南京市江宁区", "13912345678"};
        for (int i = 0; i < values.length; i++) {
            Ui.clickLine(apply, i);
            Ui.answer(R.id.dialog_input, values[i], R.id.dialog_submit);
        }
        Ui.click(apply.findViewById(R.id.apply_license));
        // The licence picker is started for a result. A cache file holding only a PNG signature is
        // handed back as the pick, so the form gets an image without a real gallery.
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        File licence = new File(apply.getCacheDir(), "licence.png");
        Files.write(licence.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        Ui.click(bottom(apply));
        // Submission is asynchronous, so the toast is read only after the screen starts finishing.
        Backend.waitFor(apply::isFinishing);
        assertEquals("申请信息已上传，后台审核中", Ui.toast());

        JsonObject row = Backend.store().findBy("apply", "kind", String.valueOf(kind));
        // Kind 1 stores the contact under "name"; the other kinds store it under "legal".
        assertEquals("赵明", row.get(kind == 1 ? "name" : "legal").getAsString());
        // A state of 1 follows submission; the 2 written below is what the Mine tab treats as
        // approved.
        assertEquals(1, Backend.store().find("account", 1).get(state).getAsInt());

        // the back office approves; Mine shows it when the tab is shown again
        JsonObject approved = new JsonObject();
        approved.addProperty(state, 2);
        Backend.store().update("account", 1, approved);
        // Leaving the Mine tab (index 2) for tab 0 and coming back makes Mine reload the account;
        // the visibility change arrives asynchronously, hence the wait.
        main.showFragment(0);
        main.showFragment(2);
        Backend.waitFor(() -> main.findViewById(entry).getVisibility() == View.GONE);

        Ui.click(main.findViewById(R.id.mine_head));
        InfoActivity info = Ui.next(main, InfoActivity.class);
        Ui.clickLine(info, 5 + kind);
        SellerInfoActivity seller = Ui.next(info, SellerInfoActivity.class);
        Backend.waitFor(() -> Ui.hasText(seller.getWindow().getDecorView(), "鑫达机械有限公司"));
        assertTrue(Ui.hasText(seller.getWindow().getDecorView(), "13912345678"));
    }

    /**
     * Returns the first child of the bottom bar container, which these screens use as the next or
     * submit button.
     */
    private static View bottom(Activity screen) {
        return ((ViewGroup) screen.findViewById(com.ixvinia.android.R.id.android_bottom)).getChildAt(0);
    }
}
