/*
 * Callback that is handed an AdErrors value describing a failure.
 */
package app.core;

public interface ErrorReceiver {
    void onError(AdErrors error);
}
