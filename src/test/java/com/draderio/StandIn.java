package com.draderio;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.draderio.utils.SharedPreferencesUtils;
import com.draderio.webservice.WebService;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests' helper: starts the web-service stand-in once and points the app's HTTP at it through the
 * JVM proxy setting; waits for the stand-in's answers on the main looper; logs a user in.
 */
public final class StandIn {

    public static WebService ws;

    private StandIn() {
    }

    public static synchronized WebService start() {
        if (ws == null) {
            try {
                ws = new WebService(Paths.get("stubs/webservice/data")).start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ws.port()));
        return ws;
    }

    /**
     * Runs the main looper, 20 ms of its clock at a time (Volley's image loader hands pictures over
     * after a short delay), until the condition holds; at most 15 seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("waited 15 s in vain for the stand-in's answer or the screen's change");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The live network threads of Volley's request queues. */
    public static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Logs a user of the stand-in's data in, as the log-in screens save it. */
    public static void login(Context context, String userId, String userName) {
        start();
        SharedPreferencesUtils.saveUserId(context, userId);
        SharedPreferencesUtils.saveUserToken(context, ws.issueToken(userId));
        SharedPreferencesUtils.saveUserName(context, userName);
        SharedPreferencesUtils.saveUserPwd(context, "123456");
    }
}
