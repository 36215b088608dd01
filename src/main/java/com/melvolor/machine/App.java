/*
 * Sets up OkGo with an OkHttp client whose cookies SPCookieStore keeps in SharedPreferences, and
 * holds static app-wide state. The login flag lives in the private app preferences file, while the
 * account lives only in the static Utils.ACCOUNTBEAN. OkRequest reads isApiIgnore and calls
 * setLogin(false) when an answer says the user is not logged in.
 */
package com.melvolor.machine;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvinia.android.Android;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.util.Utils;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化 Android 工具、网络（OkGo + Cookie），并保存登录状态与当前账号。
 */
public class App extends Application {

    /**
     * Set in onCreate; toast and prefs both use it, so they need onCreate to have run.
     */
    private static App sApp;
    private static boolean sApiIgnore;

    @Override
    public void onCreate() {
        super.onCreate();
        Android.init(this);
        sApp = this;
        // Every process starts with the login redirect enabled.
        sApiIgnore = false;
        // A new client on each start; OkRequest.filtered notices the new identity and clears its
        // repeat stamps.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new SPCookieStore(this)))
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
    }

    public static void toast(CharSequence msg) {
        Toast.makeText(sApp, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * While true, a "not logged in" answer does not send the user to the login screen (see OkRequest).
     */
    public static void setApiIgnore(boolean ignore) {
        sApiIgnore = ignore;
    }

    public static boolean isApiIgnore() {
        return sApiIgnore;
    }

    /**
     * 登录状态，重启后保留
     */
    public static boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    public static void setLogin(boolean login) {
        prefs().edit().putBoolean("login", login).apply();
        // Logging out also drops the in-memory account, so getAccount returns null until
        // setAccount is called again.
        if (!login) {
            Utils.ACCOUNTBEAN = null;
        }
    }

    /**
     * 当前账号已实名认证（真实姓名和身份证号都已填写）
     */
    public static boolean isVerifyId() {
        Account account = getAccount();
        // TextUtils.isEmpty counts null as empty, so a missing name or ID number also fails the
        // check.
        return account != null && !TextUtils.isEmpty(account.getRealName())
                && !TextUtils.isEmpty(account.getiDNum());
    }

    /**
     * 当前账号：与"我的"页加载后存入的 Utils.ACCOUNTBEAN 是同一个
     */
    public static Account getAccount() {
        return Utils.ACCOUNTBEAN;
    }

    public static void setAccount(Account account) {
        Utils.ACCOUNTBEAN = account;
    }

    private static SharedPreferences prefs() {
        return sApp.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
