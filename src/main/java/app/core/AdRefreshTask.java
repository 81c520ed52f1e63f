/*
 * Task interface with a single refresh() action that takes no arguments.
 */
package app.core;

public interface AdRefreshTask {
    void refresh();
}
