package app.core;

/** Waits for a show call to succeed; onFailure keeps the failure. */
public class ShowCallTracker {
    public boolean timedOut;
    public Throwable failure;

    /**
     * Only the latest failure is kept; timedOut is left unchanged.
     */
    public void onFailure(Throwable cause) {
        failure = cause;
    }
}
