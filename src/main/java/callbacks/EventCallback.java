package callbacks;

/** Receives a URL to report. */
public interface EventCallback {
    /**
     * Implementations decide how the URL is reported; nothing is returned.
     */
    void reportEvent(String url);
}
