/*
 * Checks editing the account from the Mine tab's profile screen. The first test fills real name,
 * ID number and address on an unverified account. The save button shows only after an edit. An
 * invalid ID number is refused first. After saving, the test expects the stored fields, the
 * verified flag and the updated Mine name. The second test picks an avatar through a content
 * picker and checks the uploaded URL stored on the account. The third changes the phone in two
 * PhoneActivity steps: the old number's code must be confirmed before the new number's code is
 * accepted.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvolor.machine.App;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.user.PhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void realNameIdNumberAndAddressMakeTheAccountVerified() {
        // Account 2 starts unverified, which is what the verification at the end is measured
        // against.
        MainActivity main = Ui.mine("13800000002");
        assertFalse(App.isVerifyId());
        Ui.click(main.findViewById(R.id.mine_head));
        InfoActivity info = Ui.next(main, InfoActivity.class);
        View save = info.findViewById(com.ixvinia.android.R.id.android_bar_text1);
        // Save stays hidden until a line is changed.
        assertFalse(save.isShown());

        // The lines are: 0 head, 2 real name, 3 ID number, 4 phone, 5 address.
        Ui.clickLine(info, 2);
        Ui.answer(R.id.dialog_input, "李强", R.id.dialog_submit);
        assertTrue(save.isShown());
        Ui.clickLine(info, 3);
        // A 16-digit number draws the error toast and leaves the dialog open, so the 18-digit one
        // is answered in the same dialog.
        Ui.answer(R.id.dialog_input, "1101051985121200", R.id.dialog_submit);
        assertEquals("无效身份证号", Ui.toast());
        Ui.answer(R.id.dialog_input, "110105198512120049", R.id.dialog_submit);
        Ui.clickLine(info, 5);
        // The address picker has three levels, answered with indices 2, 1 and 0; the chosen names
        // are joined into the stored address.
        Ui.pick(2);
        Ui.pick(1);
        Ui.pick(0);
        Ui.click(save);
        Backend.waitFor(() -> "保存成功".equals(Ui.toast()));

        JsonObject account = Backend.store().find("account", 2);
        assertEquals("李强", account.get("realName").getAsString());
        assertEquals("110105198512120049", account.get("iDNum").getAsString());
        assertEquals("江苏省苏州市姑苏区", account.get("address").getAsString());
        // The verified flag and the Mine name refresh asynchronously after saving.
        Backend.waitFor(App::isVerifyId);
        Backend.waitFor(() -> "李强".equals(((TextView) main.findViewById(R.id.mine_name)).getText().toString()));
    }

    @Test
    public void avatarFromThePickerIsUploaded() throws Exception {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_name));
        InfoActivity info = Ui.next(main, InfoActivity.class);
        // the head row and the lines filled from the account Mine cached
        View root = info.getWindow().getDecorView();
        assertTrue(Ui.row(root, 0).findViewById(com.ixvinia.android.R.id.item_head_img).isShown());
        // The phone line's hint is filled from the account that Mine cached, before any network
        // reload.
        assertEquals("13800000001", ((TextView) Ui.row(root, 4).findViewById(com.ixvinia.android.R.id.item_hint)).getText().toString());

        Ui.clickLine(info, 0);
        // The avatar is requested with ACTION_GET_CONTENT, and a tiny file holding only a PNG
        // signature is returned as the pick.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(info.getCacheDir(), "head.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Backend.waitFor(() -> "头像上传成功".equals(Ui.toast()));

        // The pattern requires the stored path to sit in the uploads folder and to keep the
        // original file name.
        assertTrue(Backend.store().find("account", 1).get("imgPath").getAsString()
                .matches("http://www\\.app-server\\.example/uploads/.+/head\\.png"));
    }

    @Test
    public void phoneChangesAfterTheOldAndTheNewPhonesCodes() {
        MainActivity main = Ui.mine("13800000001");
        Ui.click(main.findViewById(R.id.mine_name));
        InfoActivity info = Ui.next(main, InfoActivity.class);
        Ui.clickLine(info, 4);
        PhoneActivity old = Ui.next(info, PhoneActivity.class);
        assertEquals("13800000001", ((EditText) old.findViewById(R.id.user_phone)).getText().toString());

        Ui.click(old.findViewById(R.id.user_send));
        Backend.waitFor(() -> "验证码已发送".equals(Ui.toast()));
        ((EditText) old.findViewById(R.id.user_code)).setText("000000x");
        Ui.click(old.findViewById(R.id.user_submit));
        Backend.waitFor(() -> "验证码错误".equals(Ui.toast()));
        ((EditText) old.findViewById(R.id.user_code)).setText(code("13800000001"));
        Ui.click(old.findViewById(R.id.user_submit));
        Backend.waitFor(old::isFinishing);

        // A verified old phone finishes this screen and starts a second PhoneActivity for the new
        // number.
        PhoneActivity now = Ui.next(old, PhoneActivity.class);
        ((EditText) now.findViewById(R.id.user_phone)).setText("13900000009");
        // Clears the first screen's toast, so the wait for the send toast must be met by this
        // screen's send.
        ShadowToast.reset();
        Ui.click(now.findViewById(R.id.user_send));
        Backend.waitFor(() -> "验证码已发送".equals(Ui.toast()));
        ((EditText) now.findViewById(R.id.user_code)).setText(code("13900000009"));
        Ui.click(now.findViewById(R.id.user_submit));
        Backend.waitFor(() -> "手机号已更换".equals(Ui.toast()));

        assertEquals("13900000009", Backend.store().find("account", 1).get("tel").getAsString());
        Backend.waitFor(() -> "13900000009".equals(((TextView) main.findViewById(R.id.mine_tel)).getText().toString()));
    }

    /**
     * Returns the code stored in the code row whose tel matches.
     */
    private static String code(String tel) {
        return Backend.store().findBy("code", "tel", tel).get("code").getAsString();
    }
}
