/*
 * Lets tests wait for background work while idling the main looper so posted answers run, and
 * counts matching log lines for waits and assertions.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Robolectric's main looper is paused: background work answers on it only while a test idles it.
 */
public final class Await {

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        // Each wait has ten seconds. The condition is checked before each idle, so a wait that is
        // already met returns at once, and a missed deadline fails the test naming what was
        // awaited.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Idles the main looper for a while, for answers that must not come. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Reuses until with a clock condition, so the looper keeps being idled for the whole span.
        until("nothing", () -> System.currentTimeMillis() >= end);
    }

    /** How many log lines of the tag contain the text. */
    public static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts lines, not occurrences, so a line holding the text twice adds one.
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }
}
