/*
 * Callback told of a foreground-state change through one boolean.
 */
package app.core;

public interface AdSignalListener {
    void onStateChanged(boolean foreground);
}
