package com.torbedex.technologies.qabiltkoraishat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backendstub.BackendServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Starts the backend stand-in once, points the app's backend.url setting at it, and waits for answers. */
public final class Backend {
    private static BackendServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, so runs do not clash.
            server = BackendServer.start(0, Paths.get("stubs/server/seed.json"));
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + server.port() + "/app/public/api/user/");
    }

    /** Runs the step while the stand-in holds back its answers (each waits for its store). */
    public static <T> T holding(Callable<T> step) throws Exception {
        // Reaches the server's private store field. Holding its monitor blocks every answer until
        // step returns.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            return step.call();
        }
    }

    /** Runs the main looper until the condition holds (answers arrive there), failing after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        if (!waitFor(condition, 10000)) throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            // The condition is checked before the clock, so it always runs at least once.
            if (System.currentTimeMillis() > end) return false;
            // Runs the callbacks posted to the main looper, where the app handles answers.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the server thread time to answer between polls.
            Thread.sleep(10);
        }
        return true;
    }
}
