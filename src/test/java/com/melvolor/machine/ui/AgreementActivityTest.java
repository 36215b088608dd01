/*
 * Checks the agreement screen opened from the registration screen: it shows the content of the
 * stored agreement row, and when a title is not found it shows the server's message as a toast.
 */
package com.melvolor.machine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.user.PasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void showsStoredTextOrServersMessage() {
        // actionFlag true opens the password screen in its registration mode, which is the one
        // with the user-agreement link.
        PasswordActivity register = Robolectric.buildActivity(PasswordActivity.class,
                new Intent().putExtra("actionFlag", true)).setup().get();
        register.findViewById(R.id.tv_user_agreement_id).performClick();
        // The agreement screen is built from the intent the link click started, so it receives
        // exactly the extras the registration screen passes.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        TextView content = page.findViewById(R.id.tv_agreement_content_id);
        // The expected text is read from the store, so the test follows whatever content the
        // server holds.
        String stored = Backend.store().findBy("agreement", "title", "桩基宝用户协议").get("content").getAsString();
        Backend.waitFor(() -> content.getText().length() > 0);
        assertEquals(stored, content.getText().toString());

        // An unknown title makes the request fail, and the server's message reaches the user as a
        // toast.
        Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("agreement_title_key", "无此协议")).setup();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有这份协议：无此协议", ShadowToast.getTextOfLatestToast());
    }
}
