/*
 * Checks SALoadTimeout against a virtual clock: Robolectric's paused main looper only runs posted
 * work when idleFor advances time. The tests pin down the exact firing moment, a single run, that
 * cancel and a restart drop the pending callback, and that starting on a quit looper fails.
 */
package tv.superawesome.lib.satiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tests for SALoadTimeout on the main looper
 */
@RunWith(RobolectricTestRunner.class)
public class SALoadTimeoutTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listenerRunsOnceAfterTheTimeout() {
        AtomicInteger runs = new AtomicInteger();
        new SALoadTimeout(100).start(runs::incrementAndGet);

        // Nothing runs at 99 ms, and the callback runs at exactly 100; the extra 1000 ms shows it
        // does not repeat.
        idle(99);
        assertEquals(0, runs.get());
        idle(1);
        assertEquals(1, runs.get());
        idle(1000);
        assertEquals(1, runs.get());
    }

    @Test
    public void cancelStopsTheListener() {
        AtomicInteger runs = new AtomicInteger();
        SALoadTimeout timeout = new SALoadTimeout(100);
        timeout.start(runs::incrementAndGet);
        // Cancelled before the 100 ms deadline, so no amount of later idling runs it.
        timeout.cancel();

        idle(1000);
        assertEquals(0, runs.get());
    }

    @Test
    public void secondStartReplacesTheFirst() {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        SALoadTimeout timeout = new SALoadTimeout(100);
        timeout.start(first::incrementAndGet);
        idle(50);
        // Restarting at 50 ms moves the deadline to 150 ms: at 110 ms the first callback, due at
        // 100, has not run, so it was dropped, and the second runs only once 150 is reached.
        timeout.start(second::incrementAndGet);

        idle(60);
        assertEquals(0, first.get());
        assertEquals(0, second.get());
        idle(40);
        assertEquals(0, first.get());
        assertEquals(1, second.get());
    }

    @Test
    public void startOnAQuitLooperThrows() {
        HandlerThread thread = new HandlerThread("quit");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // Quitting before start means the handler's looper no longer accepts messages, and start
        // is expected to report that by throwing IllegalStateException instead of silently never
        // firing.
        thread.quit();

        SALoadTimeout timeout = new SALoadTimeout(100, handler);
        assertThrows(IllegalStateException.class, () -> timeout.start(() -> { }));
    }
}
