/*
 * Callback told that an event happened, with no arguments passed.
 */
package app.core;

public interface AdEventSink {
    void onEvent();
}
