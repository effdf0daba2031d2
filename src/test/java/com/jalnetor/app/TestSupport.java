package com.jalnetor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnetor.stub.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the content server's stand-in, and waiting on the paused main looper for
 * answers that arrive from the network (Retrofit calls back on the main looper).
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /** Runs the main looper (its clock moving in small steps) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time, in the same small steps. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
