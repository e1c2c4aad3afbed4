package tv.superawesome.sdk.publisher;

/**
 * Listener interface for fullscreen ads, kept by the SAActivityListenerRegistry
 */
public interface SAInterface {
}
