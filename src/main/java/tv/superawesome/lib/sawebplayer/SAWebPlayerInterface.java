/*
 * Callback contract for reporting web view navigation, successful load and load failure.
 */
package tv.superawesome.lib.sawebplayer;

/**
 * Interface for passing back certain web player events
 */
public interface SAWebPlayerInterface {

    void saWebViewWillNavigate(String url);
    void saWebViewDidLoad();
    void saWebViewDidFail();

}
