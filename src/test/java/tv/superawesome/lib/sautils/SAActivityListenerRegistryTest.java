/*
 * Tests SAActivityListenerRegistry, which maps listeners to long tokens through static methods.
 * Because its state is static and shared across tests, the assertions never expect particular
 * token values, only that tokens are non-zero and distinct and that release affects only its own
 * token.
 */
package tv.superawesome.lib.sautils;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import tv.superawesome.sdk.publisher.SAInterface;

/**
 * Tests for SAActivityListenerRegistry
 */
public class SAActivityListenerRegistryTest {

    @Test
    public void registerGivesDistinctTokensThatReleaseForgets() {
        SAInterface first = new SAInterface() { };
        SAInterface second = new SAInterface() { };
        long firstToken = SAActivityListenerRegistry.register(first);
        long secondToken = SAActivityListenerRegistry.register(second);

        // Zero is never handed out, which lets release(0) below act as a no-op for an absent
        // token.
        assertNotEquals(0, firstToken);
        assertNotEquals(firstToken, secondToken);
        assertSame(first, SAActivityListenerRegistry.get(firstToken));
        assertSame(second, SAActivityListenerRegistry.get(secondToken));

        SAActivityListenerRegistry.release(firstToken);
        assertNull(SAActivityListenerRegistry.get(firstToken));
        // Releasing one token leaves the other entry intact.
        assertSame(second, SAActivityListenerRegistry.get(secondToken));
    }

    @Test
    public void releaseOfZeroOrUnknownTokenChangesNothing() {
        SAInterface listener = new SAInterface() { };
        long token = SAActivityListenerRegistry.register(listener);
        assertNotEquals(0, token);

        // Neither zero nor a token that was never issued may disturb existing entries, and get of
        // an unknown token yields null.
        SAActivityListenerRegistry.release(0);
        SAActivityListenerRegistry.release(Long.MAX_VALUE);

        assertSame(listener, SAActivityListenerRegistry.get(token));
        assertNull(SAActivityListenerRegistry.get(Long.MAX_VALUE));
    }
}
