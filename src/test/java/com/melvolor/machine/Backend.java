package com.melvolor.machine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.Server;
import server.Store;

/**
 * Test support: the backend stand-in (stubs/server) and waiting for network answers, which come
 * from OkHttp's threads through the main looper.
 */
public final class Backend {

    private Backend() {
    }

    /** Starts the server (once per JVM) and returns its data. */
    public static Store store() {
        return Server.start().store;
    }

    /**
     * Idles the main looper until the condition holds; fails after about 5 seconds (counted in
     * sleeps, as the clocks are Robolectric's and stand still).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the backend");
    }
}
