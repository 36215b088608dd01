/*
 * Shared helpers for the Robolectric tests. newProcess clears static state that would otherwise
 * leak from one test to the next, login signs in through the app's own request layer, and waitFor
 * and fix drive the main looper until answers from OkHttp's background threads have been
 * delivered. Tests call newProcess in @Before, before anything else touches the network or the
 * data store.
 */
package com.melvolor.machine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvinia.android.Android;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;
import com.lzy.okgo.OkGo;
import com.melvolor.machine.util.MessageUtils;
import com.melvolor.machine.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import server.Server;
import server.Store;

/**
 * Test support: the backend stand-in (stubs/server) and waiting for network answers, which come
 * from OkHttp's threads through the main looper.
 */
public final class Backend {

    /**
     * This is the OkHttp client of the previous test, kept so that its calls still in flight can
     * be cancelled when the next test starts.
     */
    private static OkHttpClient sClient;

    private Backend() {
    }

    /**
     * Each Robolectric test is a fresh process with a fresh App, but static fields outlive it in
     * the JVM: call this in @Before so the library holds this test's App and no account is left.
     */
    public static void newProcess() {
        // answers still on their way to an earlier test's screens are dropped
        if (sClient != null) {
            // Cancelling must come before the new client is fetched. Otherwise a late answer could
            // reach screens of a finished test and change shared state.
            sClient.dispatcher().cancelAll();
        }
        sClient = OkGo.getInstance().getOkHttpClient();
        try {
            Field instance = Android.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // Clearing the static instance lets the Android.init call below take this test's
            // Application instead of the previous one.
            instance.set(null, null);
            // a fresh default EventBus: the screens of earlier tests stay registered on the old one
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, the next EventBus.getDefault builds a new bus, so
            // subscribers left over from earlier tests receive no events.
            bus.set(null, null);
            // ButterKnife's click debounce (re-enabled by a post that a finished screen never runs)
            // and the messages read on the message icons
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            // The debounce flag is forced back on. Otherwise a click handled just before a
            // previous test ended would leave every ButterKnife click in this test ignored.
            debounce.set(null, true);
            Field read = MessageUtils.class.getDeclaredField("sRead");
            read.setAccessible(true);
            ((java.util.Set<?>) read.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Android.init(RuntimeEnvironment.getApplication());
        // The account is cleared so each test starts logged out, as the Mine screen expects.
        Utils.ACCOUNTBEAN = null;
        try {
            // The store is reset after the statics, so the test's own inserts begin from the
            // initial data.
            store().reset();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the app in as a stored account, through the app's own network layer and App. */
    public static void login(String tel, String password) {
        // A one-slot array lets the callback hand back its outcome. null means no answer yet, "ok"
        // means success, and any other text is the failure message.
        final String[] result = {null};
        OkUtils.toObj().post("https://www.app-server.example/api//login")
                .params("tel", tel)
                .params("password", password)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.setLogin(true);
                        result[0] = "ok";
                    }

                    @Override
                    public void onFailed(String message) {
                        result[0] = message;
                    }
                });
        // The callback runs through the main looper, so it has to be idled by waitFor. A plain
        // wait would never see result[0] change.
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError("login failed: " + result[0]);
        }
    }

    /** Starts the server (once per JVM) and returns its data. */
    public static Store store() {
        return Server.start().store;
    }

    /**
     * Idles the main looper until the condition holds; fails after about 15 seconds (counted in
     * sleeps, as the clocks are Robolectric's and stand still).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 750 rounds of 20 ms sleep make about 15 seconds of real time. Each round first idles
        // the main looper so any delivered answer runs before the condition is checked.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives OkHttp's threads time to finish, because Robolectric's
                // clock does not move by itself.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the backend");
    }

    /**
     * A GPS fix for the app's AMapLocationClient (it answers from GPS here). The client checks the
     * permissions when it starts, so this grants them as the device would, then runs start (what
     * makes the app start its client, e.g. a click on the cloud tab). The client registers with the
     * GPS provider from its own thread a little later, so the fix is fed again at each 500 ms step
     * of the main clock (a bare idle() never delivers it) until the condition holds (network answers
     * that follow arrive meanwhile); fails after 60 s of clock. The SDK reports the fix in GCJ-02,
     * a few hundred metres off, and with no address.
     */
    public static void fix(double lat, double lng, Runnable start, BooleanSupplier until) {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before start runs, because the location client checks them
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start.run();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Up to 120 rounds of 500 ms on the main clock give the 60 s limit. The condition is
        // checked before each feed, so feeding stops as soon as it holds.
        for (int i = 0; i < 120 && !until.getAsBoolean(); i++) {
            shadowOf(manager).simulateLocation(location);
            // The fix is fed again in every round because the client registers for GPS updates at
            // a later point. Advancing the clock by 500 ms, not a bare idle, is what lets it
            // deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!until.getAsBoolean()) {
            throw new AssertionError("the fix was not received");
        }
    }
}
