/*
 * Covers three paths of the settings screen opened from the Mine tab: sending an invitation code
 * once, opening About and going back, and finishing every open screen at once. Each test logs in
 * as the first seeded account through Ui.mine and follows the started intents with Ui.next. The
 * invitation test checks both the stored account row and the in-memory Utils.ACCOUNTBEAN, because
 * the second tap is refused only once the code shows up there.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixvinia.android.R;
import com.ixvinia.android.util.Action;
import com.melvolor.machine.Backend;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void invitationCodeIsTakenOnce() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(com.melvolor.machine.R.id.mine_apply_setting));
        SettingActivity setting = Ui.next(main, SettingActivity.class);

        // Line id 2 of the settings list is the invitation code line, and it asks for the code in
        // an input dialog.
        Ui.clickLine(setting, 2);
        Ui.answer(com.melvolor.machine.R.id.dialog_input, "YQ2024", com.melvolor.machine.R.id.dialog_submit);
        Backend.waitFor(() -> "提交成功".equals(Ui.toast()));
        assertEquals("YQ2024", Backend.store().find("account", 1).get("invitationNum").getAsString());

        // The refusal on the second tap is checked against the in-memory account, so the test
        // waits until that account has reloaded with the code before tapping again.
        Backend.waitFor(() -> "YQ2024".equals(Utils.ACCOUNTBEAN.getInvitationNum()));
        Ui.clickLine(setting, 2);
        assertEquals("您已提交过邀请码，不能重复提交", Ui.toast());
    }

    @Test
    public void aboutOpensWithItsTitleAndGoesBack() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(com.melvolor.machine.R.id.mine_apply_setting));
        SettingActivity setting = Ui.next(main, SettingActivity.class);
        // Line id 0 opens AboutActivity.
        Ui.clickLine(setting, 0);
        AboutActivity about = Ui.next(setting, AboutActivity.class);

        // R here is com.ixvinia.android.R, the imported one, so the bar ids come from that
        // library. The app's own ids are written out as com.melvolor.machine.R.
        assertEquals("关于", ((TextView) about.findViewById(R.id.android_bar_title)).getText().toString());
        Ui.click(about.findViewById(R.id.android_bar_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void removeAllActivitiesFinishesEveryOpenScreen() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(com.melvolor.machine.R.id.mine_apply_setting));
        SettingActivity setting = Ui.next(main, SettingActivity.class);
        Ui.clickLine(setting, 0);
        AboutActivity about = Ui.next(setting, AboutActivity.class);

        // Three screens are open at this point (main, setting and about), and one call must mark
        // all of them as finishing.
        Action.removeAllActivities();
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        assertTrue(about.isFinishing());
    }
}
