/*
 * Task interface with a single execute() method that takes no arguments.
 */
package app.core;

public interface DeferredTask {
    void execute();
}
