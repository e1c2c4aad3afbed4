package tv.superawesome.lib.sautils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import tv.superawesome.sdk.publisher.SAInterface;

/**
 * Token Registry for fullscreen-only SAInterface objects
 *
 * register stores a listener under a new non-zero long token,
 * get looks the listener up by that token and
 * release removes it again (token 0 is ignored).
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SAActivityListenerRegistry {

    /**
     * Starts at 0 and is incremented before use, so the first token is 1 and 0 is never issued.
     * That is why release can ignore 0.
     */
    private static final AtomicLong NEXT_TOKEN = new AtomicLong(0);
    /**
     * HashMap is not thread-safe, so every access goes through the synchronized methods.
     */
    private static final Map<Long, SAInterface> LISTENERS = new HashMap<>();

    private SAActivityListenerRegistry() {
    }

    public static synchronized long register(SAInterface listener) {
        long token = NEXT_TOKEN.incrementAndGet();
        LISTENERS.put(token, listener);
        return token;
    }

    public static synchronized SAInterface get(long token) {
        // Returns null for a token never issued or already released.
        return LISTENERS.get(token);
    }

    public static synchronized void release(long token) {
        if (token != 0) {
            LISTENERS.remove(token);
        }
    }
}
