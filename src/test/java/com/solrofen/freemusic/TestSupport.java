package com.solrofen.freemusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrofen.freemusic.connection.ResponseHandler;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubs.api.ApiServer;

/**
 * Shared by the tests: one API stand-in for the whole run, the app started as the launcher
 * starts it, and waiting for answers that arrive on the main looper.
 */
public final class TestSupport {
    public static final String DATA = "stubs/server/api-data.json";
    private static ApiServer server;

    /** Starts the API stand-in once and points the app's addresses at it. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(DATA);
            System.setProperty("freemusic.api.host", server.baseUrl());
        }
        return server;
    }

    /** A fresh app for each test: the database handle of an earlier test is not reused. */
    public static void reset() throws Exception {
        server();
        ResponseHandler.myDb = null;
    }

    /** Runs the splash screen, waits its second and opens the MainActivity it starts. */
    public static MainActivity startMain() throws Exception {
        reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            Thread.sleep(20);
        }
    }
}
