/*
 * Checks the app's request layer end to end against the local server: failures reach onFailed with
 * the server's message, a "not logged in" answer sends the app to the login screen unless
 * setApiIgnore is on, lists are parsed into models, and the session cookie keeps a login alive
 * until it is removed.
 */
package com.melvolor.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkRequest;
import com.ixvinia.okgo.OkUtils;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** The network rules the jobs rest on, through the app's own network layer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private static final String API = "https://www.app-server.example/api/";

    /** One freight row, as a caller's model. */
    static class Freight {
        /**
         * Gson fills these fields by name from each row of the freight list.
         */
        float min;
        float max;
        float price;
    }

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /** Runs the request: the answer's data on success, else the "failed: message". */
    private static <T> Object run(OkRequest<T> request) {
        // Slot 1 is a separate done flag, because a successful answer can carry null data. Using
        // slot 0 alone could not tell "done with null" from "still waiting".
        final Object[] result = {null, false};
        request.execute(new Callback<NetData<T>>() {
            @Override
            public void onSucceed(NetData<T> data) {
                result[0] = data.getData();
                result[1] = true;
            }

            @Override
            public void onFailed(String message) {
                result[0] = "failed: " + message;
                result[1] = true;
            }
        });
        // The callbacks arrive through the main looper, so the wait has to idle it through
        // Backend.waitFor.
        Backend.waitFor(() -> (boolean) result[1]);
        return result[0];
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void failuresReachOnFailed() {
        assertEquals("failed: 手机号或密码错误", run(OkUtils.toObj().post(API + "/login")
                .params("tel", "13800000001").params("password", "wrong")));
        // Port 1 on localhost refuses the connection, so a transport error also reaches onFailed
        // as a "failed: " message and does not throw.
        assertTrue(String.valueOf(run(OkUtils.toObj().get("http://localhost:1/login"))).startsWith("failed: "));

        // "not logged in" sends the app to LoginActivity, unless setApiIgnore(true) is in force
        App.setLogin(true);
        // With login set and setApiIgnore on, the "请先登录" answer is passed to the callback only,
        // and no activity is started.
        App.setApiIgnore(true);
        assertEquals("failed: 请先登录", run(OkUtils.toObj(Account.class).get(API + "/account/my")));
        assertNull(app().getNextStartedActivity());
        App.setApiIgnore(false);
        // With setApiIgnore off, the same answer also starts LoginActivity and clears the login
        // flag.
        assertEquals("failed: 请先登录", run(OkUtils.toObj(Account.class).get(API + "/account/my")));
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isLogin());
    }

    @Test
    public void toListParsesAList() {
        List<Freight> rows = (List<Freight>) run(OkUtils.toList(Freight.class).get(API + "/freight/all"));
        assertEquals(3, rows.size());
        assertEquals(500f, rows.get(2).min, 0);
        assertEquals(10f, rows.get(2).price, 0);
    }

    @Test
    public void sessionCookieIsSentUntilRemoved() {
        Backend.login("13800000001", "123456");
        assertEquals("13800000001", ((Account) run(OkUtils.toObj(Account.class).get(API + "/account/my"))).getTel());
        OkUtils.getCookieJar().getCookieStore().removeAllCookie();
        // After the cookies are removed, the same request fails as logged out. setApiIgnore is on
        // so that no login screen is opened during the check.
        App.setApiIgnore(true);
        assertEquals("failed: 请先登录", run(OkUtils.toObj(Account.class).get(API + "/account/my")));
    }
}
