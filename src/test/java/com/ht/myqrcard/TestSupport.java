package com.ht.myqrcard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import stubserver.CardServer;

/**
 * Shared test helpers. startServer() starts one stand-in server for the whole test JVM on a free
 * loopback port and points myqrcard.server at it; it must run before UrlConstant is first loaded
 * (Robolectric reuses its sandbox across test classes). Until then the pom's loopback default holds.
 */
public class TestSupport {
    private static HttpServer server;

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = CardServer.start(0, "stubs/stubserver/data.json");
            System.setProperty("myqrcard.server", "http://127.0.0.1:" + server.getAddress().getPort() + CardServer.BASE);
        }
    }

    /** Runs the main looper (where Volley delivers) until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
