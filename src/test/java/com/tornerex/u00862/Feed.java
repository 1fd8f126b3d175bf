package com.tornerex.u00862;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import feedapi.FeedServer;

/**
 * Starts the feed API stand-in inside Robolectric's sandbox, and idles the main looper while the
 * app's requests are under way.
 */
public final class Feed {

    public static final File DATA = new File("stubs/feed/data");

    public static FeedServer start(File dataDir) throws Exception {
        return new FeedServer(dataDir, new File("target/feed/server.p12"), "changeit");
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
