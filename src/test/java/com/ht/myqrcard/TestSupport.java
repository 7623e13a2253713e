package com.ht.myqrcard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import stubserver.CardServer;

/**
 * Shared test helpers. startServer() must run before UrlConstant is first loaded: Robolectric reuses
 * its sandbox (and so UrlConstant's static URLs) across test classes, so every test class that may
 * reach the server calls it first (e.g. in @Before). One stand-in server serves the whole test JVM.
 */
public class TestSupport {

    public static void startServer() throws Exception {
        if (System.getProperty("myqrcard.server") == null) {
            HttpServer server = CardServer.start(0, "stubs/stubserver/data.json");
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
