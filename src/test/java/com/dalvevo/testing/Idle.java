/*
 * Polls a condition from the test thread, running the paused main looper's queued work before each
 * check.
 */
package com.dalvevo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Robolectric's main looper is paused: answers posted to it are seen by idling it.
 */
public final class Idle {

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the first check means work already posted counts. The ten-second limit
            // runs from the first call, and the short sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
