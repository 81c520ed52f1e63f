/*
 * Callback interface with a single complete() method that takes no arguments.
 */
package app.core;

public interface CompletionTracker {
    void complete();
}
