/*
 * Shared helpers for the Robolectric tests. One ApiServer is started lazily, kept in a static
 * field for the whole JVM, and its base URL is stored in the freemusic.api.host system property.
 * reset reloads the data file into that server and clears ResponseHandler's static database
 * handle, so each test calls it before starting any activity. startMain and waitFor move time by
 * idling the paused main looper, and waitFor also sleeps briefly so that replies from the server's
 * side can arrive.
 */
package com.solrofen.freemusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.solrofen.freemusic.connection.ResponseHandler;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.api.ApiServer;

/**
 * Shared by the tests: one API stand-in for the whole run, the app started as the launcher
 * starts it, and waiting for answers that arrive on the main looper.
 */
public final class TestSupport {
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module root or the file read fails.
     */
    public static final String DATA = "stubs/server/api-data.json";
    private static ApiServer server;

    /** Starts the API stand-in once and points the app's addresses at it. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            // The synchronized method and the null check make the server start only once, and the
            // property is set only on that first start.
            server = ApiServer.start(DATA);
            System.setProperty("freemusic.api.host", server.baseUrl());
        }
        return server;
    }

    /** A fresh app for each test: the sample data, and no database handle of an earlier test. */
    public static void reset() throws Exception {
        // Reloads the file contents on every call, which undoes any data a test loaded with load.
        server().load(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        ResponseHandler.myDb = null;
    }

    /** A video record of the stand-in's data file. */
    public static String video(String id, String title, String categoryId, long views, int likes, int dislikes,
                               String duration, String publishedAt) {
        // Values go in unescaped through %s, so ids and titles must not contain quotes or
        // backslashes. Locale.US keeps %d in ASCII digits. For example, video("a", "Song A", "10",
        // 500, 1, 0, "PT3M", ...) gives viewCount 500 and description "About Song A".
        return String.format(Locale.US, "{\"id\":\"%s\",\"title\":\"%s\",\"description\":\"About %s\","
                        + "\"channelId\":\"ch\",\"channelTitle\":\"Channel %s\",\"categoryId\":\"%s\","
                        + "\"publishedAt\":\"%s\",\"duration\":\"%s\",\"viewCount\":%d,\"likeCount\":%d,"
                        + "\"dislikeCount\":%d,\"commentCount\":0,\"thumbnail\":\"\"}",
                id, title, title, id, categoryId, publishedAt, duration, views, likes, dislikes);
    }

    /** The fragment of a main-screen tab. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int position) {
        // An unchecked cast: asking for the wrong fragment type fails with a ClassCastException
        // where the result is assigned.
        return (T) main.arrFragment.get(position);
    }

    /** Runs the splash screen, waits its second and opens the MainActivity it starts. */
    public static MainActivity startMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time fires the splash's delayed start. The queued intent is reused,
        // so MainActivity gets whatever extras the splash put in it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second limit is measured in wall-clock time, not looper time. idle runs only
        // work that is already due and does not advance delayed tasks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so it sees the work that just ran. fail
            // throws, which ends the loop.
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            // Sleeping 20 ms gives background replies time to post to the looper before the next
            // idle.
            Thread.sleep(20);
        }
    }
}
