/*
 * Callback with a single onInitFinished() method that takes no arguments.
 */
package app.core;

public interface InitListener {
    void onInitFinished();
}
