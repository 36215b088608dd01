/*
 * Exercises registration, password reset, login, logout and input checks through LoginActivity,
 * PasswordActivity, MainActivity and SettingActivity under Robolectric. The helpers chain the
 * screens as a user would: each screen is opened from the Intent the previous one started, fields
 * are typed by id, and clicks idle the main looper. Asynchronous answers are awaited through
 * toasts or isFinishing. Verification codes are read back from the "code" rows of Backend.store().
 * Outcomes are checked against the store, App.isLogin() and the cookie store.
 */
package com.melvolor.machine.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvinia.okgo.OkUtils;
import com.melvolor.machine.App;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.Start;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.MainActivityTest;
import com.melvolor.machine.ui.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click makes synchronous validation toasts and posted work visible to the
     * next assertion. Results that arrive asynchronously still have to be awaited.
     */
    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens PasswordActivity as LoginActivity's register (or forget) link does. */
    private static PasswordActivity openPassword(int link) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        // The page is built from the exact Intent the link started, so it keeps whatever extras
        // the link put on it.
        return Robolectric.buildActivity(PasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Sends a code to the phone and reads it from the stand-in, as the user reads the SMS. */
    private static String sendCode(PasswordActivity page, String tel) {
        type(page, R.id.user_phone, tel);
        click(page, R.id.user_send);
        // Reads the code stored for this phone once the sent toast shows. findBy returns null when
        // no row matches, and get would then throw.
        Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return Backend.store().findBy("code", "tel", tel).get("code").getAsString();
    }

    private static void fill(PasswordActivity page, String code, String pwd, String confirm) {
        type(page, R.id.user_code, code);
        type(page, R.id.user_pwd, pwd);
        type(page, R.id.user_confirm, confirm);
    }

    /** Logs in through LoginActivity and returns the screen it starts (null if none). */
    private static Intent login(String tel, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_phone, tel);
        type(login, R.id.user_pwd, pwd);
        // Clears old toasts so that one left from an earlier screen cannot end the wait. The wait
        // ends when login finishes the screen or when it shows an error toast.
        ShadowToast.reset();
        click(login, R.id.user_submit);
        Backend.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Returns null when the login started no screen, which is what the wrong-password case
        // expects.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void registerNewPhone() {
        PasswordActivity page = openPassword(R.id.user_register);
        String code = sendCode(page, "13900000009");
        fill(page, code, "abc123", "abc123");
        ((CheckBox) page.findViewById(R.id.cb_user_agreement_id)).setChecked(true);
        click(page, R.id.user_submit);
        Backend.waitFor(page::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The account row for the new phone must keep the password exactly as typed.
        assertEquals("abc123", Backend.store().findBy("account", "tel", "13900000009").get("password").getAsString());
    }

    @Test
    public void logInShowsAccountOnMine() {
        Intent next = login("13800000002", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.isLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Tab index 2 leads to the Mine page. The test waits until the phone number is among the
        // screen's texts, then expects the account's name there as well.
        MainActivityTest.selectTab(main, 2);
        Backend.waitFor(() -> Start.texts(main.getWindow().getDecorView()).contains("13800000002"));
        assertTrue(Start.texts(main.getWindow().getDecorView()).contains("李师傅"));
    }

    @Test
    public void resetPasswordThenLogIn() {
        PasswordActivity page = openPassword(R.id.user_forget);
        String code = sendCode(page, "13800000001");
        fill(page, code, "654321", "654321");
        click(page, R.id.user_submit);
        Backend.waitFor(page::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // After the reset, the new password must work through the login form and lead to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), login("13800000001", "654321").getComponent().getClassName());
        assertTrue(App.isLogin());
    }

    @Test
    public void logOutFromSetting() throws Exception {
        // Logs in straight through Backend, so MainActivity opens without going through
        // LoginActivity.
        Backend.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.selectTab(main, 2);
        Backend.waitFor(() -> Start.texts(main.getWindow().getDecorView()).contains("张伟"));
        click(main, R.id.mine_apply_setting);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Start.click(setting.getWindow().getDecorView(), "退出登录");
        // peek leaves the Intent in place, so the getNextStartedActivity call below can take it
        // and check its class.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isLogin());
        // Logout must also empty the cookie store reached through OkUtils, so no session cookie is
        // left.
        assertTrue(OkUtils.getCookieJar().getCookieStore().getAllCookie().isEmpty());
        assertTrue(main.isFinishing());
        // a screen's next request, answered 99999, starts the login screen again: singleTask
        // brings back the one that is open instead of a second
        ActivityInfo screen = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class), 0);
        // The launch mode is read from the manifest through the package manager, so dropping
        // singleTask fails this assertion.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.launchMode);
        // Logging in again right after logout must work with the same credentials.
        assertEquals(MainActivity.class.getName(), login("13800000001", "123456").getComponent().getClassName());
    }

    @Test
    public void badInputShowsItsMessageAndChangesNothing() {
        // One store reference serves every case in this test, and each case checks that its
        // failure left the store unchanged.
        Store store = Backend.store();
        PasswordActivity page = openPassword(R.id.user_register);
        // An empty phone and then a five-digit one must each show their own toast at once, and
        // neither may create a code row.
        click(page, R.id.user_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.user_phone, "12345");
        click(page, R.id.user_send);
        assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(store.all("code").isEmpty());

        type(page, R.id.user_phone, "13900000009");
        ((CheckBox) page.findViewById(R.id.cb_user_agreement_id)).setChecked(true);
        // The confirmation differs by one character, so the mismatch toast must appear
        // synchronously, without waiting.
        fill(page, "123456", "abc123", "abc124");
        click(page, R.id.user_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // With matching passwords and a code that was never sent, the local checks pass and the
        // server rejects the code asynchronously. No account may be created for the phone.
        fill(page, "123456", "abc123", "abc123");
        click(page, R.id.user_submit);
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.findBy("account", "tel", "13900000009"));

        // A wrong password starts no screen, so login returns null and its error toast is the
        // latest one.
        assertNull(login("13800000001", "wrong"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isLogin());
    }
}
