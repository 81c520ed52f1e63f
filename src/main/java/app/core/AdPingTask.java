/*
 * Task interface with a single ping() action that takes no arguments.
 */
package app.core;

public interface AdPingTask {
    void ping();
}
