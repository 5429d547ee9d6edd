/*
 * Helpers that drive screens under Robolectric's paused main looper, where posted work runs only
 * when a test idles the looper.
 */
package com.gallarex.testya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class TestSupport {
    /** Taps a view, then runs the main looper, which lets Butterknife take the next tap. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as answers come from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked after the condition, so a condition met on the last pass still
        // succeeds; the 20 ms sleep gives background threads time between passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
